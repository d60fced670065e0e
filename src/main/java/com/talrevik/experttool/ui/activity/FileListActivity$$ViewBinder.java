/*
 * Connects the recycler_view view in the activity's layout to its mRecyclerView field on bind, and
 * clears that field again on unbind.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

// Generated code from Butter Knife. Do not modify!
public class FileListActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.FileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the quoted text names the field in ButterKnife's error if the id is
    // absent.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
