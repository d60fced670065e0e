/*
 * Binds the activity's recycler view for ButterKnife. bind looks up the required recycler_view
 * view and sets it as the target's mRecyclerView, and unbind sets the field back to null.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class PhotoListActivity$$ViewBinder<T extends PhotoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
