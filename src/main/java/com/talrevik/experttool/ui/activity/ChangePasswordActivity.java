/*
 * Lets a logged-in user change their password from three input fields bound out of the layout. The
 * toolbar's finish action reads the text of all three fields and hands them to the profile
 * domain's changePassword. On success a toast is shown and the page finishes. On failure the
 * shared rx error handler gets the first chance, and a generic failure toast appears only when it
 * reports the error as not handled. onCreate has to bind the views before any menu click reads
 * them.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.widget.LoginEditText;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;

import rx.Observable;
import rx.functions.Action1;

/**
 * 修改密码页
 */
public class ChangePasswordActivity extends ForceLoginSwipeBackActivity {

  @Bind(R.id.input_old_password) LoginEditText mInputOldPassword;
  @Bind(R.id.input_new_password) LoginEditText mInputNewPassword;
  @Bind(R.id.input_new_password_confirm) LoginEditText mInputNewPasswordConfirm;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    // Fills the @Bind fields through the generated ViewBinder, so it must come after
    // setContentView.
    ButterKnife.bind(this);
  }

  @Override protected int getTitleResId() {
    return R.string.title_change_password;
  }

  @Override protected int getMenuResId() {
    return R.menu.finish_icon;
  }

  /**
   * Returns true only for the finish action, marking that click as consumed; every other item is
   * left unconsumed.
   */
  @Override protected boolean onToolbarMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_finish:
        requireLogin();
        return true;

      default:
        return false;
    }
  }

  /**
   * Despite its name, this submits the password change. No check is made here that the two new
   * passwords match or are non-empty; all three strings go to changePassword exactly as typed.
   */
  private void requireLogin() {
    String oldPassword = mInputOldPassword.getText().toString();
    String newPassword = mInputNewPassword.getText().toString();
    String newPasswordConfirm = mInputNewPasswordConfirm.getText().toString();
    Observable<Void> observable =
        getComponents().getProfileDomain().changePassword(oldPassword, newPassword, newPasswordConfirm);
    rxViewHelper.subscribe(observable, new Action1<Void>() {
      @Override public void call(Void result) {
        onPasswordChanged(result);
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        onChangePasswordFailed(throwable);
      }
    });
  }

  /**
   * Only reached on success; the Void result carries nothing, so the toast and finish are the
   * whole reaction.
   */
  private void onPasswordChanged(Void result) {
    viewHelper.showToast(R.string.alert_message_change_password_success);
    viewHelper.finishActivity();
  }

  private void onChangePasswordFailed(Throwable throwable) {
    // handleError's return value decides the outcome: true suppresses the generic toast, false
    // shows it.
    if (!rxViewHelper.handleError(throwable)) viewHelper.showToast(R.string.error_message_change_password_failed);
  }
}
