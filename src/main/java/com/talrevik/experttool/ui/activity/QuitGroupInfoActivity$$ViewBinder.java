/*
 * Binds the quit-group info screen's avatar, verification badge, nickname, company and message
 * views to the activity's fields. It also attaches a debounced click handler that calls onClick.
 * bind finds each required view in source by id and casts it before storing it on the target.
 * unbind clears the five stored fields. The profile button is looked up only to receive its
 * listener, so it has no field to clear.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class QuitGroupInfoActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.QuitGroupInfoActivity>
implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mImageAvatar'");
    target.mImageAvatar = finder.castView(view, R.id.avatar, "field 'mImageAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mImageUserAuthenticationApproved'");
    target.mImageUserAuthenticationApproved = finder.castView(view, R.id.verified, "field 'mImageUserAuthenticationApproved'");
    view = finder.findRequiredView(source, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    target.mTextProfileNickname = finder.castView(view, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    view = finder.findRequiredView(source, R.id.text_profile_company, "field 'mTextProfileCompany'");
    target.mTextProfileCompany = finder.castView(view, R.id.text_profile_company, "field 'mTextProfileCompany'");
    view = finder.findRequiredView(source, R.id.text_quit_group_message, "field 'mTextQuitGroupMessage'");
    target.mTextQuitGroupMessage = finder.castView(view, R.id.text_quit_group_message, "field 'mTextQuitGroupMessage'");
    // R.id.button_to_profile is used only for the click listener and is never stored on the
    // activity.
    view = finder.findRequiredView(source, R.id.button_to_profile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the view fields only; the button's listener is left in place.
   */
  @Override public void unbind(T target) {
    target.mImageAvatar = null;
    target.mImageUserAuthenticationApproved = null;
    target.mTextProfileNickname = null;
    target.mTextProfileCompany = null;
    target.mTextQuitGroupMessage = null;
  }
}
