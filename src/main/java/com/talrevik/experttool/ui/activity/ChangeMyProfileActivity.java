/*
 * Lets the logged-in user edit their profile: name, company and introduction through a separate
 * text editor screen, region through a two-column picker, and avatar through a photo helper that
 * uploads the picture as soon as it is chosen. onCreate binds the views and onPostCreate builds
 * the helper and picker. Each onResume fetches region data, which sets up the picker and loads the
 * profile when the session user has changed. Navigating back submits all fields and closes the
 * screen once the save succeeds.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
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

public class ChangeMyProfileActivity extends ForceLoginSwipeBackActivity {
    public static final String EXTRA_SHOW_AUTHENTICATE_SUGGEST = "extra_show_authenticate_suggest";

    @Bind(R.id.button_edit_my_profile_upload_avatar) SimpleDraweeView mButtonEditMyProfileUploadAvatar;
    @Bind(R.id.button_register_select_region) TextView mButtonRegisterSelectRegion;
    @Bind(R.id.input_register_company) TextView mInputRegisterCompany;
    @Bind(R.id.input_register_name) TextView mInputRegisterName;
    @Bind(R.id.input_register_personal_introduction) TextView mInputRegisterPersonalIntroduction;
    @Bind(R.id.text_profile_need_authenticate_after_edit) TextView mTextProfileNeedAuthenticateAfterEdit;
    private SelectPhotoHelper photoHelper;
    /**
     * Records whose profile was last loaded into the form; setupRegionPicker compares it with the
     * session id to decide whether to reload. Like avatar, district and area, it is written to and
     * read from the saved-state bundle by the generated state code.
     */
    @State long userId;
    @State String avatar;
    /**
     * Set by setupRegionPicker; onRegionSelected and fillProfile index into it, so both depend on
     * it having arrived first.
     */
    private DistrictAndAreas regionData;
    private OptionsPickerView regionPicker;
    @State String district;
    @State String area;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_my_profile);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mTextProfileNeedAuthenticateAfterEdit.setVisibility(View.VISIBLE);

        // The photo callback casts the chosen result to File and starts the upload at once.
        photoHelper = new SelectPhotoHelper(this, photo -> uploadAvatar((File) photo), 300, 300);
        // An avatar URL restored from saved state is shown right away instead of waiting for the
        // profile fetch.
        if (!StringUtils.isEmpty(avatar)) {
            mButtonEditMyProfileUploadAvatar.setImageURI(Uri.parse(avatar));
        }

        regionPicker = new OptionsPickerView(this);
        // Shows any restored district and area, or clears the region text.
        updateRegionText();
    }

    @Override
    protected String getTitleText() {
        return getResources().getText(R.string.title_edit_my_profile).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Region data is requested on every resume; its arrival drives picker setup and, when
        // needed, the profile load.
        rxViewHelper.subscribe(getComponents().getProfileDomain().getDistrictAndAreas(), this::setupRegionPicker);
    }

    private void setupRegionPicker(DistrictAndAreas data) {
        regionData = data;

        regionPicker.setTitle(getResources().getText(R.string.select_region).toString());
        // districts[i] pairs with areas[i], the list of areas that onRegionSelected reads for that
        // district.
        regionPicker.setPicker(data.districts, data.areas, true);
        regionPicker.setCyclic(false);

        regionPicker.setOnoptionsSelectListener((options1, option2, options3) -> onRegionSelected(options1, option2, options3));

        // Reload the profile only when the logged-in user has changed
        UserSession session = (UserSession) getComponents().getSessionHolder().getSession();
        // When the id matches, the form keeps its current contents. Otherwise the session id is
        // stored and the profile is fetched; this runs after regionData is set, so fillProfile can
        // look up picker indices.
        if (session.getUserId() != userId) {
            userId = session.getUserId();
            requireLogin();
        }
    }

    private void onRegionSelected(int optionsI1, int optionsI2, int optionsI3) {
        // Only the first two picker columns are used; for example, options 1 and 2 give
        // districts[1] and areas[1][2].
        district = regionData.districts.get(optionsI1);
        area = regionData.areas.get(optionsI1).get(optionsI2);
        updateRegionText();
    }

    private void requireLogin() {
        // Fetches the current user's profile and fills the form when it arrives.
        rxViewHelper.subscribe(getComponents().getProfileDomain().getMyInfo(true), userInfo -> fillProfile((ExpertInfo) userInfo));
    }

    private void fillProfile(ExpertInfo userInfo) {
        int index1 = 0;
        int index2 = 0;

        // address holds the district and area separated by a comma, so "X,Y" sets district X and
        // area Y. Each name is then looked up in regionData, and a name that is not found falls
        // back to index 0 for the picker's starting position, while the text still shows the
        // stored names.
        if (!StringUtils.isEmpty(userInfo.address)) {
            String[] temp = userInfo.address.split(",");
            district = temp[0];
            area = temp[1];

            index1 = regionData.districts.indexOf(district);
            if (index1 == -1) {
                index1 = 0;
            } else {
                index2 = regionData.areas.get(index1).indexOf(area);
                if (index2 == -1) {
                    index2 = 0;
                }
            }
        } else {
            // With no address, both parts are cleared, the picker starts at 0,0 and the region
            // text is blank.
            district = null;
            area = null;
        }

        regionPicker.setSelectOptions(index1, index2);
        updateRegionText();

        mInputRegisterName.setText(userInfo.name);
        mInputRegisterCompany.setText(userInfo.company);
        mInputRegisterPersonalIntroduction.setText(userInfo.introduction);

        avatar = userInfo.avatarThumb;
        // An empty thumbnail URL clears the image rather than parsing an empty URI.
        mButtonEditMyProfileUploadAvatar.setImageURI(StringUtils.isEmpty(avatar) ? null : Uri.parse(avatar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the text editor are told apart by resultCode (2 sets the name, 3 the
        // company, 4 the introduction), each reading the edited text from the "introduce" extra.
        // Any other code goes to the photo helper.
        if (resultCode == 2) {//姓名
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String strresult = extras.getString("introduce");
                    mInputRegisterName.setText(strresult);
                }
            }
        } else if (resultCode == 3) {//公司
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String strresult = extras.getString("introduce");
                    mInputRegisterCompany.setText(strresult);
                }
            }
        } else if (resultCode == 4) {//个人简介
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String strresult = extras.getString("introduce");
                    mInputRegisterPersonalIntroduction.setText(strresult);
                }
            }
        } else {
            photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is passed to the photo helper.
        photoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadAvatar(File image) {
        Uri uri = Uri.fromFile(image);
        // The file URI is evicted from the image cache first, so a new photo written to the same
        // path is shown instead of the cached earlier one.
        ResourceUtils.evictImageCache(uri);
        mButtonEditMyProfileUploadAvatar.setImageURI(uri);
        // The preview shows the local file immediately; showUploadingAvatar runs as the loading
        // callback and onAvatarUploaded runs on success.
        rxViewHelper.subscribeWithLoading(getComponents().getProfileDomain().uploadAvatar(image), this::onAvatarUploaded, this::showUploadingAvatar, null);
    }

    private void onAvatarUploaded(UploadAvatarResult result) {
        // The server's thumbnail URL replaces the earlier value, and it is what submitProfile
        // sends.
        avatar = result.avatarThumb;
        viewHelper.showToast(R.string.alert_message_upload_avatar_success);
    }

    final void showUploadingAvatar() {
        viewHelper.showToast(R.string.alert_message_uploading_avatar);
    }

    private void submitProfile() {
        String name = mInputRegisterName.getText().toString();
        String company = mInputRegisterCompany.getText().toString();
        String introduction = mInputRegisterPersonalIntroduction.getText().toString();

        // The current text of the three fields is sent together with the region and avatar held in
        // state; a field that was never edited is sent as it was filled from the profile.
        rxViewHelper.subscribe(getComponents().getProfileDomain().updateMyInfo(name, this.district, this.area, company, introduction, this.avatar), userInfo -> onProfileSaved((ExpertInfo) userInfo));
    }

    private void onProfileSaved(ExpertInfo userInfo) {
        // The screen closes only after a successful save, so leaving by navigating back waits for
        // the server.
        viewHelper.showProgress(false);
        viewHelper.finishActivity();
    }

    @OnClick({R.id.input_avatar_text,
        R.id.input_register_name,
        R.id.button_register_select_region,
        R.id.input_register_company,
        R.id.input_introduce_text})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_avatar_text:
                photoHelper.showSelectDialog();
                break;
            case R.id.input_register_name: {
                Intent m1 = new Intent();
                m1.setClass(activity, AddIntroduceActivity.class);
                m1.putExtra("introduce", mInputRegisterName.getText().toString());
                m1.putExtra("title", "名字");
                m1.putExtra("length", 20);
                // Each text editor is started with request code 1 and the current text, and the
                // edited text comes back through onActivityResult. The name passes length 20, the
                // company length 30, and the introduction passes no length.
                startActivityForResult(m1, 1);
                break;
            }
            case R.id.button_register_select_region:
                showRegionPicker();
                break;
            case R.id.input_register_company: {
                Intent m1 = new Intent();
                m1.setClass(activity, AddIntroduceActivity.class);
                m1.putExtra("introduce", mInputRegisterCompany.getText().toString());
                m1.putExtra("title", "公司");
                m1.putExtra("length", 30);
                startActivityForResult(m1, 1);
                break;
            }
            case R.id.input_introduce_text: {
                Intent m1 = new Intent();
                m1.setClass(activity, AddIntroduceActivity.class);
                m1.putExtra("introduce", mInputRegisterPersonalIntroduction.getText().toString());
                m1.putExtra("title", "个人简介");
                startActivityForResult(m1, 1);
                break;
            }
        }
    }

    private void showRegionPicker() {
        regionPicker.show(); //弹出选择器
    }

    private void updateRegionText() {
        // Shows the district and area separated by a space, for example "D A"; if either part is
        // null, the text is cleared.
        if (district != null && area != null) {
            String regionText = district + " " + area;
            mButtonRegisterSelectRegion.setText(regionText);
        } else {
            mButtonRegisterSelectRegion.setText(null);
        }
    }

    @Override
    public void onNavigateBack() {
        // Navigating back saves the profile, and onProfileSaved then closes the screen.
        submitProfile();
    }

    @Override
    public void onBackPressed() {
        // An open region picker is closed first, instead of the screen.
        if (regionPicker.isShowing()) {
            regionPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
