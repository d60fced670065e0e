/*
 * Shows the user's projects in a swipe-refreshable list with paged loading, and floats projects
 * with unread dynamic notifications to the top with a badge. onResume refreshes the message badge,
 * reloads the list and registers for notification events, and onPause unsubscribes. Each list
 * result passes through applyResult or appendResult into the adapter and then through
 * markBadgedProjects, which reorders the adapter's list in place. A floating add menu leads to
 * project creation or, after an authentication-level check, to creating an investment circle.
 */
package com.talrevik.experttool.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.ProjectListResult;
import com.talrevik.experttool.model.event.MyNotificationEvent;
import com.talrevik.experttool.ui.activity.AddInvestmentActivity;
import com.talrevik.experttool.ui.activity.AddProjectActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.MessageActivity;
import com.talrevik.experttool.ui.activity.UploadBusinessCardActivity;
import com.talrevik.experttool.ui.activity.UserAuthenticationActivity;
import com.talrevik.experttool.ui.adapter.MyProjectListAdapter;
import com.talrevik.experttool.widget.GuideDialogViewPager;
import com.talrevik.experttool.service.ProjectService.TypeParameter;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.observers.Subscribers;

/**
 * 项目列表
 *
 */
public class MyProjectListFragment extends AppBaseFragment {
    @Bind(R.id.add_cycle_ll)
    LinearLayout mAddCycleLl;
    @Bind(R.id.add_layout)
    LinearLayout mAddLayout;
    @Bind(R.id.add_project)
    TextView mAddProject;
    @Bind(R.id.add_project_ll)
    LinearLayout mAddProjectLl;
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;

    private MainActivity activity;
    /**
     * Counts pages loaded so far, starting at 1; loadNextPage advances it and loadPage uses it to
     * size a full reload.
     */
    private int pageIndex = 1;
    MyProjectListAdapter adapter = null;
    /**
     * Holds the list from the last result; applyResult replaces it, appendResult grows it, and
     * both hand it to the adapter.
     */
    List<ProjectEntity> projects = new ArrayList<>();
    @Bind(R.id.region_left_button)
    BGABadgeRelativeLayout mRegionLeftButton;
    /**
     * A fresh subscriber is made on each resume and unsubscribed on pause.
     */
    private Subscriber<Void> notificationSubscriber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_list, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    void setupViews() {
        // Any scroll or finger-down in the list hides the add menu that toAdd opens.
        mRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {

            }

            @Override
            public void onScrollChanged(int i, boolean b, boolean b1) {

                mAddLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDownMotionEvent() {
                mAddLayout.setVisibility(View.GONE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyProjectListAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getEmptyView().setOnClickListener(this::onEmptyViewClick);
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 2：下拉刷新
                loadPage(2);
            }
        });
    }

    /**
     * Switches the host's bottom bar to the tab at index 1, using the activity captured in
     * onAttach.
     */
    private void onEmptyViewClick(View view) {
        activity.mTabsBottomBar.getTabAt(1).select();
    }

    void loadFirstPage() {
        loadPage(1);
    }

    /**
     * loadStatus 2 is the pull-to-refresh path, which also stops the refresh spinner; any other
     * value only applies the result. Either way it fetches page 1 with a page size of pageIndex *
     * 20, so every page loaded so far comes back in one request: after two loadNextPage calls
     * pageIndex is 3 and 60 items are requested.
     */
    private void loadPage(int loadStatus) {
        Observable<ProjectListResult> projectListObservable = getComponents().getProjectDomain().loadProjectList(1, pageIndex * 20);
        if (loadStatus == 2) {
            this.rxViewHelper.subscribe(projectListObservable, this::onRefreshResult);
        } else {
            this.rxViewHelper.subscribe(projectListObservable, this::onLoadMoreResult);
        }
    }

    private void onRefreshResult(ProjectListResult result) {
        applyResult(result);
        mRecyclerView.setRefreshing(false);
    }

    private void onLoadMoreResult(ProjectListResult result) {
        applyResult(result);
    }

    /**
     * pageIndex is advanced before the request, so the first call after the initial load fetches
     * page 2 with size 20, and the rows are appended rather than replacing the list.
     */
    public void loadNextPage() {
        pageIndex++;
        Observable<ProjectListResult> projectListObservable = getComponents().getProjectDomain().loadProjectList(pageIndex, 20);
        this.rxViewHelper.subscribe(projectListObservable, this::appendResult);
    }

    private void applyResult(ProjectListResult result) {
        // Shows the guide dialog once: the preference flag reads false until the first result
        // arrives, then is set true so later loads skip it.
        SharedPreferences preferences = activity.getSharedPreferences("guidex3", Context.MODE_PRIVATE);
        boolean guide=ActivityUtils.getBoolean(preferences,"guidex3");
        if (!guide){
            GuideDialogViewPager.display(activity,"");
            ActivityUtils.putBoolean(preferences,"guidex3",true);
        }
        projects = result.getProjectList();
        // Load-more is switched on only when the result holds at least 20 projects, a full page; a
        // shorter list means nothing further to page in. The listener is registered again on each
        // such result.
        if (projects != null && projects.size() >= 20) {
            mRecyclerView.enableLoadmore();
            View view = LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null);
            adapter.setCustomLoadMoreView((View) view);
            mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int i, int i1) {
                    if (i > 20) {//当前的数量大于每一次加载的项目数量才会加载下一页
                        loadNextPage();
                    }
                }
            });
        }
        // markBadgedProjects then reads the list back from the adapter to set badges and reorder
        // it.
        adapter.setProjects(projects);
        markBadgedProjects();
    }

    public void appendResult(ProjectListResult result) {
        // A missing or empty page ends paging: load-more is disabled and the rows are redrawn
        // unchanged. A null projects field, left when a previous result had no list, takes the
        // same path.
        if (projects == null || result == null || result.getProjectList() == null || result.getProjectList().size() <= 0) {
            mRecyclerView.disableLoadmore();
            adapter.notifyDataSetChanged();
            return;
        }

        List<ProjectEntity> appendProjects = result.getProjectList();
        // Appending keeps the rows already loaded; the badge pass then sorts the combined list, so
        // badged projects from the new page rise above older unbadged ones.
        projects.addAll(appendProjects);
        adapter.setProjects(projects);
        markBadgedProjects();
    }

    @OnClick(R.id.action_image)
    void toAdd() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.add_cycle_ll)
    void toAddCycle() {
        // Fetches the current session user's expert info; onAuthInfo then decides whether the user
        // may create a circle.
        UserSession userSession = (UserSession) App.getInstance().getComponents().getSessionHolder().getSession();
        long userId = userSession.getUserId();
        Observable<ExpertInfo> expertInfoObservable = getComponents().getProfileDomain().getExpertInfo(userId, true);
        this.rxViewHelper.subscribeDefault(expertInfoObservable, this::onAuthInfo);
    }

    private void onAuthInfo(ExpertInfo expertInfo) {
        // Only authLevel 1 opens the circle-creation screen, hiding the add menu and logging the
        // entry first; every other level gets the certification dialog.
        int authLevel = expertInfo.getAuthLevel();
        if (authLevel == 1) {
            mAddLayout.setVisibility(View.GONE);
            Analytics.logCreateGroupEntered(activity);
            Intent intent = new Intent();
            intent.setClass(activity, AddInvestmentActivity.class);
            startActivity(intent);
        } else {
            showCertifyDialog();
        }
    }
    /**
     * 提示认证对话框
     */
    void showCertifyDialog(){
        new MaterialDialog.Builder(activity)
                .title("提示")
                .content("实名认证后可以创建自己的投资圈，请前往认证。")
                .positiveText("认证")
                .negativeText("取消")
                .positiveColorRes(R.color.C3)
                .negativeColorRes(R.color.C3)
                .cancelable(false)
                .onPositive(this::onCertifyDialogAction)
                .show();
    }
    /**
     * Runs on the positive button only. A userAuthenticationProgress of 1 leads to the
     * business-card upload screen, and any other value leads to the authentication screen.
     */
    private void onCertifyDialogAction(MaterialDialog dialog, DialogAction which) {
        ExpertInfo userSession = getComponents().getExpertInfoDao().findCurrent();
        if(userSession.userAuthenticationProgress==1){
            getActivity().startActivity(new Intent(getActivity(), UploadBusinessCardActivity.class));
        }else{
            getActivity().startActivity(new Intent(getActivity(), UserAuthenticationActivity.class));
        }
    }

    @OnClick(R.id.add_project_ll)
    void toAddProject() {
        // The add menu is hidden before leaving so it is closed when the user comes back.
        mAddLayout.setVisibility(View.GONE);
        Analytics.logCreateProjectEntered(activity);
        Intent intent = new Intent();
        intent.setClass(activity, AddProjectActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity field is set only for a MainActivity host; setupViews, the empty-view
        // handler and the add actions all read it.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the generated binder, which nulls the six view fields.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.region_left_button)
    public void onClick() {
        // Opens the message screen from the left badge button, logging the entry first.
        Analytics.logMessageEntryCount(activity);
        getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
    }

    /**
     * Sets showBadge on each adapter project that has a project-dynamic notification with the same
     * project id, then sorts badged projects to the front. A badge shows only when that
     * notification is unclicked and has a positive itemCount. Projects without a matching
     * notification keep their previous showBadge, and only the first matching notification per
     * project is used.
     */
    private void markBadgedProjects() {
        List<ProjectEntity> projects = adapter.getProjects();
        if (projects == null) return;
        // With no notifications no project is badged, but the rows are still refreshed below.
        List<MyNotification> notifications = getComponents().getNotificationRecordDao().findAll();

        for (int i = 0; i < projects.size(); i++) {
            ProjectEntity project = projects.get(i);
            MyNotification notification = null;
            for (int j = 0; j < notifications.size(); j++) {
                MyNotification n = notifications.get(j);
                if (n.type == TypeParameter.TYPE_PROJECT_DYNAMIC && n.moduleId == project.getProjectId()) {
                    notification = n;
                    break;
                }
            }
            if (notification != null) {
                project.showBadge = !notification.clicked && notification.itemCount > 0;
            }
        }
        // Collections.sort is stable, so server order is kept within the badged and unbadged
        // groups: with A, B badged, C, D badged the result is B, D, A, C.
        Collections.sort(projects, (a, b) -> compareByBadge(a, b));
        adapter.notifyDataSetChanged();
    }

    /**
     * Ranks badged before unbadged and treats any two with the same flag as equal.
     */
    private static int compareByBadge(ProjectEntity a, ProjectEntity b) {
        if (a.showBadge && !b.showBadge) return -1;
        else if (!a.showBadge && b.showBadge) return 1;
        return 0;
    }

    private void updateBadges(boolean markBadgedProject) {
        // Sums unread items from the community-message and trend-remind records, counting a record
        // only if it exists and is unclicked. Counts of 2 and 3 give 5 and show the dot, while two
        // clicked records give 0 and hide it.
        MyNotification myProjectNotification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_COMMUNITY_MESSAGE);
        MyNotification notification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_TREND_REMIND);
        int unreadItemCount = 0;
        if (myProjectNotification != null && !myProjectNotification.clicked) {
            unreadItemCount += myProjectNotification.itemCount;
        }
        if (notification != null && !notification.clicked) {
            unreadItemCount += notification.itemCount;
        }

        if (unreadItemCount > 0) {
            mRegionLeftButton.showCirclePointBadge();
        } else {
            mRegionLeftButton.hiddenBadge();
        }

        // This flag is true only from the notification event; onResume passes false because the
        // result of loadFirstPage runs the project badge pass anyway.
        if (markBadgedProject) {
            markBadgedProjects();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBadges(false);
        loadFirstPage();
        // A new subscriber is needed on each resume, since the previous one was unsubscribed in
        // onPause.
        this.notificationSubscriber = Subscribers.create(this::onNotificationEvent);
        RxBus.getInstance().register(MyNotificationEvent.class, this.notificationSubscriber);
    }

    private void onNotificationEvent(Void aVoid) {
        updateBadges(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subscriber is null if the fragment pauses before its first resume.
        if (this.notificationSubscriber != null) {
            this.notificationSubscriber.unsubscribe();
        }
    }
}
