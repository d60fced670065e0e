/*
 * Shows a project's details to a user who has not joined it yet. onCreate reads the project id
 * from the intent extras, and onResume reloads the project each time the screen comes back. The
 * project result fills the title, investment, counts and brief, and it also starts a second
 * request for the creator's expert profile. That profile fills the avatar, name, company and
 * verified badge, and only then makes the avatar row open the profile screen. The apply button
 * hands the project id and whatever expert data has loaded to ApplyActivity.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ProjectInfoResult;
import com.facebook.drawee.view.SimpleDraweeView;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;

public class ProjectDetailForApplyActivity extends AppTitleBarActivity {
    @Bind(R.id.investment)
    TextView mInvestment;
    @Bind(R.id.avatar)
    SimpleDraweeView mAvatar;
    @Bind(R.id.verified)
    ImageView mVerified;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.company)
    TextView mCompany;
    @Bind(R.id.avatar_ll)
    LinearLayout mAvatarLl;
    @Bind(R.id.folder_count)
    TextView mFolderCount;
    @Bind(R.id.comment_count)
    TextView mCommentCount;
    @Bind(R.id.brief)
    TextView mBrief;
    /**
     * Stays null when the intent carries no extras, and is still sent to the project request in
     * that case.
     */
    String projectId;
    /**
     * Stays 0 until the expert request returns a non-null result.
     */
    long expertId;
    /**
     * Holds the last expert result, which may be null, and is passed on as-is by toApply.
     */
    ExpertInfo expertInfo;
    private final Logger logger = LoggerFactory.getLogger();
    private Activity activity = this;
    /**
     * Both locked rows only show a toast prompt and open nothing.
     */
    @OnClick({R.id.file_ll, R.id.comment_ll})
    void showMsg(){
        viewHelper.showToast("加入后可查看");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail_for_apply);
        ButterKnife.bind(this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            projectId=bundle.getString("projectId");
        }
        initData();
    }

    private void initData() {
    }

    @Override
    protected String getTitleText() {
        // An empty title here is replaced later, once showProjectInfo sets titleView to the
        // project name.
        return "";
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        // action_setting is reported as handled. Any other item returns false so it is not
        // consumed.
        switch (item.getItemId()) {
            case R.id.action_setting:
                return true;
            default:
                break;
        }
        return false;
    }


    void loadProject() {
        requestProjectInfo(1);
    }
    private void requestProjectInfo(int page) {

        Observable<ProjectInfoResult> req = getComponents().getProjectDomain().getProjectInfo(projectId);
        rxViewHelper.subscribe(req, result -> bindProjectInfo(result));
    }
    private void bindProjectInfo(ProjectInfoResult projectInfo) {
        showProjectInfo(projectInfo);

    }

    private void showProjectInfo(ProjectInfoResult projectInfo) {
        // The expert request starts before the project text is set, so its callback can arrive
        // after these views are already filled.
        Observable<ExpertInfo> req = getComponents().getProfileDomain().getExpertInfo(projectInfo.getExpertId(), true);
        rxViewHelper.subscribe(req,result->showExpertInfo(projectInfo,result));
        titleView.setText(projectInfo.getName());
        mInvestment.setText(projectInfo.getInvestmentName());
        String folderSuffix = "文件";
        String commentSuffix = "观点";
        // The count is string-concatenated with the suffix. For example, a document count of 3
        // shows the digit 3 directly followed by the suffix, with no space.
        mFolderCount.setText(projectInfo.getDocumentCount() + folderSuffix);
        mCommentCount.setText(projectInfo.getTopicCount() + commentSuffix);
        // A blank description shows fixed placeholder text instead.
        if (StringUtils.isBlank(projectInfo.getDescription())) {
            mBrief.setText("暂无项目介绍");
        } else {
            mBrief.setText(projectInfo.getDescription());
        }
    }

    private void showExpertInfo(ProjectInfoResult projectInfo,ExpertInfo expertInfo1) {
        // The field is overwritten even when the result is null, while the views below keep their
        // old contents.
        expertInfo = expertInfo1;
        if (expertInfo1 != null) {
            // authLevel 0 hides the badge. Any other value, including a negative one, shows it.
            mVerified.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
            // An empty thumbnail string passes a null URI, which leaves the avatar without an
            // image.
            mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
            mName.setText(expertInfo.name);
            mCompany.setText(expertInfo.getCompany());
            expertId = projectInfo.getExpertId();
            // The listener is attached only after a non-null expert loads, so taps on the row do
            // nothing before that.
            mAvatarLl.setOnClickListener(this::onNavigateButtonClick);
        }
    }
    /**
     * Logs two analytics events, then opens ProfileActivity with the stored expertId.
     */
    private void onNavigateButtonClick(View v) {
        Analytics.logFindTabProjectCreator(activity);
        Analytics.logHomepageGroupApplyPage(activity);
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        intent.putExtra("expertId", expertId);
        activity.startActivity(intent);
    }

    @OnClick(R.id.apply)
    void toApply() {
        Analytics.logFindTabProjectApply(activity);

        Intent intent = new Intent();
        intent.setClass(this.activity, ApplyActivity.class);
        intent.putExtra("projectId", projectId);
        // This is null if the expert request has not completed yet.
        intent.putExtra("expertInfo", expertInfo);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Because loading happens here, every return to this screen fetches the project and its
        // expert again.
        loadProject();
    }
}
