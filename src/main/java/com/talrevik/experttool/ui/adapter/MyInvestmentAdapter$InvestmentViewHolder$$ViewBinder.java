/*
 * Fills the seven view fields of an InvestmentViewHolder from the views under a source, and
 * empties them again. ButterKnife.bind in the holder's constructor leads here. bind looks up each
 * id inside source and assigns it, and unbind sets the same fields back to null so the holder no
 * longer refers to its views.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyInvestmentAdapter$InvestmentViewHolder$$ViewBinder<T extends MyInvestmentAdapter.InvestmentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in source and fails with the
   * quoted field description if no view has that id. castView then turns the view into the field's
   * declared type, for example SimpleDraweeView for mAvatar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mVerified'");
    target.mVerified = finder.castView(view, R.id.verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.owner, "field 'mOwner'");
    target.mOwner = finder.castView(view, R.id.owner, "field 'mOwner'");
    view = finder.findRequiredView(source, R.id.investor_count, "field 'mInvestorCount'");
    target.mInvestorCount = finder.castView(view, R.id.investor_count, "field 'mInvestorCount'");
    view = finder.findRequiredView(source, R.id.project_count, "field 'mProjectCount'");
    target.mProjectCount = finder.castView(view, R.id.project_count, "field 'mProjectCount'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
  }

  /**
   * Clears exactly the fields that bind assigns, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mOwner = null;
    target.mInvestorCount = null;
    target.mProjectCount = null;
    target.mClose = null;
  }
}
