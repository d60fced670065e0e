/*
 * Finds the four views of the visibility screen by id, stores them on the target fragment, and
 * wires the public and private rows to toClickPublic and toClickPrivate. Each lookup throws if the
 * view is missing or has the wrong type, so a layout change must keep these ids. unbind clears the
 * same four fields.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ChooseInvestmentVisibilityFragment$$ViewBinder<T extends ChooseInvestmentVisibilityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.done_public, "field 'mDonePublic'");
    target.mDonePublic = finder.castView(view, R.id.done_public, "field 'mDonePublic'");
    view = finder.findRequiredView(source, R.id.public_ll, "field 'mPublicLl' and method 'toClickPublic'");
    target.mPublicLl = finder.castView(view, R.id.public_ll, "field 'mPublicLl'");
    // The debouncing listener ignores a second tap that arrives before the first one's click is
    // handled, so one quick double tap does not run toClickPublic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toClickPublic();
      }
    });
    view = finder.findRequiredView(source, R.id.done_private, "field 'mDonePrivate'");
    target.mDonePrivate = finder.castView(view, R.id.done_private, "field 'mDonePrivate'");
    view = finder.findRequiredView(source, R.id.private_ll, "field 'mPrivateLl' and method 'toClickPrivate'");
    target.mPrivateLl = finder.castView(view, R.id.private_ll, "field 'mPrivateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toClickPrivate();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mDonePublic = null;
    target.mPublicLl = null;
    target.mDonePrivate = null;
    target.mPrivateLl = null;
  }
}
