/*
 * Binds the avatar, badge, text, button and button-region fields of RequestJoinGroupActivity to
 * views by id. It routes clicks on the accept, decline and to-profile views into the activity's
 * single onClick, so one method handles all three. unbind clears every bound field. The to-profile
 * view gets a listener only and has no field.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RequestJoinGroupActivity$$ViewBinder<T extends RequestJoinGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with a message naming the field if the view is absent from the
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mImageAvatar'");
    target.mImageAvatar = finder.castView(view, R.id.avatar, "field 'mImageAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mImageUserAuthenticationApproved'");
    target.mImageUserAuthenticationApproved = finder.castView(view, R.id.verified, "field 'mImageUserAuthenticationApproved'");
    view = finder.findRequiredView(source, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    target.mTextProfileNickname = finder.castView(view, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    view = finder.findRequiredView(source, R.id.text_message_action, "field 'mTextMessageAction'");
    target.mTextMessageAction = finder.castView(view, R.id.text_message_action, "field 'mTextMessageAction'");
    view = finder.findRequiredView(source, R.id.text_message_info, "field 'mTextMessageInfo'");
    target.mTextMessageInfo = finder.castView(view, R.id.text_message_info, "field 'mTextMessageInfo'");
    view = finder.findRequiredView(source, R.id.text_profile_company, "field 'mTextProfileCompany'");
    target.mTextProfileCompany = finder.castView(view, R.id.text_profile_company, "field 'mTextProfileCompany'");
    // The message names both the field and onClick, because this view gets a listener as well as a
    // field.
    view = finder.findRequiredView(source, R.id.button_accept, "field 'mButtonAccept' and method 'onClick'");
    target.mButtonAccept = finder.castView(view, R.id.button_accept, "field 'mButtonAccept'");
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap does
    // not send the accept request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_decline, "field 'mButtonDecline' and method 'onClick'");
    target.mButtonDecline = finder.castView(view, R.id.button_decline, "field 'mButtonDecline'");
    // Same debounced routing for decline. onClick tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_request_result_message, "field 'mTextRequestResultMessage'");
    target.mTextRequestResultMessage = finder.castView(view, R.id.text_request_result_message, "field 'mTextRequestResultMessage'");
    view = finder.findRequiredView(source, R.id.region_request_operate_buttons, "field 'mRegionRequestOperateButtons'");
    target.mRegionRequestOperateButtons = finder.castView(view, R.id.region_request_operate_buttons, "field 'mRegionRequestOperateButtons'");
    // Only a listener is attached here. The activity has no field for this view, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_to_profile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all ten bound fields. unbind does not touch the click listeners set on the views in
   * bind.
   */
  @Override public void unbind(T target) {
    target.mImageAvatar = null;
    target.mImageUserAuthenticationApproved = null;
    target.mTextProfileNickname = null;
    target.mTextMessageAction = null;
    target.mTextMessageInfo = null;
    target.mTextProfileCompany = null;
    target.mButtonAccept = null;
    target.mButtonDecline = null;
    target.mTextRequestResultMessage = null;
    target.mRegionRequestOperateButtons = null;
  }
}
