/*
 * Looks up the required recycler_view in the layout, casts it and stores it in mRecyclerView,
 * throwing if it is missing or of another type; unbind sets the field back to null.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class ChooseProjectTypeFragment$$ViewBinder<T extends ChooseProjectTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
