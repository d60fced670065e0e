/*
 * Binds ApplyActivity's five views by id: the introduction field, its length counter, the avatar,
 * the verified badge and the name. Each id is looked up as a required view and cast to its field's
 * type, so a missing or mismatched view fails during bind. unbind sets the same five fields back
 * to null, releasing the views.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrevik.experttool.R;

public class ApplyActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.ApplyActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.introduce, "field 'mIntroduce'");
    target.mIntroduce = finder.castView(view, R.id.introduce, "field 'mIntroduce'");
    view = finder.findRequiredView(source, R.id.length, "field 'mLength'");
    target.mLength = finder.castView(view, R.id.length, "field 'mLength'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mVerified'");
    target.mVerified = finder.castView(view, R.id.verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mIntroduce = null;
    target.mLength = null;
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
  }
}
