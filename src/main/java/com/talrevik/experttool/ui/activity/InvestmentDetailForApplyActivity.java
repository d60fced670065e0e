/*
 * Shows an investment group's details to a user who has not joined it and lets them apply to join.
 * Each time the screen resumes it requests the group info for investmentId from the project
 * domain. It fills in the title, counts and description, and starts a second request for the
 * owning expert's profile. When that profile arrives, it fills in the owner section and stores
 * expertInfo and expertId. The apply button and the owner avatar hand those stored values to
 * ApplyActivity and ProfileActivity.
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
import com.talrevik.experttool.model.dto.InvestmentInfoResult;
import com.facebook.drawee.view.SimpleDraweeView;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Action1;

public class InvestmentDetailForApplyActivity extends AppTitleBarActivity {

  @Bind(R.id.avatar) SimpleDraweeView mAvatar;
  @Bind(R.id.verified) ImageView mVerified;
  @Bind(R.id.name) TextView mName;
  @Bind(R.id.company) TextView mCompany;
  @Bind(R.id.avatar_ll) LinearLayout mAvatarLl;
  @Bind(R.id.folder_count) TextView mFolderCount;
  @Bind(R.id.comment_count) TextView mCommentCount;
  @Bind(R.id.project_count) TextView mProjectCount;
  @Bind(R.id.brief) TextView mBrief;
  @Bind(R.id.apply) TextView mApply;

  private final Logger logger = LoggerFactory.getLogger();
  /**
   * Read from the launching intent's extras and left null when the intent carries no extras; it is
   * used both as the query key and as the extra passed to ApplyActivity.
   */
  String investmentId;
  /**
   * Stays 0 until showExpertInfo runs with a non-null expert, and it is only read by the avatar
   * click that is attached at that same point.
   */
  long expertId;
  /**
   * Null until the expert request returns, so tapping apply before then passes a null expertInfo
   * extra.
   */
  ExpertInfo expertInfo;
  private Activity activity = this;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_investment_detail_for_apply);
    ButterKnife.bind(this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      investmentId = bundle.getString("investmentId");
    }

    initData();
  }

  private void initData() {

  }

  /**
   * The empty title is replaced by the group name once the info request returns.
   */
  @Override
  protected String getTitleText() {
    return "";
  }



  @Override protected boolean onToolbarMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_setting:
        return true;
    }
    return false;
  }

  /**
   * Called from onResume, so the group info and the expert profile are fetched again on every
   * return to this screen, not once per creation.
   */
  void loadData() {
    loadDetail(1);
  }

  private void loadDetail(int type) {
    Observable<InvestmentInfoResult> observable = getComponents().getProjectDomain().getInvestmentInfo(investmentId);
    rxViewHelper.subscribeDefault(observable, new Action1<InvestmentInfoResult>() {
      @Override public void call(InvestmentInfoResult result) {
        onInfoLoaded(result);
      }
    });
  }

  private void onInfoLoaded(InvestmentInfoResult result) {
    showInvestmentInfo(result);
  }

  private void showInvestmentInfo(final InvestmentInfoResult result) {
    // The expert request is chained on the group result because it needs the expert id from it.
    // The group fields below are set right away without waiting for it.
    Observable observable = getComponents().getProfileDomain().getExpertInfo(result.getExpertId(), true);
    rxViewHelper.subscribeDefault(observable, new Action1() {
      @Override public void call(Object obj) {
        showExpertInfo(result, (ExpertInfo) obj);
      }
    });
    titleView.setText(result.getName());
    // Each count is shown as the number followed by a fixed label, for example a document count of
    // 3 gives "3" plus the file label.
    mFolderCount.setText(result.getDocumentCount() + "文件");
    mCommentCount.setText(result.getTopicCount() + "观点");
    mProjectCount.setText(result.getProjectCount() + "项目");
    // An empty or missing description shows a fixed placeholder line instead of a blank area.
    if (StringUtils.isEmpty(result.getDescription())) {
      mBrief.setText("暂无投资圈介绍");
    } else {
      mBrief.setText(result.getDescription());
    }
  }

  private void showExpertInfo(InvestmentInfoResult investmentInfo, ExpertInfo expert) {
    expertInfo = expert;
    if (expertInfo != null) {
      // An authLevel of 0 hides the verified badge; any other value shows it.
      mVerified.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
      // An empty avatar URL sets a null URI so the view shows no image instead of trying to parse
      // an empty string.
      mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
      mName.setText("圈主:" + expertInfo.name);
      mCompany.setText(expertInfo.getCompany());
      expertId = investmentInfo.getExpertId();
      // The navigation listener is attached only when the expert loaded, so before that the owner
      // area does nothing when tapped.
      mAvatarLl.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onNavigateButtonClick(v);
        }
      });
    }
  }

  /**
   * Records two analytics events and then opens the owner's profile with the expertId stored in
   * showExpertInfo.
   */
  private void onNavigateButtonClick(View view) {
    Analytics.logFindTabGroupCreator(activity);
    Analytics.logHomepageProjectApplyPage(activity);
    Intent intent = new Intent(activity, ProfileActivity.class);
    intent.putExtra("expertId", expertId);
    activity.startActivity(intent);
  }

  @OnClick(R.id.apply)
  void toApply() {
    Analytics.logFindTabGroupApply(activity);
    Intent intent = new Intent();
    intent.setClass(activity,ApplyActivity.class);
    intent.putExtra("investmentId", investmentId);
    intent.putExtra("expertInfo",expertInfo);
    startActivity(intent);
  }

  /**
   * All three content sections react the same way: they show a toast that the content becomes
   * visible after joining.
   */
  @OnClick({R.id.file_ll, R.id.comment_ll, R.id.project_ll})
  void showMsg() {
    viewHelper.showToast("加入后可查看");
  }

  @Override protected void onResume() {
    super.onResume();
    loadData();
  }

}
