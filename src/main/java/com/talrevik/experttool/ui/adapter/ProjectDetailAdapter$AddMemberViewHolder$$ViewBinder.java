/*
 * Connects AddMemberViewHolder's ten view fields to the views in a row layout and releases them
 * again. bind looks up each id inside source through the ButterKnife finder, casts the found view
 * to the field's declared type and stores it on the target. unbind sets the same ten fields back
 * to null. The holder's constructor reaches bind through ButterKnife.bind, so the fields are
 * filled before the click listeners there are attached.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class ProjectDetailAdapter$AddMemberViewHolder$$ViewBinder<T extends ProjectDetailAdapter.AddMemberViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the
   * inflated layout. Every id listed here, including avatar_leaguer and tgt_avatar_ll, must
   * therefore exist in the layout the holder is built from.
   */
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
    view = finder.findRequiredView(source, R.id.avatar_leaguer, "field 'mAvatarLeaguer'");
    target.mAvatarLeaguer = finder.castView(view, R.id.avatar_leaguer, "field 'mAvatarLeaguer'");
    view = finder.findRequiredView(source, R.id.verified_leaguer, "field 'mVerifiedLeaguer'");
    target.mVerifiedLeaguer = finder.castView(view, R.id.verified_leaguer, "field 'mVerifiedLeaguer'");
    view = finder.findRequiredView(source, R.id.leaguer_name, "field 'mLeaguerName'");
    target.mLeaguerName = finder.castView(view, R.id.leaguer_name, "field 'mLeaguerName'");
    view = finder.findRequiredView(source, R.id.avatar_ll, "field 'mAvatarLl'");
    target.mAvatarLl = finder.castView(view, R.id.avatar_ll, "field 'mAvatarLl'");
    view = finder.findRequiredView(source, R.id.tgt_avatar_ll, "field 'mTgtAvatarLl'");
    target.mTgtAvatarLl = finder.castView(view, R.id.tgt_avatar_ll, "field 'mTgtAvatarLl'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mAction = null;
    target.mDate = null;
    target.mAvatarLeaguer = null;
    target.mVerifiedLeaguer = null;
    target.mLeaguerName = null;
    target.mAvatarLl = null;
    target.mTgtAvatarLl = null;
  }
}
