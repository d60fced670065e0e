/*
 * Connects AddIntroduceActivity to its layout. bind looks up the introduce and length views in the
 * source and stores them in the target's mIntroduce and mLength fields; unbind clears both.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class AddIntroduceActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.AddIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted field
    // description appears in that error.
    view = finder.findRequiredView(source, R.id.introduce, "field 'mIntroduce'");
    target.mIntroduce = finder.castView(view, R.id.introduce, "field 'mIntroduce'");
    view = finder.findRequiredView(source, R.id.length, "field 'mLength'");
    target.mLength = finder.castView(view, R.id.length, "field 'mLength'");
  }

  /**
   * Nulling the references stops the target from holding views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.mIntroduce = null;
    target.mLength = null;
  }
}
