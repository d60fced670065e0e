/*
 * Shows one project's detail screen: a header with member count, avatars and folder and photo
 * shortcuts, above a list of project dynamics. onCreate reads the intent extras and builds the
 * header, and onResume reloads the detail each time the screen comes to the front. populateDetail
 * stores each result, updates the title and count, and enables paging when a full page arrived. It
 * then asks for expert infos of the collected members, and that answer fills the avatars and the
 * adapter. Further pages come from loadNextPage and are appended through onDynamicsPage. File
 * downloads ask for storage permission first and resume from onRequestPermissionsResult with the
 * stored arguments.
 */
package com.talrevik.experttool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.PermissionUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.ProjectDetailResult;
import com.talrevik.experttool.model.dto.ProjectDynamicEntity;
import com.talrevik.experttool.model.dto.ProjectDynamicResult;
import com.talrevik.experttool.ui.adapter.ProjectDetailAdapter;
import com.talrevik.experttool.utils.ExpertUtils;
import com.talrevik.experttool.widget.GuideDialog;
import com.talrevik.experttool.widget.GuideDialogProject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Action1;

public class ProjectDetailActivity extends AppTitleBarActivity {
    private final Logger logger = LoggerFactory.getLogger();
    /**
     * Used only as the Context for the screen-width and dp conversions in showAvatars.
     */
    private App app = App.getInstance();

    /**
     * These three fields are filled by ProjectDetailActivity$$ViewBinder when ButterKnife.bind
     * runs in onCreate.
     */
    @Bind(R.id.fab)
    FloatingActionButton mFab;
    @Bind(R.id.id_coordinatorlayout)
    CoordinatorLayout mIdCoordinatorlayout;
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;

    String projectId;
    /**
     * A value of 1 marks a built-in project: the settings menu and member row stay hidden, and the
     * x2 guide is used instead of the manager guide.
     */
    int isDefaultProject;
    /**
     * A value of 1 makes back start MainActivity instead of finishing this screen.
     */
    int fromAddProject;
    public String projectName;
    /**
     * Copied from each detail result; a positive value sends a manager's add-member click to
     * LeaguerManageActivity instead of AddLeaguerActivity.
     */
    long investmentId;
    ProjectDetailResult projectDetail;

    /**
     * The arguments of the last downloadAndOpen call, which onRequestPermissionsResult passes back
     * in after a grant.
     */
    String pendingFileId;
    String pendingFileName;
    String pendingExtension;

    Activity activity = this;
    /**
     * A 1-based page counter. loadNextPage raises it before requesting, and detail loads pass 20 *
     * pageIndex, e.g. 60 after two loadNextPage calls.
     */
    private int pageIndex = 1;

    /**
     * These views belong to the list header inflated in initViews, so they are looked up with
     * findViewById rather than bound by ButterKnife.
     */
    TextView leaguerCountView;
    public ImageView addMemberView;
    LinearLayout folderLayout;
    LinearLayout photoLayout;
    LinearLayout leaguerLayout;
    FrameLayout avatarContainer;
    LinearLayout avatarLayout;

    ProjectDetailAdapter adapter = null;
    /**
     * Becomes true only when both taskid and messageid extras are non-blank, and is passed to
     * every getProjectDetail call.
     */
    private boolean fromNotification = false;
    /**
     * Appended to on every detail load and every extra page, then sent whole to getExpertInfos.
     */
    List<LeaguerEntity> members = new ArrayList<>();
    /**
     * Replaced by each detail result, extended by appendDynamicEntries, and handed to the adapter.
     */
    List<ProjectDynamicEntity> dynamicList = new ArrayList<>();
    /**
     * Maps an id string to its expert info, rebuilt from each getExpertInfos answer. showAvatars
     * looks entries up with String.valueOf(expertId).
     */
    private Map<String, ExpertInfo> expertInfoMap = new HashMap<>();
    /**
     * Holds the members from the last detail result; only these get avatars, not the people taken
     * from dynamics.
     */
    private List<LeaguerEntity> leaguerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        // Must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Without extras, projectId stays null and both flags stay 0, so the screen acts as a
        // normal project not opened from a notification.
        if (extras != null) {
            projectId = extras.getString("projectId");
            isDefaultProject = extras.getInt("isDefaultProject");
            fromAddProject = extras.getInt("fromAddProject");

            String taskid = extras.getString("taskid", "");
            String messageid = extras.getString("messageid", "");

            // Both ids must be present for the detail request to be flagged as coming from a
            // notification.
            if (!StringUtils.isBlank(taskid) && !StringUtils.isBlank(messageid)) {
                fromNotification = true;
            }
        }

        // initViews uses mRecyclerView, so it has to run after ButterKnife.bind.
        initViews();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 内置的项目不可设置，所以屏蔽右上角设置按钮
        if (isDefaultProject == 1) {
            // leaguerLayout was created by initViews during onCreate, so it is set by the time
            // this runs.
            leaguerLayout.setVisibility(View.GONE);
        } else {
            this.toolbar.inflateMenu(R.menu.setting_icon);
            // Menu clicks are routed to onToolbarMenuItemClick, where action_setting is the only
            // item handled.
            this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onToolbarMenuItemClick(item);
                }
            });
            leaguerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectDetailAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // The header is inflated against the inner RecyclerView without being attached;
        // setNormalHeader decides where it goes.
        View headerView = getLayoutInflater().inflate(R.layout.project_detail_header, mRecyclerView.mRecyclerView, false);
        leaguerCountView = (TextView) headerView.findViewById(R.id.leaguer_count);
        addMemberView = (ImageView) headerView.findViewById(R.id.add_member);

        leaguerLayout = (LinearLayout) headerView.findViewById(R.id.leaguer_ll);

        avatarContainer = (FrameLayout) headerView.findViewById(R.id.avatar_container);

        avatarLayout = (LinearLayout) headerView.findViewById(R.id.avater_ll);

        mRecyclerView.setNormalHeader(headerView);
        // A pull-to-refresh reloads the whole detail with the current pageIndex, not only the
        // first page.
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDynamics(2);
            }
        });

        folderLayout = (LinearLayout) headerView.findViewById(R.id.folder_ll);
        // The folder and photo shortcuts both open their list screens for the same projectId.
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logProjectFiles(activity);
                Intent intent = new Intent(activity, FileListActivity.class);
                intent.putExtra("projectId", projectId);
                activity.startActivity(intent);
            }
        });
        photoLayout = (LinearLayout) headerView.findViewById(R.id.photo_ll);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logProjectPhotoWall(activity);
                Intent intent = new Intent(activity, PhotoListActivity.class);
                intent.putExtra("projectId", projectId);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    protected void onNavigateBack() {
        // After a project has just been added, back starts MainActivity without finishing this
        // activity; otherwise viewHelper finishes it.
        if (this.fromAddProject == 1) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } else {
            this.viewHelper.finishActivity();
        }
    }

    @Override
    protected String getTitleText() {
        // The title starts empty; populateDetail replaces it with the project name once loaded.
        return "";
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        // Only action_setting returns true; any other item is left unhandled.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_setting:
                Analytics.logProjectSettings(activity);
                Intent intent = new Intent(activity, ProjectSettingActivity.class);
                intent.putExtra("projectId", projectId);
                activity.startActivity(intent);
                result = true;
                break;
        }
        return result;
    }

    void refreshData() {
        // Called from onResume, so the detail reloads each time the screen comes back, e.g. on
        // returning from settings or from adding a topic.
        loadDynamics(1);
    }

    /**
     * Without READ_EXTERNAL_STORAGE this asks for it with request code 2; the arguments are stored
     * so that the grant repeats the same download.
     */
    public void downloadAndOpen(String fileId, String name, String extension) {
        // These are stored before the permission check, because a missing permission ends this
        // call early.
        pendingFileId = fileId;
        pendingFileName = name;
        pendingExtension = extension;
        // A false result ends this call; the download then resumes only from
        // onRequestPermissionsResult.
        if (!PermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 2)) {
            return;
        }
        // The observable emits the local path of the downloaded file, which goes to openFile
        // together with the caller's extension.
        Observable<String> observable = getComponents().getProjectDomain().downloadFile(fileId, name);

        this.rxViewHelper.subscribe(observable, new Action1<String>() {
            @Override
            public void call(String filePath) {
                openFile(extension, filePath);
            }
        });
    }

    private void openFile(String extension, String filePath) {
        // A blank path or a file that does not exist ends silently, with no toast.
        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the extension alone, e.g. "pdf" gives application/pdf;
                // an unknown extension gives null.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                intent.setDataAndType(uri, type);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // startActivity throws when no app can handle the intent, and that case becomes a
                // toast asking to install a matching viewer.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    viewHelper.showToast("文件打开失败，请安装相应的文件阅读软件.");
                }
            }
        }
    }

    // type 2 is a pull-to-refresh, which also stops the refresh indicator
    private void loadDynamics(int type) {
        // The requested count grows with paging, e.g. 20 on first load and 40 after one
        // loadNextPage.
        Observable<ProjectDetailResult> observable = getComponents().getProjectDomain().getProjectDetail(fromNotification, projectId, 20 * pageIndex);
        if (type == 2) {
            this.rxViewHelper.subscribe(observable, new Action1<ProjectDetailResult>() {
                @Override
                public void call(ProjectDetailResult detailResult) {
                    onDetailRefreshed(detailResult);
                }
            });
        } else {
            // refreshData uses type 1, which populates the screen without touching the refresh
            // indicator.
            this.rxViewHelper.subscribe(observable, new Action1<ProjectDetailResult>() {
                @Override
                public void call(ProjectDetailResult detailResult) {
                    onDetailLoaded(detailResult);
                }
            });
        }
    }

    /**
     * The data is populated first, then the spinner is stopped.
     */
    private void onDetailRefreshed(ProjectDetailResult detailResult) {
        populateDetail(detailResult);
        mRecyclerView.setRefreshing(false);
    }

    private void onDetailLoaded(ProjectDetailResult detailResult) {
        populateDetail(detailResult);
    }

    public void loadNextPage() {
        // The counter is raised before the request, so the first call asks for page 2 of size 20.
        pageIndex++;
        Observable<ProjectDynamicResult> observable = getComponents().getProjectDomain().getProjectDynamics(projectId, pageIndex, 20);
        this.rxViewHelper.subscribe(observable, new Action1<ProjectDynamicResult>() {
            @Override
            public void call(ProjectDynamicResult mResult) {
                onDynamicsLoaded(mResult);
            }
        });
    }

    private void onDynamicsLoaded(ProjectDynamicResult mResult) {
        onDynamicsPage(mResult);
    }

    private void populateDetail(ProjectDetailResult detailResult) {
        // A built-in project shows the x2 guide once, and any other project shows the project
        // guide once if the user is manager or owner. Each guide is tracked by its own
        // SharedPreferences flag.
        if (isDefaultProject == 1) {

            SharedPreferences preferences = getSharedPreferences("guidex2", Context.MODE_PRIVATE);
            boolean bool = ActivityUtils.getBoolean(preferences, "guidex2");

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_customview_project, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.x2);

            // The flag is written right after the dialog is shown, so the guide appears only on
            // the first load that reaches this branch.
            if (!bool) {
                GuideDialog.display(this, "");
                ActivityUtils.putBoolean(preferences, "guidex2", true);
            }

        } else if (detailResult.getIsManager() == 1 || detailResult.getIsOwner() == 1) {
            SharedPreferences preferences = getSharedPreferences("guidex1", Context.MODE_PRIVATE);
            boolean bool = ActivityUtils.getBoolean(preferences, "guidex1");

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_customview_project, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.x1);

            if (!bool) {
                GuideDialogProject.display(this, "");
                ActivityUtils.putBoolean(preferences, "guidex1", true);
            }
        }


        // Kept so the add-member and avatar click handlers read the latest isManager and isOwner
        // values at click time.
        this.projectDetail = detailResult;
        this.projectName = detailResult.getName();
        // Replaces the empty title returned by getTitleText.
        this.titleView.setText(projectName);
        this.leaguerCountView.setText(detailResult.getLeaguerCount() + "位成员");

        // Replaces the list outright, including entries appended by earlier extra pages.
        dynamicList = detailResult.getProjectDynamicList();
        //如果一页返回足够的条数，才支持next page
        if (dynamicList != null && dynamicList.size() >= 20) {
            mRecyclerView.enableLoadmore();
            adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null));
            mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

                @Override
                public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                    // The listener is set again on every full load, and it only asks for the next
                    // page once itemsCount exceeds 20, e.g. 21 triggers it but 20 does not.
                    if (itemsCount > 20) {
                        loadNextPage();
                    }
                }
            });
        }

        // Members come from both the member list and the dynamics, so the expert lookup also
        // covers people who appear in the list.
        leaguerList = detailResult.getLeaguerList();
        members.addAll(leaguerList);
        members.addAll(ExpertUtils.leaguersFromDynamics(dynamicList));

        // With no members at all, showAvatars never runs, so the adapter does not receive this
        // result's dynamics.
        if (members != null && members.size() > 0) {
            Observable<List<ExpertInfo>> observable = getComponents().getProfileDomain().getExpertInfos(members);
            this.rxViewHelper.subscribe(observable, new Action1<List<ExpertInfo>>() {
                @Override
                public void call(List<ExpertInfo> experts) {
                    showAvatars(experts);
                }
            });
        }

        // The add-member handler reads this field when clicked, so it uses the value from the
        // latest load.
        investmentId = detailResult.getInvestmentId();
        addMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logProjectAddMember(activity);
                // Users who are neither manager nor owner only get a toast. Others go to
                // LeaguerManageActivity when investmentId is positive, and otherwise to
                // AddLeaguerActivity.
                if (projectDetail.getIsManager() == 0 && projectDetail.getIsOwner() == 0) {
                    viewHelper.showToast("只有管理员可以添加");
                } else if (investmentId > 0) {
                    LeaguerManageActivity.start(activity, String.valueOf(investmentId), projectId, 3, 0, 0, detailResult.getInvestmentName());

                } else {
                    Intent intent = new Intent(activity, AddLeaguerActivity.class);
                    intent.putExtra("projectId", projectId);
                    activity.startActivity(intent);
                }
            }
        });
        // Opens the member list with leaguer_type 2 and the manager and owner flags read from
        // projectDetail at click time.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logProjectMemberList(activity);
                Intent intent = new Intent(activity, LeaguerManageActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("leaguer_type", 2);
                intent.putExtra("isManager", projectDetail.getIsManager());
                intent.putExtra("isOwner", projectDetail.getIsOwner());
                activity.startActivity(intent);
            }
        });
    }

    private void showAvatars(List<ExpertInfo> experts) {
        // A null or empty answer skips the avatars but still passes the dynamics to the adapter
        // with the previous expertInfoMap.
        if (experts != null && experts.size() > 0) {
            expertInfoMap = ExpertUtils.mapById(experts);
            // The avatar space is the screen width minus 60dp, with each avatar taking 25dp. For
            // example, a 360dp screen gives (360-60)/25 = 12 slots.
            int windowWidth = ActivityUtils.getScreenWidth(app) - ActivityUtils.dpToPx(app, 60.0F);
            int avatarWidth = ActivityUtils.dpToPx(app, 25.0F);
            int displayCount = windowWidth / avatarWidth;
            int viewCount = avatarContainer.getChildCount();
            // Every old avatar is removed, from the last child backwards, so a reload does not
            // stack on earlier ones.
            if (viewCount > 0) {
                for (int i = viewCount; i > 0; i--) {
                    avatarContainer.removeViewAt(i - 1);
                }
            }
            int idx = 0;
            // idx advances even when an avatar is skipped, so a member without expert info leaves
            // an empty 25dp slot.
            for (int i = 0; i < leaguerList.size() && i < displayCount; i++, idx++) {
                LeaguerEntity item = leaguerList.get(i);
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_avatar, null, false);
                SimpleDraweeView avatarView = (SimpleDraweeView) viewGroup.findViewById(R.id.avatar);

                ExpertInfo expertInfo = expertInfoMap.get(String.valueOf(item.getExpertId()));

                // A member whose expert info is missing, or whose expertId is 0 or below, gets no
                // avatar view.
                if (expertInfo != null && expertInfo.getExpertId() > 0) {
                    avatarView.setImageURI(StringUtils.isEmpty(expertInfo.getAvatarThumb()) ? null : Uri.parse(expertInfo.getAvatarThumb()));

                    // -2 is WRAP_CONTENT. Avatars are placed side by side in the FrameLayout by
                    // left margin, e.g. idx 2 starts 50dp in.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(avatarWidth * idx, 0, 0, 0);
                    avatarContainer.addView(viewGroup, layoutParams);
                }
            }
        }
        // This runs after the avatar work, and also for an empty expert answer, so the list is
        // filled whenever getExpertInfos emits.
        adapter.setData(dynamicList, expertInfoMap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request from downloadAndOpen. A grant replays that call with
            // the pending arguments, which checks the permission again.
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    downloadAndOpen(pendingFileId, pendingFileName, pendingExtension);
                } else {
                    this.viewHelper.showToast("授予权限被拒绝");
                }
                break;
            default:
                // Any other request code goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDynamicsPage(ProjectDynamicResult pageResult) {
        // A null or empty page ends paging: load-more is disabled and the bottom progress view is
        // removed.
        if (dynamicList != null && pageResult != null
            && pageResult.getProjectDynamicList() != null
            && pageResult.getProjectDynamicList().size() > 0) {
            final List<ProjectDynamicEntity> list = pageResult.getProjectDynamicList();
            // The authors from the new page are added, and the whole members list, not only the
            // new authors, is sent to getExpertInfos.
            members.addAll(ExpertUtils.leaguersFromDynamics(list));
            if (members != null && members.size() > 0) {
                Observable<List<ExpertInfo>> observable = getComponents().getProfileDomain().getExpertInfos(members);
                this.rxViewHelper.subscribe(observable, new Action1<List<ExpertInfo>>() {
                    @Override
                    public void call(List<ExpertInfo> experts) {
                        // list is final, so the callback appends exactly this page once the
                        // experts arrive.
                        appendDynamicEntries(list, experts);
                    }
                });
            }
        } else {
            mRecyclerView.disableLoadmore();
            adapter.setCustomLoadMoreView(null);
        }
    }

    private void appendDynamicEntries(List<ProjectDynamicEntity> list, List<ExpertInfo> experts) {
        // The page is appended only when the expert lookup returns at least one entry; otherwise
        // the adapter keeps its current data.
        if (experts != null && experts.size() > 0) {
            expertInfoMap = ExpertUtils.mapById(experts);
            dynamicList.addAll(list);
            adapter.setData(dynamicList, expertInfoMap);
        }
    }

    /**
     * The fab click reaches here through the binder's debounced listener; the new topic is tied to
     * this projectId.
     */
    @OnClick(R.id.fab)
    void toAddCycleIntroduceActivity() {
        Analytics.logProjectPublishButton(activity);
        Intent intent = new Intent();
        intent.setClass(activity, AddTopicActivity.class);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first show, so the initial detail load comes from here rather than
        // from onCreate.
        refreshData();
    }
}
