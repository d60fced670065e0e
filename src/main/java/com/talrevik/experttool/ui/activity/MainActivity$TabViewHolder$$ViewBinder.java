/*
 * Fills a MainActivity tab holder's icon and label fields from the icon and text1 ids found in one
 * tab view, and nulls both fields on unbind.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$TabViewHolder$$ViewBinder<T extends com.talrevik.experttool.ui.activity.MainActivity.TabViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Both views must exist in the inflated tab layout, because a missing one makes the required
    // lookup fail.
    target.mIcon = finder.castView((View) finder.findRequiredView(source, android.R.id.icon, "field 'mIcon'"), android.R.id.icon, "field 'mIcon'");
    target.mText1 = finder.castView((View) finder.findRequiredView(source, android.R.id.text1, "field 'mText1'"), android.R.id.text1, "field 'mText1'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mText1 = null;
  }
}
