/*
 * Shows one expert's profile. onCreate binds the views and reads the required expertId extra.
 * onResume decides whether to offer the edit menu and requests the expert's info, which
 * showExpertInfo writes into the avatar, the texts and the count buttons. The loaded ExpertInfo is
 * kept in a field so that a later avatar tap can open a full-size preview; until the first load
 * arrives, that tap does nothing. The request is made again on every resume, so data is fetched
 * anew after returning from the edit screen.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.DrawableCenterTextView;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.widget.photoPicker.PhotoPreviewIntent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ProfileActivity extends ForceLoginSwipeBackActivity {

    @Bind(R.id.image_avatar)
    SimpleDraweeView mImageProfileAvatar;
    @Bind(R.id.text_profile_nickname)
    TextView mTextProfileNickname;
    @Bind(R.id.text_profile_introduction)
    TextView mTextProfileIntroduction;
    @Bind(R.id.text_profile_district)
    TextView mTextProfileDistrict;
    @Bind(R.id.text_profile_company)
    TextView mTextProfileCompany;
    @Bind(R.id.button_profile_to_investment_community)
    DrawableCenterTextView mButtonProfileToInvestmentCommunity;
    @Bind(R.id.button_profile_to_comments)
    DrawableCenterTextView mButtonProfileToComments;
    @Bind(R.id.button_profile_to_projects)
    DrawableCenterTextView mButtonProfileToProjects;


    /**
     * Id of the profile being shown; 0 means the extra was absent, which onCreate rejects.
     */
    private long expertId;
    /**
     * Last info delivered to showExpertInfo; it stays null until the first load completes.
     */
    private ExpertInfo expertInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // A missing extra yields the default 0, so the check below turns an absent id into an
        // immediate exception rather than a request for id 0.
        expertId = getIntent().getLongExtra("expertId", 0l);
        if(expertId == 0l) {
            throw new IllegalArgumentException("Forget to put 'EXTRA_EXPERT_ID' extra in intent");
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null session falls to the else branch, so no edit menu is shown.
        UserSession userSession = (UserSession) getComponents().getSessionHolder().getSession();
        //如果是自己的Profile就可以编辑更多
        if(userSession != null && userSession.getUserId() == expertId) {
            // The edit icon appears only when the session's user id equals expertId, that is, when
            // the profile being viewed is the user's own.
            setMenu(R.menu.icon_edit, item -> handleEditMenuItem(item));
        } else {
            setMenu(-1, null);
        }
        // The result is handed to showExpertInfo; because this runs on each resume, edits made in
        // ChangeMyProfileActivity are requested again on return.
        rxViewHelper.subscribe(getComponents().getProfileDomain().getExpertInfo(expertId, true), expertInfo1 -> showExpertInfo(expertInfo1));
    }

    /**
     * Returns true only for the edit action, which opens ChangeMyProfileActivity; any other item
     * is reported as unhandled.
     */
    private boolean handleEditMenuItem(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                startActivity(new Intent(this, ChangeMyProfileActivity.class));
                break;
            default:
                handled = false;

        }
        return handled;
    }

    private void showExpertInfo(ExpertInfo expertInfo) {
        this.expertInfo = expertInfo;
        // An empty thumbnail URL sets a null URI instead of parsing an empty string.
        mImageProfileAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
        mTextProfileNickname.setText(expertInfo.name);
        if(StringUtils.isEmpty(expertInfo.introduction)) {
            mTextProfileIntroduction.setText(R.string.text_default_expert_introduction);
        } else {
            mTextProfileIntroduction.setText(expertInfo.introduction);
        }
        // Commas become spaces, so an address "A,B,C" is shown as "A B C"; an empty address is
        // shown blank.
        String address = StringUtils.isEmpty(expertInfo.address) ? "" : expertInfo.address.replace(",", " ");
        mTextProfileDistrict.setText(address);
        mTextProfileCompany.setText(expertInfo.company);

        // 前端自动拼接数字
        String format = String.format(getResources().getText(R.string.button_profile_investment_community_with_number).toString(), expertInfo.investmentNum);
        mButtonProfileToInvestmentCommunity.setText(format);
        String format1 = String.format(getResources().getText(R.string.button_profile_comment_with_number).toString(), expertInfo.topicNum);
        mButtonProfileToComments.setText(format1);
        String format2 = String.format(getResources().getText(R.string.button_profile_project_with_number).toString(), expertInfo.projectNum);
        mButtonProfileToProjects.setText(format2);
    }

    @OnClick({R.id.button_profile_to_investment_community, R.id.button_profile_to_comments,
            R.id.button_profile_to_projects})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_profile_to_investment_community:
                break;
            case R.id.button_profile_to_comments:
                break;
            case R.id.button_profile_to_projects:
                break;
        }
    }

    @OnClick(R.id.image_avatar)
    void toBigPic() {
        // the expert info may not have been loaded yet
        if (expertInfo == null) {
            return;
        }
        // The preview gets a one-item list holding the full avatar URL rather than the thumbnail,
        // and it starts at index 0, the only item.
        PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(this);
        photoPreviewIntent.setCurrentItem(0);
        ArrayList<FileEntity> fileEntities= new ArrayList<>();
        FileEntity fileEntity = new FileEntity();
        fileEntity.setPreviewUrl(expertInfo.avatar);
        fileEntities.add(fileEntity);
        photoPreviewIntent.setPhotos(fileEntities);
        photoPreviewIntent.setType(1);
        startActivity(photoPreviewIntent);
    }
}
