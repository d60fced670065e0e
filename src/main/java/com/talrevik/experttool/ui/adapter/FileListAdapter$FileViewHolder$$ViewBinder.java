package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

/**
 * Binds the type label and file name of a FileListAdapter row; unbind clears both.
 */
public class FileListAdapter$FileViewHolder$$ViewBinder<T extends FileListAdapter.FileViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
  }
}
