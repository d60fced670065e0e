/*
 * Connects the profile fragment to its inflated layout. bind looks up each view by resource id,
 * stores six of them in the fragment's fields, and attaches one of the five numbered listeners to
 * each of five clickable views. unbind later clears those fields.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class MyProfileFragment$$ViewBinder<T extends com.talrevik.experttool.ui.fragment.MyProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails, with the quoted description, when the id is absent from the layout,
    // so every id here must exist in fragment_profile.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mImageProfileAvatar'");
    target.mImageProfileAvatar = finder.castView(view, R.id.avatar, "field 'mImageProfileAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mImageProfileUserInfoVerified'");
    target.mImageProfileUserInfoVerified = finder.castView(view, R.id.verified, "field 'mImageProfileUserInfoVerified'");
    view = finder.findRequiredView(source, R.id.text_profile_nickname, "field 'mTextProfileUserNickname'");
    target.mTextProfileUserNickname = finder.castView(view, R.id.text_profile_nickname, "field 'mTextProfileUserNickname'");
    view = finder.findRequiredView(source, R.id.text_profile_company, "field 'mTextProfileCompany'");
    target.mTextProfileCompany = finder.castView(view, R.id.text_profile_company, "field 'mTextProfileCompany'");
    // This description names both the field and the click method, because the view is stored and
    // also made clickable.
    view = finder.findRequiredView(source, R.id.button_profile_to_pc, "field 'mButtonProfileToPC' and method 'onClick'");
    target.mButtonProfileToPC = finder.castView(view, R.id.button_profile_to_pc, "field 'mButtonProfileToPC'");
    view.setOnClickListener(new MyProfileFragment$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.button_profile_to_verify_user_info, "field 'mButtonProfileToVerifyUserInfo' and method 'onClick'");
    target.mButtonProfileToVerifyUserInfo = finder.castView(view, R.id.button_profile_to_verify_user_info, "field 'mButtonProfileToVerifyUserInfo'");
    view.setOnClickListener(new MyProfileFragment$$ViewBinder$2(this, target));
    // The next three views get only a listener and no field, so the fragment holds no reference to
    // them.
    view = finder.findRequiredView(source, R.id.button_to_profile, "method 'onClick'");
    view.setOnClickListener(new MyProfileFragment$$ViewBinder$3(this, target));
    view = finder.findRequiredView(source, R.id.button_profile_to_my_investment_community, "method 'onClick'");
    view.setOnClickListener(new MyProfileFragment$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.button_profile_to_settings, "method 'onClick'");
    view.setOnClickListener(new MyProfileFragment$$ViewBinder$5(this, target));
  }

  @Override
  public void unbind(T target) {
    target.mImageProfileAvatar = null;
    target.mImageProfileUserInfoVerified = null;
    target.mTextProfileUserNickname = null;
    target.mTextProfileCompany = null;
    target.mButtonProfileToPC = null;
    target.mButtonProfileToVerifyUserInfo = null;
  }
}
