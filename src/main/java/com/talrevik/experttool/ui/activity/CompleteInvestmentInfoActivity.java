/*
 * Asks an expert whose investment info is incomplete to fill in name, region, company,
 * introduction and avatar, then submits them. launchIfIncomplete opens the page with id, name and
 * avatar extras. onPostCreate builds the photo helper and picker and fills in the name, avatar and
 * region text. Tapping the avatar leads through SelectPhotoHelper to uploadAvatar, which previews
 * the local file and keeps the returned thumbnail URL. Tapping the region loads district data
 * once, then shows a two-level picker whose choice fills district and area. The finish menu sends
 * every value to updateMyInfo and moves on to SuggestToVerifyUserInfoActivity.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.talrevik.common.component.SelectPhotoHelper;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginTitleBarActivity;
import com.talrevik.experttool.model.DistrictAndAreas;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.UploadAvatarResult;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import icepick.State;

import java.io.File;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 完善投资信息页
 */
public class CompleteInvestmentInfoActivity extends ForceLoginTitleBarActivity {

  /**
   * Intent extra keys written by launchIfIncomplete; the name and avatar extras are read back in
   * onCreate and onPostCreate.
   */
  public static final String EXTRA_EXPERT_ID = "expert_id";
  public static final String EXTRA_EXPERT_NAME = "expert_name";
  public static final String EXTRA_AVATAR_URL = "avatar_url";
  /**
   * The avatar image itself is the upload button; it shows either the existing avatar URL or the
   * local file just picked.
   */
  @Bind(R.id.button_edit_my_profile_upload_avatar)
  SimpleDraweeView mButtonRegisterUploadAvatar;
  @Bind(R.id.input_register_name) EditText mInputRegisterName;
  @Bind(R.id.button_register_select_region) TextView mButtonRegisterSelectRegion;
  @Bind(R.id.input_register_company) EditText mInputRegisterCompany;
  @Bind(R.id.input_register_personal_introduction) EditText mInputRegisterPersonalIntroduction;
  @Bind(R.id.text_profile_upload_avatar_hint) TextView mTextProfileUploadAvatarHint;
  private SelectPhotoHelper photoHelper;
  private OptionsPickerView pickerView;
  /**
   * Null until the first region tap loads it; after that the picker is reused without another
   * request. It is not saved with the state, so a recreated page fetches it again.
   */
  private DistrictAndAreas districtAndAreas;
  /**
   * Starts as the intent's avatar thumbnail and is replaced only after a successful upload; it is
   * the URL submitted with the profile.
   */
  @State String avatarUrl;

  /**
   * Picker positions, not server ids: -1 means no choice yet. Picking the second district and its
   * third area stores districtId 1 and areaId 2.
   */
  @State int districtId = -1;
  @State String district;
  @State int areaId = -1;
  @State String area;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_my_profile);
    ButterKnife.bind(this);
    // Only on first creation, so an avatar URL restored after an upload is not overwritten by the
    // intent's older value.
    if (savedInstanceState == null) {
      avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
    }
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    hideNavigateButton();
    // The callback receives the photo the user picked or shot and starts its upload.
    photoHelper = new SelectPhotoHelper(this, new Action1<File>() {
      @Override public void call(File file) {
        uploadAvatar(file);
      }
    }, 300, 300);
    // With an existing avatar, the image is shown and the upload hint is hidden; otherwise the
    // hint stays.
    if (!StringUtils.isEmpty(avatarUrl)) {
      mButtonRegisterUploadAvatar.setImageURI(Uri.parse(avatarUrl));
      mTextProfileUploadAvatarHint.setVisibility(View.GONE);
    }
    // Created empty; its data, title and listener are set on the first successful region load.
    pickerView = new OptionsPickerView<String>(this);
    String name = getIntent().getStringExtra(EXTRA_EXPERT_NAME);
    mInputRegisterName.setText(name);
    // Shows the restored region, or clears the text when either index is still -1.
    updateRegionText();
  }

  @Override protected String getTitleText() {
    return getResources().getText(R.string.title_complete_user_info).toString();
  }

  @Override protected int getMenuResId() {
    return R.menu.finish_text;
  }

  @Override protected boolean onToolbarMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_finish:
        submitProfile();
        return true;
      default:
        return false;
    }
  }

  /**
   * While the picker is open, back closes it. Otherwise the whole task goes to
   * the background instead of finishing, so this page can't be left by pressing back.
   */
  @Override public void onBackPressed() {
    if (pickerView.isShowing()) {
      pickerView.dismiss();
    } else {
      moveTaskToBack(true);
    }
  }

  /**
   * Results go only to the photo helper, which turns the picked image into the File handed to
   * uploadAvatar.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    photoHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    photoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @OnClick({ R.id.button_edit_my_profile_upload_avatar, R.id.button_register_select_region })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_edit_my_profile_upload_avatar:
        photoHelper.showSelectDialog();
        break;

      case R.id.button_register_select_region:
        requireLogin();
        break;
    }
  }

  /**
   * Despite its name, this opens the region picker. The first tap starts loading district data and
   * the picker opens when it arrives; later taps show the already-filled picker at once.
   */
  private void requireLogin() {
    if (districtAndAreas == null) {
      Observable<DistrictAndAreas> observable = getComponents().getProfileDomain().getDistrictAndAreas();
      rxViewHelper.subscribe(observable, new Action1<DistrictAndAreas>() {
        @Override public void call(DistrictAndAreas districtAndAreas) {
          onDistrictsLoaded(districtAndAreas);
        }
      });
    } else {
      pickerView.show();
    }
  }

  /**
   * The data is stored before the listener is set, because onRegionSelected reads
   * districtAndAreas. setSelectOptions(0, 0) starts the wheels on the first district and its first
   * area.
   */
  private void onDistrictsLoaded(DistrictAndAreas districtAndAreas) {
    this.districtAndAreas = districtAndAreas;
    pickerView.setTitle(getResources().getText(R.string.select_region).toString());
    pickerView.setPicker(districtAndAreas.districts, districtAndAreas.areas, true);
    pickerView.setCyclic(false);
    pickerView.setSelectOptions(0, 0);
    pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override public void onOptionsSelect(int options1, int option2, int options3) {
        onRegionSelected(options1, option2, options3);
      }
    });
    pickerView.show();
  }

  /**
   * options3 is ignored because the picker has two levels. The names are read with the same
   * indices: areas.get(1).get(2) for district 1, area 2.
   */
  private void onRegionSelected(int options1, int option2, int options3) {
    districtId = options1;
    areaId = option2;
    district = districtAndAreas.districts.get(districtId);
    area = districtAndAreas.areas.get(districtId).get(areaId);
    updateRegionText();
  }

  /**
   * Both indices must be set before anything shows; then the text is the district and area joined
   * by a space.
   */
  private void updateRegionText() {
    if (districtId == -1 || areaId == -1) {
      mButtonRegisterSelectRegion.setText(null);
    } else {
      String value = district + " " + area;
      mButtonRegisterSelectRegion.setText(value);
    }
  }

  /**
   * The cached image for this URI is evicted first so that a file at a reused path shows its new
   * content. The preview appears before the upload finishes, and a toast is shown when loading
   * starts.
   */
  private void uploadAvatar(File file) {
    Uri uri = Uri.fromFile(file);
    ResourceUtils.evictImageCache(uri);
    mButtonRegisterUploadAvatar.setImageURI(uri);
    Observable<UploadAvatarResult> observable = getComponents().getProfileDomain().uploadAvatar(file);
    rxViewHelper.subscribeWithLoading(observable, new Action1<UploadAvatarResult>() {
      @Override public void call(UploadAvatarResult result) {
        onAvatarUploaded(result);
      }
    }, new Action0() {
      @Override public void call() {
        showUploadingAlert();
      }
    }, null);
  }

  /**
   * avatarUrl changes only here, so after a failed upload the preview shows the local file while
   * the submitted URL stays the last successful one or the intent's value.
   */
  private void onAvatarUploaded(UploadAvatarResult result) {
    avatarUrl = result.avatarThumb;
    viewHelper.showToast(R.string.alert_message_upload_avatar_success);
    mTextProfileUploadAvatarHint.setVisibility(View.GONE);
  }

  final void showUploadingAlert() {
    viewHelper.showToast(R.string.alert_message_uploading_avatar);
  }

  /**
   * district, area and avatarUrl are sent as they are and can be null when nothing was picked or
   * uploaded.
   */
  private void submitProfile() {
    String name = mInputRegisterName.getText().toString();
    String company = mInputRegisterCompany.getText().toString();
    String personalIntroduction = mInputRegisterPersonalIntroduction.getText().toString();
    Observable<ExpertInfo> observable = getComponents().getProfileDomain()
        .updateMyInfo(name, district, area, company, personalIntroduction, avatarUrl);
    rxViewHelper.subscribe(observable, new Action1<ExpertInfo>() {
      @Override public void call(ExpertInfo expertInfo) {
        onProfileSaved(expertInfo);
      }
    });
  }

  /**
   * The next page is started before this one finishes, so the user lands on the verification
   * suggestion.
   */
  private void onProfileSaved(ExpertInfo expertInfo) {
    startActivity(new Intent(this, SuggestToVerifyUserInfoActivity.class));
    viewHelper.finishActivity();
  }

  /**
   * Starts this page only when isInvestmentInfoCompleted is 0 and this page is not already the top
   * activity, which avoids stacking a second copy. It returns true exactly when it started the
   * page, for example for an incomplete user viewed from another screen, and false otherwise.
   */
  public static boolean launchIfIncomplete(Activity activity, final ExpertInfo user) {
    boolean incomplete = user.isInvestmentInfoCompleted == 0;
    if (incomplete && !CompleteInvestmentInfoActivity.class.getName()
        .equals(SystemUtils.getTopActivityName(App.getInstance()))) {
      Intent intent = new Intent(activity, CompleteInvestmentInfoActivity.class);
      intent.putExtra(EXTRA_EXPERT_ID, user.expertId);
      intent.putExtra(EXTRA_EXPERT_NAME, user.name);
      intent.putExtra(EXTRA_AVATAR_URL, user.avatarThumb);
      activity.startActivity(intent);
      return true;
    }
    return false;
  }
}
