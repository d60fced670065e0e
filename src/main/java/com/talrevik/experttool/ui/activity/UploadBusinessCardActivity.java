/*
 * Lets a signed-in user pick a business card photo, shows it at once, uploads it, and keeps the
 * returned thumbnail address in avatarUrl. The photo helper, built in onPostCreate, runs the
 * selection dialog and receives activity and permission results, then hands the chosen file to
 * uploadPhoto. A successful upload fills avatarUrl, and the finish menu item will not close the
 * screen until that has happened.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.component.SelectPhotoHelper;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.dto.UploadAuthInfoResult;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import icepick.State;

import java.io.File;

import rx.functions.Action1;

/**
 * 上传名片认证资料
 */
public class UploadBusinessCardActivity extends ForceLoginSwipeBackActivity {

  /** 上传的名片的网络地址 */
  @State
  String avatarUrl;
  @Bind(R.id.image_upload_user_photo)
  SimpleDraweeView mImageUploadUserPhoto;
  @Bind(R.id.button_to_complete_user_info)
  TextView mButtonToCompleteUserInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_business_card);
    ButterKnife.bind(this);
  }

  /**
   * Created in onPostCreate, so onClick, onActivityResult and onRequestPermissionsResult depend on
   * that step having run first.
   */
  private SelectPhotoHelper photoHelper;

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The callback receives the chosen photo as a File; the raw Action1 type is why the cast is
    // needed.
    this.photoHelper = new SelectPhotoHelper(this, new Action1() {
      @Override
      public void call(Object o) {
        uploadPhoto((File) o);
      }
    }, 16, 10);
  }

  /**
   * Clears any cached image for this file's URI first, so a file reused at the same path shows its
   * new contents rather than the old picture; the preview appears before the upload finishes.
   */
  private void uploadPhoto(File photoFile) {
    Uri uri = Uri.fromFile(photoFile);
    ResourceUtils.evictImageCache(uri);
    mImageUploadUserPhoto.setImageURI(uri);
    viewHelper.showToast(R.string.alert_message_uploading_business_card);
    rxViewHelper.subscribeDefault(getComponents().getProfileDomain().uploadAuthInfo(photoFile), new Action1() {
      @Override
      public void call(Object o) {
        onUploadSucceeded((UploadAuthInfoResult.AuthInfoEntity) o);
      }
    });
  }

  /**
   * Runs only on a successful upload; a failed one leaves avatarUrl as it was, so finishing stays
   * blocked if nothing was uploaded before.
   */
  private void onUploadSucceeded(UploadAuthInfoResult.AuthInfoEntity authInfoEntity) {
    viewHelper.showToast(R.string.alert_message_upload_business_card_success);
    avatarUrl = authInfoEntity.infoThumbUrl;
  }

  @Override
  protected int getMenuResId() {
    return R.menu.finish_icon;
  }

  @Override
  protected boolean onToolbarMenuItemClick(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_finish:
        // An empty or unset avatarUrl means no card has been uploaded yet, so the tap is consumed
        // with an error toast instead of closing the screen.
        if (StringUtils.isEmpty(avatarUrl)) {
          viewHelper.showToast(R.string.error_message_business_card_not_upload);
          return true;
        } else {
          viewHelper.finishActivity();
          return true;
        }
    }
    return false;
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_verify_user_info;
  }

  @OnClick({R.id.image_upload_user_photo, R.id.button_to_complete_user_info})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.image_upload_user_photo:
        photoHelper.showSelectDialog();
        return;
      // Opens the profile editor on top without finishing this screen.
      case R.id.button_to_complete_user_info:
        startActivity(new Intent(this, ChangeMyProfileActivity.class));
        return;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    photoHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    photoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
