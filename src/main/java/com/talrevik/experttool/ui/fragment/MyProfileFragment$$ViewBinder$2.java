/*
 * Defines the second click listener for the profile screen, which hands every accepted click to
 * the fragment's onClick handler.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyProfileFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  final MyProfileFragment$$ViewBinder binder;
  final MyProfileFragment fragment;

  MyProfileFragment$$ViewBinder$2(MyProfileFragment$$ViewBinder binder, MyProfileFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * The superclass filters rapid repeat clicks before this runs, and the fragment then routes the
   * click by the view's id.
   */
  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
