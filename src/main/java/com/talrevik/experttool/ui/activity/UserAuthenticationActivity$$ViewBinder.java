/*
 * Looks up the eight views of the authentication status screen in the given source and stores each
 * in its matching field of the activity; unbind sets every one back to null. This binder attaches
 * no click listeners.
 */
package com.talrevik.experttool.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserAuthenticationActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.UserAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast to its field's type; a missing id or a view of the wrong type
   * stops binding with an error that quotes the field named in the string.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_verify_user_info_state, "field 'mImageVerifyUserInfoState'");
    target.mImageVerifyUserInfoState = finder.castView(view, R.id.image_verify_user_info_state, "field 'mImageVerifyUserInfoState'");
    view = finder.findRequiredView(source, R.id.text_verify_user_info_state, "field 'mTextVerifyUserInfoState'");
    target.mTextVerifyUserInfoState = finder.castView(view, R.id.text_verify_user_info_state, "field 'mTextVerifyUserInfoState'");
    view = finder.findRequiredView(source, R.id.text_verify_user_info_suggest_title, "field 'mTextVerifyUserInfoSuggestTitle'");
    target.mTextVerifyUserInfoSuggestTitle = finder.castView(view, R.id.text_verify_user_info_suggest_title, "field 'mTextVerifyUserInfoSuggestTitle'");
    // The navigate button is bound as a drawee image view, so the layout's view with this id must
    // be of that type.
    view = finder.findRequiredView(source, R.id.button_navigate, "field 'mButtonNavigate'");
    target.mButtonNavigate = finder.castView(view, R.id.button_navigate, "field 'mButtonNavigate'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.text_verify_user_info_suggest_1, "field 'mTextVerifyUserInfoSuggest1'");
    target.mTextVerifyUserInfoSuggest1 = finder.castView(view, R.id.text_verify_user_info_suggest_1, "field 'mTextVerifyUserInfoSuggest1'");
    view = finder.findRequiredView(source, R.id.text_verify_user_info_suggest_2, "field 'mTextVerifyUserInfoSuggest2'");
    target.mTextVerifyUserInfoSuggest2 = finder.castView(view, R.id.text_verify_user_info_suggest_2, "field 'mTextVerifyUserInfoSuggest2'");
  }

  /**
   * Clearing the fields lets the views be released once the activity no longer holds the layout;
   * any use of them after this point sees null.
   */
  @Override public void unbind(T target) {
    target.mImageVerifyUserInfoState = null;
    target.mTextVerifyUserInfoState = null;
    target.mTextVerifyUserInfoSuggestTitle = null;
    target.mButtonNavigate = null;
    target.mTextTitle = null;
    target.mTitleBar = null;
    target.mTextVerifyUserInfoSuggest1 = null;
    target.mTextVerifyUserInfoSuggest2 = null;
  }
}
