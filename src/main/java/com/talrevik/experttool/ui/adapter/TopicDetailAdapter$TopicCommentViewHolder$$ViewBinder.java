/*
 * Binds the seven views of one topic comment row into the fields of
 * TopicDetailAdapter.TopicCommentViewHolder, and clears them again. ButterKnife calls bind when
 * the holder's constructor runs ButterKnife.bind, and calls unbind on release. Each field is found
 * by its id and then cast to its declared type.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopicDetailAdapter$TopicCommentViewHolder$$ViewBinder<T extends TopicDetailAdapter.TopicCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name in its message if an id is missing from
   * source. A layout that lacks any of these seven ids therefore stops the holder from being
   * built, rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mVerified'");
    target.mVerified = finder.castView(view, R.id.verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'mCommentContent'");
    target.mCommentContent = finder.castView(view, R.id.comment_content, "field 'mCommentContent'");
    view = finder.findRequiredView(source, R.id.reference_content, "field 'mReferenceContent'");
    target.mReferenceContent = finder.castView(view, R.id.reference_content, "field 'mReferenceContent'");
    view = finder.findRequiredView(source, R.id.avatar_ll, "field 'mAvatarLl'");
    target.mAvatarLl = finder.castView(view, R.id.avatar_ll, "field 'mAvatarLl'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mDate = null;
    target.mCommentContent = null;
    target.mReferenceContent = null;
    target.mAvatarLl = null;
  }
}
