/*
 * Binds the photo holder to its layout: bind finds the required views with ids imageView and
 * close_image in the source, casts each and stores them in mImageView and mCloseImage, in that
 * order, and unbind sets both fields back to null so the holder no longer holds the views.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class AddTopicAdapter$ViewHolderPhoto$$ViewBinder<T extends AddTopicAdapter.ViewHolderPhoto> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.close_image, "field 'mCloseImage'");
        target.mCloseImage = finder.castView(view, R.id.close_image, "field 'mCloseImage'");
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mCloseImage = null;
    }
}
