/*
 * Connects four invite options on AddLeaguerActivity's layout to its handlers: mobile to toSearch,
 * contact to toContact, connection to toConnection and weixin to toWeixin. Each uses a
 * DebouncingOnClickListener, so a second tap arriving before the first is handled is ignored.
 * findRequiredView fails if any of the four ids is missing from the layout.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class AddLeaguerActivity$$ViewBinder<T extends AddLeaguerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for each lookup, because only the listener needs to keep its
    // target.
    view = finder.findRequiredView(source, R.id.mobile, "method 'toSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.contact, "method 'toContact'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toContact();
        }
      });
    view = finder.findRequiredView(source, R.id.connection, "method 'toConnection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toConnection();
        }
      });
    view = finder.findRequiredView(source, R.id.weixin, "method 'toWeixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toWeixin();
        }
      });
  }

  /**
   * Empty, because bind keeps no view fields on the target and only sets listeners.
   */
  @Override public void unbind(T target) {
  }
}
