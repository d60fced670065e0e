package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class DiscoveryAdapter$ProjectViewHolder$$ViewBinder<T extends DiscoveryAdapter.ProjectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_ll, "field 'mItemLl'");
    target.mItemLl = finder.castView(view, R.id.item_ll, "field 'mItemLl'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.investment, "field 'mInvestment'");
    target.mInvestment = finder.castView(view, R.id.investment, "field 'mInvestment'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.investment_ll, "field 'mInvestmentLl'");
    target.mInvestmentLl = finder.castView(view, R.id.investment_ll, "field 'mInvestmentLl'");
    view = finder.findRequiredView(source, R.id.leaguer, "field 'mLeaguer'");
    target.mLeaguer = finder.castView(view, R.id.leaguer, "field 'mLeaguer'");
    view = finder.findRequiredView(source, R.id.topic, "field 'mTopic'");
    target.mTopic = finder.castView(view, R.id.topic, "field 'mTopic'");
  }

  @Override public void unbind(T target) {
    target.mItemLl = null;
    target.mIcon = null;
    target.mName = null;
    target.mInvestment = null;
    target.mClose = null;
    target.mInvestmentLl = null;
    target.mLeaguer = null;
    target.mTopic = null;
  }
}
