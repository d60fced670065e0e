/*
 * Binds AdvertisementActivity's image view. bind looks up R.id.image in the source, stores it in
 * mImage and attaches a debounced click listener that calls toURL. unbind clears mImage so the
 * view is no longer held.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class AdvertisementActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.AdvertisementActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the text names the field and method for that
    // error.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage' and method 'toURL'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toURL();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImage = null;
  }
}
