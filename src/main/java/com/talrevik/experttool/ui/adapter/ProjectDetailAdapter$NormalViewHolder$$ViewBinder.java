/*
 * Assigns NormalViewHolder's thirteen view fields from a row view and releases them on unbind.
 * bind resolves each id inside source with findRequiredView, casts the result to the field's type
 * with castView and stores it on the target, in the order the fields are declared.
 * NormalViewHolder's constructor triggers this through ButterKnife.bind. The avatar_ll, share_ll
 * and comment_ll fields must be set by then, because listeners are attached to them right after.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class ProjectDetailAdapter$NormalViewHolder$$ViewBinder<T extends ProjectDetailAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder,final T target,Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mVerified'");
    target.mVerified = finder.castView(view, R.id.verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.action, "field 'mAction'");
    target.mAction = finder.castView(view, R.id.action, "field 'mAction'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.brief, "field 'mBrief'");
    target.mBrief = finder.castView(view, R.id.brief, "field 'mBrief'");
    view = finder.findRequiredView(source, R.id.comment_sum, "field 'mCommentSum'");
    target.mCommentSum = finder.castView(view, R.id.comment_sum, "field 'mCommentSum'");
    // container_ll is the box the adapter empties and refills with photo rows or file rows on
    // every bind. It must be a LinearLayout in the layout, or the cast here fails.
    view = finder.findRequiredView(source, R.id.container_ll, "field 'mContainerLl'");
    target.mContainerLl = finder.castView(view, R.id.container_ll, "field 'mContainerLl'");
    view = finder.findRequiredView(source, R.id.avatar_ll, "field 'mAvatarLl'");
    target.mAvatarLl = finder.castView(view, R.id.avatar_ll, "field 'mAvatarLl'");
    view = finder.findRequiredView(source, R.id.share_ll, "field 'mShareLl'");
    target.mShareLl = finder.castView(view, R.id.share_ll, "field 'mShareLl'");
    view = finder.findRequiredView(source, R.id.comment_ll, "field 'mCommentLl'");
    target.mCommentLl = finder.castView(view, R.id.comment_ll, "field 'mCommentLl'");
  }

  /**
   * Clears all thirteen fields in the order bind set them, leaving the holder without references
   * to its views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mAction = null;
    target.mDate = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mBrief = null;
    target.mCommentSum = null;
    target.mContainerLl = null;
    target.mAvatarLl = null;
    target.mShareLl = null;
    target.mCommentLl = null;
  }
}
