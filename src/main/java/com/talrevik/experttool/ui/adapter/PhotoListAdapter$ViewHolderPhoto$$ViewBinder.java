/*
 * Fills ViewHolderPhoto.mImageView from the view with id imageView when ButterKnife binds the
 * holder, and clears it on unbind; findRequiredView fails if the layout lacks that id.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class PhotoListAdapter$ViewHolderPhoto$$ViewBinder<T extends PhotoListAdapter.ViewHolderPhoto> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
  }
}
