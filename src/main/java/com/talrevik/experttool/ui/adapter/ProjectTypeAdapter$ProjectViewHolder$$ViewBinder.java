/*
 * Looks up the four views with ids image, text, done and ll in the holder's layout and casts each
 * into its ProjectViewHolder field. Unbind nulls all four, and a missing id makes findRequiredView
 * fail.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class ProjectTypeAdapter$ProjectViewHolder$$ViewBinder<T extends ProjectTypeAdapter.ProjectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDone'");
    target.mDone = finder.castView(view, R.id.done, "field 'mDone'");
    view = finder.findRequiredView(source, R.id.ll, "field 'mLl'");
    target.mLl = finder.castView(view, R.id.ll, "field 'mLl'");
  }

  /**
   * Clearing the fields drops the holder's references to the views.
   */
  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.mText = null;
    target.mDone = null;
    target.mLl = null;
  }
}
