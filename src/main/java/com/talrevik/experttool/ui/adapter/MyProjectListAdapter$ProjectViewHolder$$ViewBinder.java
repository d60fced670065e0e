/*
 * Fills the six view fields of a ProjectViewHolder from the views under a source, and clears them
 * again. ButterKnife.bind in the holder's constructor leads here. bind assigns each field by id,
 * and unbind sets each one back to null.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.talrevik.experttool.R;

public class MyProjectListAdapter$ProjectViewHolder$$ViewBinder<T extends MyProjectListAdapter.ProjectViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For every field, findRequiredView fails with the quoted field description if the id is missing
   * from source, and castView converts the view to the field's type, such as BGABadgeLinearLayout
   * for mItemLl.
   */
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
  }

  /**
   * Nulls exactly the fields that bind sets; keep the two lists in step when fields change.
   */
  @Override public void unbind(T target) {
    target.mItemLl = null;
    target.mIcon = null;
    target.mName = null;
    target.mInvestment = null;
    target.mClose = null;
    target.mInvestmentLl = null;
  }
}
