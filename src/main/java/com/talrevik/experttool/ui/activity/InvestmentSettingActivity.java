/*
 * Screen for one investment circle, identified by the investmentId extra. Each time it resumes it
 * fetches the circle. The first result fills in the title, the action button, the fields and the
 * introduction. Every result fetches member profiles and redraws a row of avatars. Taps lead to
 * member management, inviting and editing the introduction, and the owner-only and manager-only
 * checks use the flags in the loaded result. The button leaves or closes the circle after
 * confirmation, and going back saves the introduction text, closing the screen only once the
 * server accepts it.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentInfoResult;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.utils.ExpertUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class InvestmentSettingActivity extends AppTitleBarActivity {

    private String tag = getClass().getSimpleName();
    /**
     * Kept as an explicit Context for intents, the layout inflater and the dialogs built inside
     * anonymous callbacks.
     */
    Activity activity = this;

    private App app = App.getInstance();

    /**
     * Stays null when the launching intent has no extras; it is then passed as-is to every domain
     * call.
     */
    String investmentId;

    /**
     * Keyed by the expert id as a String, so lookups must convert numeric ids with String.valueOf.
     */
    private Map<String, ExpertInfo> expertInfoMap;
    @Bind(R.id.leaguer_count)
    TextView mLeaguerCount;
    @Bind(R.id.leaguer_ll)
    LinearLayout mLeaguerLl;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.type)
    TextView mType;
    @Bind(R.id.visibility)
    TextView mVisibility;
    @Bind(R.id.button)
    Button mButton;
    @Bind(R.id.introduce_hint)
    TextView mIntroduceHint;
    @Bind(R.id.introduce_ll)
    RelativeLayout mIntroduceLl;
    @Bind(R.id.introduce_content)
    TextView mIntroduceContent;
    @Bind(R.id.avatar_container)
    FrameLayout mAvatarContainer;

    /**
     * Nothing is loaded here; the first fetch happens in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_setting);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            investmentId = bundle.getString("investmentId");
        }
    }

    void reload() {
        loadInvestment();
    }

    /**
     * Null until the first fetch returns, and every click handler returns early while it is null.
     */
    InvestmentInfoResult investmentInfo;


    /**
     * Later results are kept in investmentInfo but only redraw avatars, so the title, button,
     * name, member count and introduction stay as first rendered.
     */
    boolean firstLoad = true;

    public void loadInvestment() {
        Observable<InvestmentInfoResult> observable =
                getComponents().getProjectDomain().getInvestmentInfo(investmentId);
        rxViewHelper.subscribe(observable, new Action1<InvestmentInfoResult>() {
            @Override
            public void call(InvestmentInfoResult result) {
                onInvestmentLoaded(result);
            }
        });
    }

    private void onInvestmentLoaded(InvestmentInfoResult result) {
        investmentInfo = result;
        if (firstLoad) {
            showInvestment(result);
            firstLoad = false;
        } else {
            refreshInfo(result);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * A status of 1 marks the circle as closed: the title gets a closed suffix and the button is
     * hidden. Otherwise an owner (isOwner 1) sees the close label and anyone else the exit label.
     * toExit relies on these exact labels to decide what the button does.
     */
    private void showInvestment(InvestmentInfoResult result) {
        if (investmentInfo.getStatus() == 1) {
            mButton.setVisibility(View.GONE);
            titleView.setText("投资圈设置(已关闭)");
        } else {
            titleView.setText("投资圈设置");
            mButton.setVisibility(View.VISIBLE);
            if (result.getIsOwner() == 1) {
                mButton.setText("关闭投资圈");
            } else {
                mButton.setText("退出投资圈");
            }
        }
        mName.setText(result.getName());
        mLeaguerCount.setText(result.getLeaguerCount() + "位成员");
        mType.setText(Constants.InvestmentType.getDescriptionByCode(result.getType()));
        mVisibility.setText(Constants.InvestmentVisibility.getDescriptionByCode(result.getVisibility()));
        loadLeaguers(result);
        // Kept in a field so onActivityResult can replace it and toAddCycleIntroduceActivity can
        // pass it to the editor.
        introduce = result.getDescription();
        showIntroduce();
    }

    String introduce;

    /**
     * In the blank case the content view is still given the text, which keeps it hidden but
     * holding the blank value. onNavigateBack and showCloseDialog read it back from
     * mIntroduceContent.
     */
    private void showIntroduce() {
        if (StringUtils.isBlank(introduce)) {
            mIntroduceHint.setVisibility(View.VISIBLE);
            mIntroduceHint.setText("未填写");
            mIntroduceContent.setVisibility(View.GONE);
            mIntroduceContent.setText(introduce);
        } else {
            mIntroduceHint.setVisibility(View.GONE);
            mIntroduceHint.setText("");
            mIntroduceContent.setVisibility(View.VISIBLE);
            mIntroduceContent.setText(introduce);
        }
    }

    /**
     * Replaced by each result's list, which may be null; showAvatars indexes this list in step
     * with the expert map.
     */
    private List<LeaguerEntity> leaguers = new ArrayList<>();

    private void refreshInfo(InvestmentInfoResult result) {
        loadLeaguers(result);
    }

    /**
     * A null or empty member list returns before the container is touched, so avatars from an
     * earlier load remain on screen.
     */
    private void loadLeaguers(InvestmentInfoResult result) {
        leaguers = result.getLeaguerList();
        if (leaguers == null || leaguers.size() <= 0) {
            return;
        }
        Observable<List<ExpertInfo>> observable = getComponents().getProfileDomain().getExpertInfos(leaguers);
        rxViewHelper.subscribe(observable, new Action1<List<ExpertInfo>>() {
            @Override
            public void call(List<ExpertInfo> experts) {
                showAvatars(experts);
            }
        });
    }

    /**
     * Fits as many 25dp slots as the screen width minus 50dp allows. For example, a 1080px screen
     * at density 3 gives 1080 - 150 = 930px, slots of 75px, and 930 / 75 = 12 avatars at most.
     */
    private void showAvatars(List<ExpertInfo> experts) {
        if (experts == null || experts.size() <= 0) {
            return;
        }
        expertInfoMap = ExpertUtils.mapById(experts);
        int containerWidth = ActivityUtils.getScreenWidth(app) - ActivityUtils.dpToPx(app, 50.0F);
        int onceWidth = ActivityUtils.dpToPx(app, 25.0F);
        //一屏可显示头像个数
        int avatarCount = containerWidth / onceWidth;
        // Children are removed from the last index down so each removeViewAt index is still valid
        // after the previous removal.
        int existCount = mAvatarContainer.getChildCount();
        if (existCount > 0) {
            for (int i = existCount; i > 0; i--) {
                mAvatarContainer.removeViewAt(i - 1);
            }
        }
        // The index counts members, not drawn avatars, so a member skipped below leaves an empty
        // slot at its offset.
        for (int i = 0; i < leaguers.size() && i < avatarCount; i++) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_avatar, null, false);
            SimpleDraweeView mAvatar = (SimpleDraweeView) viewGroup.findViewById(R.id.avatar);
            // Looks up by the member's expertId; a member whose profile did not come back gets
            // null and is skipped.
            ExpertInfo expert = expertInfoMap.get(String.valueOf(leaguers.get(i).getExpertId()));
            if (expert == null || expert.getExpertId() <= 0) {
                continue;
            }
            // An empty thumbnail URL passes null, which leaves the avatar without an image instead
            // of parsing an empty Uri.
            mAvatar.setImageURI(StringUtils.isEmpty(expert.getAvatarThumb()) ? null : Uri.parse(expert.getAvatarThumb()));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Each avatar sits in a FrameLayout, shifted right by its slot index times 25dp, e.g.
            // index 3 starts at 75dp.
            lp.setMargins(i * onceWidth, 0, 0, 0);
            mAvatarContainer.addView(viewGroup, lp);
        }
    }

    /**
     * Only resultCode 1 with extras is acted on; requestCode is not checked, so any child
     * returning code 1 with an introduce extra replaces the shown text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                introduce = bundle.getString("introduce");
                showIntroduce();
            }
        }
    }

    @Override
    public void onNavigateBack() {
        // Back saves the introduction with the loaded status. The screen only finishes when the
        // save succeeds; on failure a toast is shown and the screen stays open.
        if (investmentInfo == null) {
            viewHelper.finishActivity();
            return;
        }
        // The current status is sent as the action, so saving the text leaves an open circle open.
        // If nothing is in the content view, an empty string is sent.
        updateIntroduce(mIntroduceContent.getText().toString(), investmentInfo.getStatus());
    }

    /**
     * action is passed straight through to updateInvestment; showCloseDialog uses the same call
     * with 1 to close the circle.
     */
    public void updateIntroduce(String introduce, int action) {
        Observable<Boolean> observable = getComponents().getProjectDomain().
                updateInvestment(investmentId, introduce, action);
        rxViewHelper.subscribe(observable, new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
                onIntroduceUpdated(b);
            }
        });
    }

    private void onIntroduceUpdated(Boolean b) {
        if (b) {
            viewHelper.finishActivity();
        } else {
            viewHelper.showToast("投资圈介绍更新失败");
        }
    }

    /**
     * Reloading on every resume is how member changes made in AddLeaguerActivity or
     * LeaguerManageActivity show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @OnClick({R.id.invite_ll})
    void toInvite() {
        if (investmentInfo == null) {
            return;
        }
        // Allowed when either the manager or the owner flag is nonzero; everyone else gets a
        // no-permission toast.
        if (!(investmentInfo.getIsManager() != 0 || investmentInfo.getIsOwner() != 0)) {
            viewHelper.showToast("您无权邀请");
        }else {
            Intent intent = new Intent();
            intent.setClass(activity, AddLeaguerActivity.class);
            intent.putExtra("investmentId", investmentId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.introduce_ll)
    void toAddCycleIntroduceActivity() {
        if (investmentInfo == null) {
            return;
        }
        // On a closed circle (status 1) the tap does nothing and shows no message.
        if (investmentInfo.getStatus() != 1) {
            if (!(investmentInfo.getIsManager() != 0 || investmentInfo.getIsOwner() != 0)) {
                viewHelper.showToast("您无权修改");
            }else {
                Intent intent = new Intent();
                intent.setClass(activity, AddIntroduceActivity.class);
                intent.putExtra("introduce", introduce);
                // Request code 1 starts the editor; the result is matched in onActivityResult by
                // resultCode 1 only.
                startActivityForResult(intent, 1);
            }
        }
    }

    @OnClick(R.id.leaguer_ll)
    void toLeaguer() {
        if (investmentInfo == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("investmentId", investmentId);
        // leaguer_type 2 goes in the bundle with the id, and the role flags are added as int
        // extras; putExtras merges both into the same intent.
        bundle.putInt("leaguer_type", 2);
        intent.putExtra("isManager", investmentInfo.getIsManager());
        intent.putExtra("isOwner", investmentInfo.getIsOwner());
        intent.putExtras(bundle);
        intent.setClass(activity, LeaguerManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.button)
    void toExit() {
        // Chooses the action by comparing the button label with the strings set in showInvestment,
        // so any change to those labels must be made in both places.
        if (mButton.getText().toString().equals("退出投资圈")) {
            new MaterialDialog.Builder(activity)
                    .title("提示")
                    .content("确定要退出投资圈吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColorRes(R.color.C3)
                    .negativeColorRes(R.color.C3)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Observable<Boolean> observable = getComponents().getProjectDomain().
                                    exitInvestment(investmentId);
                            rxViewHelper.subscribe(observable, new Action1<Boolean>() {
                                @Override
                                public void call(Boolean b) {
                                    onExitResult(b);
                                }
                            });
                        }

                        void onExitResult(Boolean b) {
                            if (b) {
                                viewHelper.showToast("退出投资圈成功");
                                Intent intent = new Intent();
                                intent.setClass(activity,MyInvestmentActivity.class);
                                // After a successful exit, MyInvestmentActivity is started but
                                // this screen is not finished, so it stays on the back stack.
                                startActivity(intent);
                            } else {
                                viewHelper.showToast("退出投资圈失败");
                            }
                        }
                    })
                    .show();
        } else if (mButton.getText().toString().equals("关闭投资圈")) {
            new MaterialDialog.Builder(activity)
                    .title("提示")
                    .content("关闭后，该投资圈无法新增内容和成员，但仍可以查看，确定关闭？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColorRes(R.color.C3)
                    .negativeColorRes(R.color.C3)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Closing needs two confirmations: this dialog explains what closing
                            // does, and showCloseDialog asks again before the request is sent.
                            showCloseDialog();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends action 1, the same value that showInvestment treats as closed, together with the
     * introduction currently shown. On success it opens MyInvestmentActivity without finishing
     * this screen; on failure it only shows a toast.
     */
    final void showCloseDialog() {
        new MaterialDialog.Builder(activity)
                .title("提示")
                .content("投资圈关闭后将无法开启，确定要关闭？")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.C3)
                .negativeColorRes(R.color.C3)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Observable<Boolean> observable =
                                getComponents().getProjectDomain().updateInvestment(investmentId,
                                        mIntroduceContent.getText().toString(), 1);
                        rxViewHelper.subscribe(observable, new Action1<Boolean>() {
                            @Override
                            public void call(Boolean b) {
                                onCloseResult(b);
                            }
                        });
                    }

                    void onCloseResult(Boolean b) {
                        if (b) {
                            viewHelper.showToast("关闭投资圈成功");
                            Intent intent = new Intent();
                            intent.setClass(activity, MyInvestmentActivity.class);
                            startActivity(intent);
                        } else {
                            viewHelper.showToast("关闭投资圈失败");
                        }
                    }
                })
                .show();
    }
}
