/*
 * Shows where the signed-in user's identity check stands. Each time the screen resumes it asks the
 * profile domain for the current state and passes the integer to applyAuthState. That method
 * clears the toolbar menu, redirects to the profile editor for state 0, and then lets
 * showAuthProgress fill the image and texts. Only state 3 (not approved) gets a menu item for
 * starting a new upload.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.functions.Action1;

/**
 * 显示用户认证状态（正在审核，审核未通过，认证通过）
 */
public class UserAuthenticationActivity extends ForceLoginSwipeBackActivity {

  /**
   * Filled by the generated view binder in onCreate; showAuthProgress sets the state image, the
   * state text, the suggestion title and both suggestion lines.
   */
  @Bind(R.id.image_verify_user_info_state)
  ImageView mImageVerifyUserInfoState;
  @Bind(R.id.text_verify_user_info_state)
  TextView mTextVerifyUserInfoState;
  @Bind(R.id.text_verify_user_info_suggest_title)
  TextView mTextVerifyUserInfoSuggestTitle;
  @Bind(R.id.button_navigate)
  SimpleDraweeView mButtonNavigate;
  @Bind(R.id.text_title)
  TextView mTextTitle;
  @Bind(R.id.title_bar)
  Toolbar mTitleBar;
  @Bind(R.id.text_verify_user_info_suggest_1)
  TextView mTextVerifyUserInfoSuggest1;
  @Bind(R.id.text_verify_user_info_suggest_2)
  TextView mTextVerifyUserInfoSuggest2;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_authentication);
    ButterKnife.bind(this);
  }

  /**
   * Reloading on every resume means the status refreshes after the user comes back from the upload
   * or profile screens.
   */
  @Override
  protected void onResume() {
    super.onResume();
    rxViewHelper.subscribe(getComponents().getProfileDomain().getAuthState(false), new Action1() {
      @Override
      public void call(Object o) {
        onAuthStateLoaded((Integer) o);
      }
    });
  }

  /**
   * Always passes false for lastUploadSucceeded, so the redirect to the upload screen in
   * applyAuthState does not happen on this path.
   */
  private void onAuthStateLoaded(Integer authState) {
    applyAuthState(authState, false);
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_verify_user_info;
  }

  private void applyAuthState(int authState, boolean lastUploadSucceeded) {
    // Clearing the menu first removes a re-authenticate action left over from an earlier state 3
    // result, since this runs on every resume.
    setMenu(-1, null);
    // State 0 opens the profile editor with an extra asking it to show the authentication
    // suggestion, then finishes; execution still continues to showAuthProgress, which leaves the
    // views alone for 0.
    if (authState == 0) {
      Intent intent = new Intent(this, EditMyProfileActivity.class);
      intent.putExtra("extra_show_authenticate_suggest", true);
      startActivity(intent);
      viewHelper.finishActivity();
    }
    showAuthProgress(authState);
    if (lastUploadSucceeded && authState == 1) {
      startActivity(new Intent(this, UploadBusinessCardActivity.class));
      viewHelper.finishActivity();
    }
  }

  // 1: 名片已上传，2: 审核中，3: 审核未通过，4: 认证通过
  private void showAuthProgress(int authState) {
    // States 1, 2 and 4 share the after-approval suggestion texts and differ only in image and
    // state text; any other value, 0 included, changes nothing.
    switch (authState) {
      case 2:
        mImageVerifyUserInfoState.setImageResource(R.drawable.verify_user_info_progress_2);
        mTextVerifyUserInfoState.setText(R.string.text_auth_progress_approving);
        mTextVerifyUserInfoSuggestTitle.setText(R.string.label_auth_progress_after_approved);
        mTextVerifyUserInfoSuggest1.setText(R.string.hint_auth_progress_after_approved_1);
        mTextVerifyUserInfoSuggest2.setText(R.string.hint_auth_progress_after_approved_2);
        break;
      case 4:
        mImageVerifyUserInfoState.setImageResource(R.drawable.verify_user_info_progress_pass);
        mTextVerifyUserInfoState.setText(R.string.text_auth_progress_approved);
        mTextVerifyUserInfoSuggestTitle.setText(R.string.label_auth_progress_after_approved);
        mTextVerifyUserInfoSuggest1.setText(R.string.hint_auth_progress_after_approved_1);
        mTextVerifyUserInfoSuggest2.setText(R.string.hint_auth_progress_after_approved_2);
        break;
      case 1:
        mImageVerifyUserInfoState.setImageResource(R.drawable.verify_user_info_progress_1);
        mTextVerifyUserInfoState.setText(R.string.text_auth_progress_upload_business_card);
        mTextVerifyUserInfoSuggestTitle.setText(R.string.label_auth_progress_after_approved);
        mTextVerifyUserInfoSuggest1.setText(R.string.hint_auth_progress_after_approved_1);
        mTextVerifyUserInfoSuggest2.setText(R.string.hint_auth_progress_after_approved_2);
        break;
      case 3:
        mImageVerifyUserInfoState.setImageResource(R.drawable.verify_user_info_progress_not_pass);
        mTextVerifyUserInfoState.setText(R.string.text_auth_progress_not_approved);
        mTextVerifyUserInfoSuggestTitle.setText(R.string.label_auth_progress_not_approved);
        mTextVerifyUserInfoSuggest1.setText(R.string.hint_auth_progress_not_approved_1);
        mTextVerifyUserInfoSuggest2.setText(R.string.hint_auth_progress_not_approved_2);
        // Only this case installs a menu, and its item click is routed to
        // onAuthenticateAgainSelected.
        setMenu(R.menu.user_authenticate_again, new Toolbar.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            return onAuthenticateAgainSelected(item);
          }
        });
        break;
      default:
        break;
    }
  }

  /**
   * Opens the upload screen without finishing, so returning lands here and the resume reload shows
   * the new state; any other item id is left unhandled by returning false.
   */
  private boolean onAuthenticateAgainSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_user_authenticate_again:
        startActivity(new Intent(this, UploadBusinessCardActivity.class));
        return true;
    }
    return false;
  }
}
