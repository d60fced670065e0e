/*
 * Binds the three password input fields of a ChangePasswordActivity to views found by id in the
 * inflated layout. bind looks up each view as required, casts it to LoginEditText and stores it on
 * the target, and unbind clears the same three fields. bind must run after the layout is set, or
 * the lookups have nothing to find.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.common.widget.LoginEditText;
import com.talrevik.experttool.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.input_old_password,
        "field 'mInputOldPassword'");
    target.mInputOldPassword = (LoginEditText) finder.castView(view, R.id.input_old_password,
        "field 'mInputOldPassword'");
    view = (View) finder.findRequiredView(source, R.id.input_new_password,
        "field 'mInputNewPassword'");
    target.mInputNewPassword = (LoginEditText) finder.castView(view, R.id.input_new_password,
        "field 'mInputNewPassword'");
    view = (View) finder.findRequiredView(source, R.id.input_new_password_confirm,
        "field 'mInputNewPasswordConfirm'");
    target.mInputNewPasswordConfirm = (LoginEditText) finder.castView(view,
        R.id.input_new_password_confirm, "field 'mInputNewPasswordConfirm'");
  }

  /**
   * Drops the references so the activity no longer holds the views; it must be called only after
   * bind, for the same target.
   */
  @Override public void unbind(T target) {
    target.mInputOldPassword = null;
    target.mInputNewPassword = null;
    target.mInputNewPasswordConfirm = null;
  }
}
