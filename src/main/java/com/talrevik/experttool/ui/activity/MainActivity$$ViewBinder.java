/*
 * Looks up the tabs_bottom_bar view in the given source and assigns it to MainActivity's
 * mTabsBottomBar, failing if the view is missing; unbind clears the reference.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTabsBottomBar = finder.castView((View) finder.findRequiredView(source, R.id.tabs_bottom_bar, "field 'mTabsBottomBar'"), R.id.tabs_bottom_bar, "field 'mTabsBottomBar'");
  }

  @Override public void unbind(T target) {
    target.mTabsBottomBar = null;
  }
}
