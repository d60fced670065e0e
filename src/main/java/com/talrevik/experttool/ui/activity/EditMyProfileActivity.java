/*
 * Lets the logged-in expert edit name, region, company, introduction and avatar. onCreate inflates
 * the layout and binds the views, then onPostCreate builds the photo helper and the region picker
 * and shows any kept avatar and region. Every onResume loads the district and area lists and
 * configures the picker. When the session's user id differs from the saved userId, it also fetches
 * the profile and fills the form. A chosen photo is uploaded at once and the returned thumbnail
 * URL is kept. The finish menu item sends all the fields together and closes the screen.
 */
package com.talrevik.experttool.ui.activity;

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
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.DistrictAndAreas;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.UploadAvatarResult;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import icepick.State;

import java.io.File;

import rx.functions.Action0;
import rx.functions.Action1;

public class EditMyProfileActivity extends ForceLoginSwipeBackActivity {
    public static final String EXTRA_SHOW_AUTHENTICATE_SUGGEST = "extra_show_authenticate_suggest";

    @Bind(R.id.button_edit_my_profile_upload_avatar) SimpleDraweeView mButtonEditMyProfileUploadAvatar;
    @Bind(R.id.input_register_name) EditText mInputRegisterName;
    @Bind(R.id.button_register_select_region) TextView mButtonRegisterSelectRegion;
    @Bind(R.id.input_register_company) EditText mInputRegisterCompany;
    @Bind(R.id.input_register_personal_introduction) EditText mInputRegisterPersonalIntroduction;
    @Bind(R.id.text_profile_need_authenticate_after_edit) TextView mTextProfileNeedAuthenticateAfterEdit;
    @Bind(R.id.text_profile_upload_avatar_hint) TextView mTextProfileUploadAvatarHint;

    /**
     * Holds the id whose profile was last loaded. It starts at 0, so the first onDistrictsLoaded
     * fetches the profile for any session id other than 0.
     */
    @State long userId;
    @State String avatarUrl;
    @State String district;
    @State String area;

    private SelectPhotoHelper photoHelper;
    private OptionsPickerView regionPicker;

    /**
     * Stays null until onDistrictsLoaded. fillProfile and onOptionsSelected read it, and both are
     * reached only through calls that onDistrictsLoaded sets up.
     */
    private DistrictAndAreas districts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mTextProfileNeedAuthenticateAfterEdit.setVisibility(View.VISIBLE);
        photoHelper = new SelectPhotoHelper(this, new Action1<File>() {
            @Override
            public void call(File outputPhotoFile) {
                uploadAvatar(outputPhotoFile);
            }
        }, 300, 300);
        // After recreation avatarUrl can already hold the kept URL. A null or empty value leaves
        // the view's default image.
        if (!StringUtils.isEmpty(avatarUrl)) {
            mButtonEditMyProfileUploadAvatar.setImageURI(Uri.parse(avatarUrl));
        }
        regionPicker = new OptionsPickerView<>(this);
        // Shows the kept district and area, or clears the text when either one is missing.
        refreshRegionText();
        mTextProfileUploadAvatarHint.setVisibility(View.GONE);
    }

    /**
     * Fetches the profile and fills the form with it when the result arrives.
     */
    private void requireLogin() {
        rxViewHelper.subscribe(getComponents().getProfileDomain()
            .getMyInfo(true), new Action1<ExpertInfo>() {
            @Override
            public void call(ExpertInfo expertProfile) {
                fillProfile(expertProfile);
            }
        });
    }

    private void fillProfile(ExpertInfo expertProfile) {
        int dIndex = 0, aIndex = 0;
        // The address is split on the comma. For "A,B", district becomes "A" and area becomes "B".
        // If "A" is at index 2 of districts and "B" is at index 1 of areas.get(2), the picker
        // preselects (2, 1). An unknown district leaves both indices at 0, and an unknown area
        // leaves only aIndex at 0.
        if (!StringUtils.isEmpty(expertProfile.address)) {
            // address is stored as "district,area"
            String[] addresses = expertProfile.address.split(",");
            district = addresses[0];
            area = addresses[1];
            int dIndexNew = districts.districts.indexOf(district);
            if (dIndexNew != -1) {
                dIndex = dIndexNew;
                int aIndexNew = districts.areas.get(dIndexNew)
                    .indexOf(area);
                if (aIndexNew != -1) {
                    aIndex = aIndexNew;
                }
            }
        } else {
            // An empty address clears the region, so its text is blanked and submitProfile sends
            // null for both parts.
            district = null;
            area = null;
        }
        // district and area keep the raw strings even when the lists lack them, so the text can
        // show a region while the picker points at (0, 0).
        regionPicker.setSelectOptions(dIndex, aIndex);
        refreshRegionText();

        mInputRegisterName.setText(expertProfile.name);
        mInputRegisterCompany.setText(expertProfile.company);
        mInputRegisterPersonalIntroduction.setText(expertProfile.introduction);

        // The server's thumbnail URL replaces any kept avatarUrl, and an empty value clears the
        // image.
        avatarUrl = expertProfile.avatarThumb;
        mButtonEditMyProfileUploadAvatar.setImageURI(StringUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl));
    }

    @Override
    protected String getTitleText() {
        return getResources().getText(R.string.title_edit_my_profile)
            .toString();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish_text;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        // Returns true only for the finish item. Any other item is reported as not handled.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_finish:
                submitProfile();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the photo helper, which ends the selection and hands the output file
        // to uploadAvatar.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        photoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadAvatar(File outputPhotoFile) {
        Uri imageUri = Uri.fromFile(outputPhotoFile);
        ResourceUtils.evictImageCache(imageUri);
        // The local file is shown as a preview before the upload finishes. avatarUrl changes only
        // when the upload succeeds.
        mButtonEditMyProfileUploadAvatar.setImageURI(imageUri);
        rxViewHelper.subscribeWithLoading(getComponents().getProfileDomain()
            .uploadAvatar(outputPhotoFile), new Action1<UploadAvatarResult>() {
            @Override
            public void call(UploadAvatarResult uploadAvatarResult) {
                EditMyProfileActivity.this.onAvatarUploaded(uploadAvatarResult);
            }
        }, new Action0() {
            @Override
            public void call() {
                showUploadingMessage();
            }
        }, null);
    }

    private void onAvatarUploaded(UploadAvatarResult uploadAvatarResult) {
        // Until this runs, avatarUrl still holds the previous URL, and that is what submitProfile
        // would send.
        avatarUrl = uploadAvatarResult.avatarThumb;
        viewHelper.showToast(R.string.alert_message_upload_avatar_success);
    }

    final void showUploadingMessage() {
        viewHelper.showToast(R.string.alert_message_uploading_avatar);
    }

    private void submitProfile() {
        // Name, company and introduction come from the inputs. district, area and avatarUrl come
        // from the fields, not from the region text.
        String name = mInputRegisterName.getText()
            .toString();
        String company = mInputRegisterCompany.getText()
            .toString();
        String introduction = mInputRegisterPersonalIntroduction.getText()
            .toString();
        rxViewHelper.subscribe(getComponents().getProfileDomain()
            .updateMyInfo(name, district, area, company, introduction, avatarUrl), new Action1<ExpertInfo>() {
            @Override
            public void call(ExpertInfo expertInfo) {
                onSaveSucceeded(expertInfo);
            }
        });
    }

    /**
     * Closes the screen once the update succeeds. The returned profile is not read.
     */
    private void onSaveSucceeded(ExpertInfo expertInfo) {
        viewHelper.finishActivity();
    }

    @OnClick({R.id.button_edit_my_profile_upload_avatar, R.id.button_register_select_region})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_edit_my_profile_upload_avatar:
                uploadProfileImage();
                break;
            case R.id.button_register_select_region:
                openRegionPicker();
                break;
        }
    }

    private void uploadProfileImage() {
        photoHelper.showSelectDialog();
    }

    private void openRegionPicker() {
        regionPicker.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open region picker and leaves the screen only when no picker is
        // showing.
        if (regionPicker.isShowing()) {
            regionPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, for example after returning from the photo picker, so the
        // lists and picker are reconfigured each time.
        rxViewHelper.subscribe(getComponents().getProfileDomain()
            .getDistrictAndAreas(), new Action1<DistrictAndAreas>() {
            @Override
            public void call(DistrictAndAreas districtAndAreas) {
                EditMyProfileActivity.this.onDistrictsLoaded(districtAndAreas);
            }
        });
    }

    private void onDistrictsLoaded(DistrictAndAreas districtAndAreas) {
        districts = districtAndAreas;
        regionPicker.setTitle(getResources().getText(R.string.select_region)
            .toString());
        // Index i of areas holds the areas of district i, matching how fillProfile and
        // onOptionsSelected index them.
        regionPicker.setPicker(districtAndAreas.districts, districtAndAreas.areas, true);
        regionPicker.setCyclic(false);
        regionPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                EditMyProfileActivity.this.onOptionsSelected(options1, options2, options3);
            }
        });
        // The session is cast to UserSession to read its id.
        UserSession userSession = (UserSession) getComponents().getSessionHolder()
            .getSession();
        // reload the profile only when the logged-in user changed
        if (userSession.getUserId() != userId) {
            // Saving the id before fetching means a later resume by the same user keeps unsaved
            // edits instead of overwriting them with server data.
            userId = userSession.getUserId();
            requireLogin();
        }
    }

    private void onOptionsSelected(int options1, int options2, int options3) {
        // options1 indexes districts and options2 indexes that district's area list. options3 is
        // ignored because only two lists are given to the picker.
        district = districts.districts.get(options1);
        area = districts.areas.get(options1)
            .get(options2);
        refreshRegionText();
    }

    private void refreshRegionText() {
        // Both parts are needed. For "A" and "B" the text reads "A B", and otherwise it is
        // cleared.
        if (district != null && area != null) {
            String text = district + " " + area;
            mButtonRegisterSelectRegion.setText(text);
        } else {
            mButtonRegisterSelectRegion.setText(null);
        }
    }
}
