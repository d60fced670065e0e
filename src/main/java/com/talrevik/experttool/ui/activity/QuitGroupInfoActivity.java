/*
 * Tells the user they have been removed from a group and shows the expert involved. onCreate
 * inflates and binds the views. onPostCreate then reads the expert id, message module type and
 * module name from the intent. It formats the quit message and starts loading the expert's
 * profile, and showExpertInfo fills the header from that profile. The profile button opens
 * ProfileActivity for the same expert id.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Observable;

public class QuitGroupInfoActivity extends ForceLoginSwipeBackActivity {
    /**
     * Intent extra keys that a launching screen must set; all three are read in onPostCreate.
     */
    public static final String EXTRA_EXPERT_ID            = "extra_expert_id";
    public static final String EXTRA_MESSAGE_MODULE_TYPE  = "extra_message_module_type";
    public static final String EXTRA_MESSAGE_MODULE_NAME  = "extra_message_module_name";
    /**
     * Defaults to 0 when the launching intent has no expert id extra.
     */
    private long expertId;

    @Bind(R.id.avatar)
    SimpleDraweeView mImageAvatar;
    @Bind(R.id.verified)
    ImageView mImageUserAuthenticationApproved;
    @Bind(R.id.text_profile_nickname)
    TextView mTextProfileNickname;
    @Bind(R.id.text_profile_company)
    TextView mTextProfileCompany;
    @Bind(R.id.text_quit_group_message)
    TextView mTextQuitGroupMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quit_group_info);

        ButterKnife.bind(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_quit_group_info;
    }

    /**
     * The intent is read after super.onPostCreate, when the views bound in onCreate are already
     * available.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Intent intent = getIntent();
        expertId = intent.getLongExtra(EXTRA_EXPERT_ID, 0);
        int messageModuleType = intent.getIntExtra(EXTRA_MESSAGE_MODULE_TYPE, 0);
        String messageModuleName = intent.getStringExtra(EXTRA_MESSAGE_MODULE_NAME);

        // 34 为投资社区类型的消息模块
        int textResId = messageModuleType == 34 ? R.string.text_investment_community :
                R.string.text_project;
        // Fills the message format with the chosen label resource and the module name; for
        // example, type 34 selects the investment community label and any other type selects the
        // project label.
        String format = ResourceUtils.formatString(R.string.text_quit_group_message, textResId, messageModuleName);
        mTextQuitGroupMessage.setText(format);

        Observable<ExpertInfo> observable = getComponents().getProfileDomain().getExpertInfo(expertId, true);
        rxViewHelper.subscribeDefault(observable, expertInfo -> showExpertInfo(expertInfo));
    }

    private void showExpertInfo(ExpertInfo expertInfo) {
        // authLevel 0 hides the verified badge, and any other level shows it.
        mImageUserAuthenticationApproved.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
        // An empty avatar string passes a null Uri instead of parsing an empty one.
        mImageAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
        mTextProfileNickname.setText(expertInfo.name);
        mTextProfileCompany.setText(expertInfo.company);
    }

    @OnClick(R.id.button_to_profile)
    public void onClick() {
        // The id is passed under the "expertId" key, not under EXTRA_EXPERT_ID.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("expertId", expertId);
        startActivity(intent);
    }
}
