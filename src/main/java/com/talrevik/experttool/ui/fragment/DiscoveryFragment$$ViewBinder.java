/*
 * Finds and casts the three required views of the title-plus-list layout into the discovery
 * fragment's fields: the navigation button, the title text and the recycler view. Unbind nulls all
 * three so the fragment releases them once its view is destroyed.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class DiscoveryFragment$$ViewBinder<T extends com.talrevik.experttool.ui.fragment.DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order. The first id missing from the layout fails the bind, and its
    // message names that field.
    view = finder.findRequiredView(source, R.id.button_navigate, "field 'mButtonNavigate'");
    target.mButtonNavigate = finder.castView(view, R.id.button_navigate, "field 'mButtonNavigate'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mButtonNavigate = null;
    target.mTextTitle = null;
    target.mRecyclerView = null;
  }
}
