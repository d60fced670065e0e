package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class DiscoveryAdapter$InvestmentViewHolder$$ViewBinder<T extends DiscoveryAdapter.InvestmentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.owner, "field 'mOwner'");
    target.mOwner = finder.castView(view, R.id.owner, "field 'mOwner'");
    view = finder.findRequiredView(source, R.id.investor_count, "field 'mInvestorCount'");
    target.mInvestorCount = finder.castView(view, R.id.investor_count, "field 'mInvestorCount'");
    view = finder.findRequiredView(source, R.id.project_count, "field 'mProjectCount'");
    target.mProjectCount = finder.castView(view, R.id.project_count, "field 'mProjectCount'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mOwner = null;
    target.mInvestorCount = null;
    target.mProjectCount = null;
  }
}
