/*
 * Shows one request to join a project or investment community. It reads the message and ids from
 * the launching Intent in onPostCreate, loads the requesting expert's profile into the header, and
 * lets the user accept or decline. The status extra decides whether the accept/decline buttons or
 * a result message is shown. Accept and decline call the project domain and close the screen when
 * the call emits, and the to-profile button opens ProfileActivity for the same expert.
 * onPostCreate sets expertId, moduleId, moduleType and investmentCommunity, and onClick reads them
 * later.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.utils.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Observable;

public class RequestJoinGroupActivity extends ForceLoginSwipeBackActivity {

    /**
     * Intent keys a launcher fills in. Absent numeric extras fall back to 0, and absent strings
     * come back as null.
     */
    public static final String EXTRA_EXPERT_ID = "extra_expert_id";
    public static final String EXTRA_MESSAGE_INFO = "extra_message_info";
    public static final String EXTRA_MESSAGE_ACTION = "extra_message_action";
    public static final String EXTRA_MESSAGE_MODULE_TYPE = "extra_message_module_type";
    public static final String EXTRA_MESSAGE_MODULE_ID = "extra_message_module_id";
    public static final String EXTRA_MESSAGE_STATUS = "extra_message_status";
    public static final String EXTRA_MESSAGE_OPERATOR_NAME = "extra_message_operator_name";

    /**
     * Holds this activity, and is passed to the Analytics calls inside onClick.
     */
    private Activity activity;

    @Bind(R.id.avatar)
    SimpleDraweeView mImageAvatar;
    @Bind(R.id.verified)
    ImageView mImageUserAuthenticationApproved;

    @Bind(R.id.text_profile_nickname)
    TextView mTextProfileNickname;
    @Bind(R.id.text_message_action)
    TextView mTextMessageAction;
    @Bind(R.id.text_message_info)
    TextView mTextMessageInfo;
    @Bind(R.id.text_profile_company)
    TextView mTextProfileCompany;

    @Bind(R.id.button_accept)
    Button mButtonAccept;
    @Bind(R.id.button_decline)
    Button mButtonDecline;

    @Bind(R.id.text_request_result_message)
    TextView mTextRequestResultMessage;

    @Bind(R.id.region_request_operate_buttons)
    LinearLayout mRegionRequestOperateButtons;

    /**
     * Expert id from the Intent, or 0 if absent. It is used to load the profile, to open
     * ProfileActivity and in the accept and decline calls.
     */
    private long expertId;

    private long moduleId;
    private int moduleType;
    /**
     * True only when moduleType is 34. It chooses the title wording and which add call accept
     * makes.
     */
    private boolean investmentCommunity;


    public RequestJoinGroupActivity() {
        super();
        this.activity = this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_join_group);

        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the views used below are already bound.
        final Intent intent = getIntent();
        expertId = intent.getLongExtra(EXTRA_EXPERT_ID, 0);
        final String action = intent.getStringExtra(EXTRA_MESSAGE_ACTION);

        final String info = intent.getStringExtra(EXTRA_MESSAGE_INFO);
        moduleType = intent.getIntExtra(EXTRA_MESSAGE_MODULE_TYPE, 0);

        moduleId = intent.getLongExtra(EXTRA_MESSAGE_MODULE_ID, 0);
        // Any other module type, including the 0 default, is treated as a project.
        investmentCommunity = moduleType == 34;

        // The chosen string resource id is passed as the format argument of the title.
        setTitleText(ResourceUtils.formatString(R.string.title_request_join_group,
                investmentCommunity ? R.string.text_investment_community : R.string.text_project));

        mTextMessageAction.setText(action);
        mTextMessageInfo.setText(info);

        final String operatorName = intent.getStringExtra(EXTRA_MESSAGE_OPERATOR_NAME);

        // Status 1 and 2 hide the buttons and show who handled the request. Any value other than
        // 0, 1 or 2 changes no visibility.
        switch (intent.getIntExtra(EXTRA_MESSAGE_STATUS, 0)) {
            case 0: {
                // Request not handled yet.
                mTextRequestResultMessage.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mRegionRequestOperateButtons.setVisibility(View.GONE);
                mTextRequestResultMessage.setText(
                        ResourceUtils.formatString(R.string.text_has_accept_the_request, operatorName));
                break;
            }
            case 2: {
                mRegionRequestOperateButtons.setVisibility(View.GONE);
                mTextRequestResultMessage.setText(
                        ResourceUtils.formatString(R.string.text_has_decline_the_request, operatorName));
                break;
            }
        }


        // The second argument true is passed through to getExpertInfo. Each emission is cast to
        // ExpertInfo and shown in the header.
        rxViewHelper.subscribe(getComponents().getProfileDomain().getExpertInfo(expertId, true),
                (Object info1) -> showExpertInfo((ExpertInfo) info1));
    }

    @OnClick({R.id.button_to_profile, R.id.button_accept, R.id.button_decline})
    public void onClick(final View v) {
        // One handler serves three views, told apart by id.
        switch (v.getId()) {
            case R.id.button_to_profile: {
                final Intent intent = new Intent(this, ProfileActivity.class);
                // The id is passed under the literal key "expertId", which differs from
                // EXTRA_EXPERT_ID.
                intent.putExtra("expertId", expertId);
                startActivity(intent);
                break;
            }
            case R.id.button_accept: {
                Analytics.logMessageDetailAgree(activity);
                // Both ids are sent as strings with a trailing 0. For example, expertId 17,
                // moduleId 5 and moduleType 34 call addInvestmentExpert("17", "5", 0).
                final Observable<Boolean> request =
                        investmentCommunity ?
                                getComponents().getProjectDomain().addInvestmentExpert(String.valueOf(expertId), String.valueOf(moduleId), 0) :
                                getComponents().getProjectDomain().addProjectExpert(String.valueOf(expertId), String.valueOf(moduleId), 0);

                rxViewHelper.subscribeDefault(request,
                        (Object result) -> onAcceptResult((Boolean) result));
                break;
            }
            case R.id.button_decline: {
                Analytics.logMessageRejected(activity);
                // Decline passes the numeric ids and moduleType as they are, with no
                // investment/project split here.
                rxViewHelper.subscribeDefault(getComponents().getProjectDomain().updateApplyDeclined(moduleId, moduleType, expertId),
                        (Object result) -> onDeclineResult((Void) result));
            }
        }
    }

    /**
     * The Boolean is not checked, so any emission closes the screen, whether true or false.
     */
    private void onAcceptResult(final Boolean result) {
        viewHelper.finishActivity();
    }

    private void onDeclineResult(final Void result) {
        viewHelper.finishActivity();
    }

    private void showExpertInfo(final ExpertInfo expertInfo) {
        // An authLevel of 0 hides the verified badge, and any other value shows it.
        mImageUserAuthenticationApproved.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
        // When StringUtils.isEmpty reports the thumbnail empty, null goes to the view instead of a
        // parsed Uri.
        mImageAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
        mTextProfileNickname.setText(expertInfo.name);
        mTextProfileCompany.setText(expertInfo.company);
    }
}
