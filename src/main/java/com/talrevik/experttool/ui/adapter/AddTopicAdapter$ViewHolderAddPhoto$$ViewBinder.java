/*
 * Binds the add-photo holder to its layout: bind finds the required view with id imageView in the
 * source, casts it and stores it in mImageView, and unbind sets that field back to null.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class AddTopicAdapter$ViewHolderAddPhoto$$ViewBinder<T extends AddTopicAdapter.ViewHolderAddPhoto> implements ButterKnife.ViewBinder<T> {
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
