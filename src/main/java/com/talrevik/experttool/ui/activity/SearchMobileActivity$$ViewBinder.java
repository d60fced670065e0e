/*
 * Wires SearchMobileActivity's views to its fields and click handlers: bind finds each view by id
 * in source, stores three of them on the target and attaches debounced click listeners, and unbind
 * clears those same three fields. Every lookup is required, so the layout must hold all four ids.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class SearchMobileActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.SearchMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view serves as both the mCountryCode field and the toGetCountryCode trigger; the quoted
    // text names both in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.country_code, "field 'mCountryCode' and method 'toGetCountryCode'");
    target.mCountryCode = finder.castView(view, R.id.country_code, "field 'mCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toGetCountryCode();
      }
    });
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // sendText only gets a listener and is never stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.sendText, "method 'toGetSearchResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toGetSearchResult();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCountryCode = null;
    target.mMobile = null;
    target.mRecyclerView = null;
  }
}
