/*
 * Screen for creating a project. It reads an optional investment id and name from the launching
 * intent, shows AddProjectFragment in the content frame, and keeps the project's title, type name,
 * type and status in public fields with setters. Tapping the toolbar finish item calls submit,
 * which sends those fields and the investment id through the project domain. When a ProjectEntity
 * is emitted, it logs analytics and opens ProjectDetailActivity. The finish item is looked up only
 * in onPostCreate, so hideFinishButton and showFinishButton work only after that point.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.ui.fragment.AddProjectFragment;

import rx.Observable;
import rx.functions.Action1;

public class AddProjectActivity extends AppTitleBarActivity {

    private String tag = getClass().getSimpleName();
    private Activity activity = this;

    public final static String ADD_PROJECT_TAG = "add_project";
    public final static String CHOOSE_PROJECT_TYPE_TAG = "choose_project_type";

    /**
     * -1 means no investment was given. An intent without an investmentId extra keeps it at -1,
     * because the getString default "-1" parses back to the same value.
     */
    public long investmentId = -1;
    public String investmentName;

    //  项目名称
    public String projectTitle;
    public String projectTypeName;
    /**
     * Only stored and returned here; submit does not send the status.
     */
    public int projectStatus;
    //  项目类型
    public int projectType;

    /**
     * Null until onPostCreate finds it in the toolbar menu.
     */
    public MenuItem finishItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_framelayout);
        ButterKnife.bind(this);

        Bundle bundle_add_project = getIntent().getExtras();
        if (bundle_add_project != null) {
            // The id arrives as a string; for example "42" becomes 42L below, while the "-1"
            // default leaves the field at -1.
            String investmentIdString = bundle_add_project.getString("investmentId", "-1");
            investmentName = bundle_add_project.getString("investmentName");

            if (!StringUtils.isBlank(investmentIdString)) {
                investmentId = Long.valueOf(investmentIdString);
            }
        }

        showFragment(R.id.content, AddProjectFragment.class, ADD_PROJECT_TAG, null);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up here rather than in onCreate. The item then stays hidden until
        // showFinishButton is called, for example by onFragmentPop.
        finishItem = toolbar.getMenu().findItem(R.id.action_finish);
        hideFinishButton();
    }

    @Override
    protected int getNavigateIconResId() {
        return R.drawable.close;
    }

    @Override
    protected String getTitleText() {
        return "\u521b\u5efa\u9879\u76ee";
    }

    public void showImageResource(int res){
        navigateButton.setImageURI(Uri.parse("res:///" + res));
    }

    @Override
    public void setTitleText(String string){
        titleView.setText(string);
    }

    public void hideFinishButton(){
        finishItem.setVisible(false);
    }

    public void showFinishButton(){
        finishItem.setVisible(true);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish_icon;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem menuItem){
        boolean result = false;
        // Only the finish item is handled. Any other item returns false, so it is not reported as
        // consumed.
        switch (menuItem.getItemId()){
            case R.id.action_finish:
                submit();
                result = true;
                break;
        }
        return result;
    }

    public void submit(){
        // An investment id of 0 stops submission with a toast asking the user to choose who the
        // project belongs to. -1 and positive ids go through.
        if (investmentId == 0){
            viewHelper.showToast("请选择项目归属");
        } else{
            // Sends the fields exactly as they stand at this moment. Navigation happens only when
            // the observable emits an entity.
            Observable<ProjectEntity> observable = getComponents().getProjectDomain().addProject(projectTitle, projectTypeName, investmentId, projectType);
            rxViewHelper.subscribe(observable, new Action1<ProjectEntity>() {
                @Override
                public void call(ProjectEntity projectEntity) {
                    navigateToProjectDetail(projectEntity);
                }
            });
        }
    }

    private void navigateToProjectDetail(ProjectEntity projectEntity) {

        Analytics.logCreateProjectCompleted(activity);

        // -1 is logged as personal and a positive id as group; any other value logs neither.
        if(investmentId == -1){
            Analytics.logCreateProjectBelongPersonal(activity);
        } else if(investmentId > 0) {
            Analytics.logCreateProjectBelongGroup(activity);
        }

        // Type 1 is logged as open and type 0 as closed; any other type logs neither.
        if(projectType == 1){
            Analytics.logCreateProjectShowOpen(activity);
        } else if(projectType == 0){
            Analytics.logCreateProjectShowClose(activity);
        }

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // The detail screen gets the project id as a string, so id 7 travels as "7", plus
        // fromAddProject = 1. This activity is not finished after starting it.
        bundle.putString("projectId", String.valueOf(projectEntity.getProjectId()));
        bundle.putInt("fromAddProject", 1);

        intent.putExtras(bundle);

        intent.setClass(activity, ProjectDetailActivity.class);

        startActivity(intent);

    }

    //  事件处理
    @Override
    protected void onNavigateBack() {
        // The toolbar icon takes the same path as the system back key, through onBackPressed.
        goBack();
    }

    public void goBack(){
        onBackPressed();
    }

    @Override
    public void onFragmentPop() {
        // Puts the toolbar back to this screen's own state: the close icon, the creation title and
        // a visible finish item.
        showImageResource(R.drawable.close);
        setTitleText("\u521b\u5efa\u9879\u76ee");
        showFinishButton();
    }

    // Setter & Getter

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public long getInvestmentId() {
        return investmentId;
    }

    public void setInvestmentId(long investmentId) {
        this.investmentId = investmentId;
    }

    public String getInvestmentName() {
        return investmentName;
    }

    public void setInvestmentName(String investmentName) {
        this.investmentName = investmentName;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getProjectTypeName() {
        return projectTypeName;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.projectTypeName = projectTypeName;
    }
}
