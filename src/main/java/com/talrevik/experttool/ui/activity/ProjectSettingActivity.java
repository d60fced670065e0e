/*
 * Shows one project's settings and lets its owner or managers edit the introduction, leave the
 * project, or close it. The project id comes from the launching intent, and project info is
 * fetched on every resume. The first result fills the views, while later results only replace
 * projectInfo, so an introduction edited locally survives the refetch. Going back saves the
 * displayed introduction with the loaded status and finishes the screen once the save succeeds.
 * The bottom button's text, chosen from status and ownership, decides whether a tap asks to exit
 * the project or to close it; closing needs two confirmations.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ProjectInfoResult;

import rx.Observable;

public class ProjectSettingActivity extends AppTitleBarActivity {

	@Bind(R.id.name)
	TextView                mName;
	@Bind(R.id.switch_show)
	Switch                  mSwitchShow;
	@Bind(R.id.introduce_hint)
	TextView                mIntroduceHint;
	@Bind(R.id.introduce_content)
	TextView                mIntroduceContent;
	@Bind(R.id.button)
	Button                  mButton;
	/**
	 * Stays null when the intent has no extras, and is passed unchanged to every project domain
	 * call.
	 */
	String                  projectId;
	/**
	 * Null until the first load completes; onNavigateBack and toAddCycleIntroduceActivity check
	 * for null to ignore actions before then.
	 */
	ProjectInfoResult       projectInfo;

	/**
	 * Local copy of the description: set from the server on first load and from the editor's
	 * result, then rendered by refreshIntroduce.
	 */
	String introduction;
	private String className = getClass().getSimpleName();

	Activity activity = this;

	/**
	 * 是否首次加载，首次加载时显示项目信息
	 */
	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_setting);
		ButterKnife.bind(this);

		//所需参数
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			projectId = extras.getString("projectId");
		}

		// The switch only displays the project's visibility; it can't be toggled here.
		mSwitchShow.setEnabled(false);
	}

	void refresh() {
		fetchProjectInfo();
	}

	public void fetchProjectInfo() {
		Observable<ProjectInfoResult> observable = getComponents().getProjectDomain().getProjectInfo(projectId);
		rxViewHelper.subscribeDefault(observable, result -> onProjectInfoLoaded(result));
	}

	/**
	 * projectInfo is replaced on every load, but the views are filled only once, so a refetch
	 * after returning from the editor does not overwrite the edited introduction.
	 */
	private void onProjectInfoLoaded(ProjectInfoResult result) {
		projectInfo = result;

		//首次加载，显示信息
		if (firstLoad) {
			showProjectInfo(projectInfo);
			firstLoad = false;
		} else {
			onProjectInfoUpdated(projectInfo);
		}
	}

	@Override
	protected String getTitleText() {
		return "";
	}

	private void showProjectInfo(ProjectInfoResult result) {

		// Status 1 is treated as closed: the button is hidden, so neither exit nor close can be
		// started.
		if (projectInfo.getStatus() == 1) {
			mButton.setVisibility(View.GONE);
			titleView.setText("项目设置(已关闭)");
		} else {
			titleView.setText("项目设置");
			mButton.setVisibility(View.VISIBLE);
			// The text set here is what toExit compares against, so these strings must stay
			// identical to the ones checked there.
			if (result.getIsOwner() == 1) {
				mButton.setText("关闭项目");
			} else {
				mButton.setText("退出项目");
			}
		}

		mName.setText(result.getName());
		// Visibility 1 turns the switch on; any other value turns it off.
		if (result.getVisibility() == 1) {
			mSwitchShow.setChecked(true);
		} else {
			mSwitchShow.setChecked(false);
		}

		introduction = result.getDescription();
		refreshIntroduce();
	}

	private void refreshIntroduce() {
		// Blank text shows the "未填写" hint instead of the content. The content view's text is still
		// set in both branches, which keeps it matching introduction, because onNavigateBack and
		// showCloseDialog read it back.
		if (StringUtils.isBlank(introduction)) {
			mIntroduceHint.setVisibility(View.VISIBLE);
			mIntroduceHint.setText("未填写");
			mIntroduceContent.setVisibility(View.GONE);
			mIntroduceContent.setText(introduction);
		} else {
			mIntroduceHint.setVisibility(View.GONE);
			mIntroduceHint.setText("");
			mIntroduceContent.setVisibility(View.VISIBLE);
			mIntroduceContent.setText(introduction);
		}
	}

	/**
	 * Intentionally empty: later loads only refresh projectInfo and leave the screen as it is.
	 */
	private void onProjectInfoUpdated(ProjectInfoResult result) {

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with a non-null intent and extras is accepted, and requestCode is not
		// checked; the new text comes from the "introduce" extra.
		if (resultCode == 1 && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				introduction = extras.getString("introduce");
				refreshIntroduce();
			}
		}
	}

	@Override
	public void onNavigateBack() {
		// Leaving the screen sends the displayed introduction with the loaded status. Status 1 is
		// set only from showCloseDialog.
		if (projectInfo == null) {
			viewHelper.finishActivity();
			return;
		}
		// Sends the text shown in the content view rather than the field, together with the status
		// from the last load.
		updateIntroduce(mIntroduceContent.getText().toString(), projectInfo.getStatus());
	}

	/**
	 * Persists the introduction and status through updateProject; onIntroduceUpdated finishes the
	 * screen on success.
	 */
	public void updateIntroduce(String introduction, int status) {
		Observable<Boolean> observable = getComponents().getProjectDomain().updateProject(projectId, introduction, status);
		rxViewHelper.subscribeDefault(observable, result -> onIntroduceUpdated(result));
	}

	/**
	 * A saved introduction closes the screen. On failure the view is redrawn from the local
	 * introduction, not from a server copy.
	 */
	private void onIntroduceUpdated(Boolean result) {
		if (result) {
			viewHelper.finishActivity();
		} else {
			viewHelper.showToast("项目介绍更新失败");
			refreshIntroduce();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen resumes, including after returning from the introduction
		// editor.
		refresh();
	}

	@OnClick(R.id.introduce_ll)
	void toAddCycleIntroduceActivity() {
		// 项目信息尚未加载完成时不响应
		if (projectInfo == null) {
			return;
		}
		// Closed projects ignore the tap silently. Otherwise the editor opens only if the user is
		// a manager or the owner (either flag is nonzero), and request code 1 is used.
		if (projectInfo.getStatus() != 1) {
			if (projectInfo.getIsManager() == 0 && projectInfo.getIsOwner() == 0) {
				viewHelper.showToast("您无权修改");
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, AddIntroduceActivity.class);
				intent.putExtra("introduce", introduction);
				startActivityForResult(intent, 1);
			}
		}
	}

	@OnClick(R.id.button)
	void toExit() {

		// The branch is chosen from the button text that showProjectInfo set; any other text does
		// nothing.
		if (mButton.getText().toString().equals("退出项目")) {

			new MaterialDialog.Builder(activity).title("提示")
			                                   .content("确定要退出项目吗？")
			                                   .positiveText("确定")
			                                   .negativeText("取消")
			                                   .positiveColorRes(R.color.C3).negativeColorRes(R.color.C3)
			                                   .cancelable(false)
			                                   .onPositive(new MaterialDialog.SingleButtonCallback() {
				                                   @Override
				                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					                                   // On a successful exit the user is sent to
					                                   // MainActivity; this activity is not finished here.
					                                   Observable<Boolean> observable = getComponents().getProjectDomain().exitProject(projectId);
					                                   rxViewHelper.subscribeDefault(observable, result -> onExitResult(result));
				                                   }

				                                   final void onExitResult(Boolean result) {
					                                   if (result == true) {
						                                   viewHelper.showToast("退出项目成功");
						                                   Intent intent = new Intent();
						                                   intent.setClass(activity, MainActivity.class);
						                                   startActivity(intent);
					                                   } else {
						                                   viewHelper.showToast("退出项目失败");
					                                   }
				                                   }
			                                   }).show();

		} else if (mButton.getText().toString().equals("关闭项目")) {
			// This is the first of two confirmations; its positive action opens the second dialog,
			// from showCloseDialog.
			new MaterialDialog.Builder(activity).title("提示")
			                                   .content("关闭后，该项目无法新增内容和成员，但仍可以查看，确定关闭？")
			                                   .positiveText("确定")
			                                   .negativeText("取消")
			                                   .positiveColorRes(R.color.C3).negativeColorRes(R.color.C3)
			                                   .cancelable(false)
			                                   .onPositive(new MaterialDialog.SingleButtonCallback() {
				                                   @Override
				                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					                                   showCloseDialog();
				                                   }
			                                   }).show();
		}

	}

	/**
	 * This is the second confirmation. A positive answer sends updateProject with the displayed
	 * introduction and status 1, which marks the project closed.
	 */
	final void showCloseDialog() {
		new MaterialDialog.Builder(activity).title("提示")
		                                   .content("项目关闭后将无法开启，确定要关闭？")
		                                   .positiveText("确定")
		                                   .negativeText("取消")
		                                   .positiveColorRes(R.color.C3).negativeColorRes(R.color.C3)
		                                   .cancelable(false)
		                                   .onPositive(new MaterialDialog.SingleButtonCallback() {
			                                   @Override
			                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												   Observable<Boolean> observable = getComponents().getProjectDomain().updateProject(projectId, mIntroduceContent.getText().toString(), 1);
												   rxViewHelper.subscribeDefault(observable, result -> onCloseResult(result));
			                                   }

			                                   // On success the user is taken to MainActivity, and
			                                   // on failure only a toast appears.
			                                   final void onCloseResult(Boolean result) {
				                                   if (result == true) {
					                                   viewHelper.showToast("关闭项目成功");
					                                   Intent intent = new Intent();
					                                   intent.setClass(activity, MainActivity.class);
					                                   startActivity(intent);
				                                   } else {
					                                   viewHelper.showToast("关闭项目失败");
				                                   }
			                                   }
		                                   }).show();
	}
}
