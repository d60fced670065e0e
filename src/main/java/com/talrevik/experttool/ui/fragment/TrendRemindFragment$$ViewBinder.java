/*
 * Binds the fragment's UltimateRecyclerView field to the required view list_trend_remind on bind,
 * and clears that field on unbind.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class TrendRemindFragment$$ViewBinder<T extends com.talrevik.experttool.ui.fragment.TrendRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.list_trend_remind, "field 'mListTrendRemind'");
    target.mListTrendRemind = finder.castView(view, R.id.list_trend_remind, "field 'mListTrendRemind'");
  }

  @Override
  public void unbind(T target) {
    target.mListTrendRemind = null;
  }
}
