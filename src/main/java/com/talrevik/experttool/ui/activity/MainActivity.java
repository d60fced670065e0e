/*
 * Hosts the app's three bottom tabs and routes launches that carry push extras. onCreate builds
 * the tabs, handles the phone-state permission, reports a device registration as "new" or "open"
 * depending on whether the stored version changed, and forwards intent extras to a target
 * activity. onPostCreate wires tab selection to a fragment navigator and reselects the saved
 * position. Between onResume and onPause the activity listens on an event bus and recomputes the
 * project and profile tab badges from stored notification records, which needs the tab holders
 * created in onCreate.
 */
package com.talrevik.experttool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.component.rx.RxHelper;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.PermissionUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.ForceLoginActivity;
import com.talrevik.experttool.component.NavigationManager2;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentMessage;
import com.talrevik.experttool.model.dto.MessageResult;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.event.MyNotificationEvent;
import com.talrevik.experttool.ui.fragment.DiscoveryFragment;
import com.talrevik.experttool.ui.fragment.MyProfileFragment;
import com.talrevik.experttool.ui.fragment.MyProjectListFragment;
import com.talrevik.experttool.utils.CommonAPIUtils;
import com.talrevik.experttool.service.ProjectService.TypeParameter;
import com.umeng.update.UmengUpdateAgent;

import icepick.State;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.observers.Subscribers;

public class MainActivity extends ForceLoginActivity {

    /**
     * 当前选中的tab
     */
    @State
    int currentTabPosition;

    /**
     * Filled during ButterKnife.bind in onCreate, so it is usable only after that call.
     */
    @Bind(R.id.tabs_bottom_bar)
    public TabLayout mTabsBottomBar;

    /**
     * Holders for the first and third tabs, kept so refreshBadges can toggle their icon badges;
     * the middle tab's holder is not kept.
     */
    private TabViewHolder projectTab;

    private TabViewHolder profileTab;

    private App app = App.getInstance();

    /**
     * Created anew in each onResume and unsubscribed in onPause, so notification events are
     * handled only while the activity is resumed.
     */
    private Subscriber<Void> notificationSubscriber;

    /**
     * Set in onPostCreate before the tab listener is attached, so the listener can use it from its
     * first call.
     */
    NavigationManager2 navigationManager;

    /**
     * Reference to the activity for use inside anonymous listeners, where this means the listener.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Tabs must exist before onPostCreate selects currentTabPosition and before refreshBadges
        // reads the tab holders.
        requireLogin();

        // When requestPermission returns true the app secret is read now; otherwise the same read
        // is done in onRequestPermissionsResult for request code 1.
        if(PermissionUtils.requestPermission(this, Manifest.permission.READ_PHONE_STATE, 1)) {
            App.getInstance().getEnv().getAppSecret();
        }

        // Registration is reported only when the app is not already in the foreground; with stored
        // version A and current version B it sends "new", and matching versions send "open".
        if(!app.isForeground()) {
            String oldVersion = getSharedPreferences("appLastVersionName", Context.MODE_PRIVATE).getString("appLastVersionName", "");

            //版本号与上次记录的不同,说明是更新后首次启动
            if(!app.getAppVersion().equals(oldVersion)) {
                CommonAPIUtils.registerPushDevice("new");
            }
            //没有更新版本
            else {
                CommonAPIUtils.registerPushDevice("open");
            }
        }

        // The current version is stored after the comparison, so the next launch of the same
        // version reports "open".
        ActivityUtils.putString(getSharedPreferences("appLastVersionName", Context.MODE_PRIVATE), "appLastVersionName", app.getAppVersion());

        UmengUpdateAgent.update(this);

        final Bundle extras = getIntent().getExtras();

        // ActionType picks the route, ActionName and ActionValue become one key/value pair for the
        // target, and taskid and messageid are passed along; missing keys fall back to -1 or empty
        // strings.
        if (extras != null) {
            final int actionType = extras.getInt("ActionType", -1);
            String ActionName = extras.getString("ActionName", "");
            String ActionValue = extras.getString("ActionValue", "");

            final String taskid = extras.getString("taskid", "");
            final String messageid = extras.getString("messageid", "");

            // A negative action type, including the -1 default, routes nothing.
            if (actionType >= 0) {
                // Type 37 needs the message detail from the project domain before a target can be
                // chosen, so it is fetched asynchronously and routed in the callback; other types
                // map straight to an activity class.
                if (actionType == 37) {
                    Observable<MessageResult> observable = App.getInstance().getComponents().getProjectDomain().getInvestmentMessageDetail(ActionValue);
                    new RxHelper(App.getInstance().getComponents().getSchedulers()).subscribe(observable,
                            new Action1<MessageResult>() {
                                @Override
                                public void call(final MessageResult messageResult) {
                                    routeInvestmentMessage(extras, taskid, messageid, messageResult);
                                }
                            });
                } else {
                    try {
                        // The code's activity name is joined to the app's ui.activity package,
                        // e.g. name X loads Constants.PACKAGE_NAME + ".ui.activity.X"; any failure
                        // in lookup or launch is caught here and nothing is started.
                        String activityName = Constants.PushType.getClassNameByCode(actionType);
                        Class<?> cls = Class.forName(Constants.PACKAGE_NAME + ".ui.activity." + activityName);
                        if (cls != null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(this, cls);
                            // The target receives ActionValue under the key named by ActionName
                            // rather than under a fixed key.
                            bundle.putString(ActionName, ActionValue);

                            bundle.putString("taskid", taskid);
                            bundle.putString("messageid", messageid);

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Chooses a screen for an investment message and starts it with the push extras plus taskid
     * and messageid. Type 1 opens the join-request screen with expert, module, status and operator
     * details; types 11 and 13 open a list or apply screen for module type 34, or a project detail
     * or apply screen for module type 35. Any other combination leaves the Intent without a
     * component and returns without starting anything.
     */
    private void routeInvestmentMessage(Bundle extras, String taskid, String messageid, MessageResult messageResult) {

        InvestmentMessage investmentMessage = messageResult.getInvestmentMessageInfo();
        Map<String, InvestmentEntity> investmentMap = messageResult.getInvestmentMap();
        Map<String, ProjectEntity> projectMap = messageResult.getProjectMap();

        // Without the message info nothing can be routed; the two maps may still be null and are
        // checked in each branch.
        if (investmentMessage == null) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (investmentMessage.type == 1) {
            intent.setClass(this, RequestJoinGroupActivity.class);
            intent.putExtra("extra_expert_id", investmentMessage.tgtExpertId);

            // The module name is looked up with moduleId as a string key, e.g. moduleId 7 reads
            // entry "7"; if the map is null the action line is left out.
            if (investmentMessage.moduleType == 34 && investmentMap != null) {

                intent.putExtra("extra_message_action", "申请加入 " + investmentMap.get(String.valueOf(investmentMessage.moduleId)).getName());

            } else if (investmentMessage.moduleType == 35 && projectMap != null) {

                intent.putExtra("extra_message_action", "申请加入 " + projectMap.get(String.valueOf(investmentMessage.moduleId)).getName());

            }

            intent.putExtra("extra_message_info", investmentMessage.content);
            intent.putExtra("extra_message_module_type", investmentMessage.moduleType);
            intent.putExtra("extra_message_module_id", investmentMessage.moduleId);
            intent.putExtra("extra_message_status", investmentMessage.status);
            // The operator name comes from the locally stored expert record, and an unknown admin
            // id gives an empty name.
            ExpertInfo operator = getComponents().getExpertInfoDao().findByExpertId(investmentMessage.adminExpertId);
            intent.putExtra("extra_message_operator_name", operator == null ? "" : operator.name);


        } else if (investmentMessage.type == 11 || investmentMessage.type == 13) {
            if (investmentMessage.moduleType == 34 && investmentMap != null) {
                if (investmentMessage.type == 11) {
                    intent.setClass(this, InvestmentProjectListActivity.class);
                    intent.putExtra("investmentId", String.valueOf(investmentMessage.moduleId));
                    intent.putExtra("title", investmentMap.get(String.valueOf(investmentMessage.moduleId)).getName());

                } else if (investmentMessage.type == 13) {

                    intent = new Intent(this, InvestmentDetailForApplyActivity.class);
                    intent.putExtra("investmentId", String.valueOf(investmentMessage.moduleId));
                }

            } else if (investmentMessage.moduleType == 35) {
                if (investmentMessage.type == 11) {
                    intent.setClass(this, ProjectDetailActivity.class);
                    intent.putExtra("projectId", String.valueOf(investmentMessage.moduleId));

                } else if (investmentMessage.type == 13) {
                    intent = new Intent(this, ProjectDetailForApplyActivity.class);
                    intent.putExtra("projectId", String.valueOf(investmentMessage.moduleId));
                }
            }
        }

        // These go into the push extras, which are merged into the Intent after the type-specific
        // extras.
        extras.putString("taskid", taskid);
        extras.putString("messageid", messageid);

        // No class was set for this type and module-type pair, so there is no screen to open.
        if (intent.getComponent() == null) {
            return;
        }

        // setFlags replaces any flags set earlier with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the phone-state request made in onCreate; when verifyPermissions
        // accepts the results the app secret is read, and other codes go to the parent.
        switch (requestCode) {
            case 1://READ_PHONE_STATE权限申请
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    App.getInstance().getEnv().getAppSecret();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the project, discovery and profile tabs in that order, which must match the fragment
     * order given to the navigator in onPostCreate.
     */
    private void requireLogin() {
        projectTab = createTab(R.string.bottom_bar_item_project, R.drawable.ic_project_selector);
        createTab(R.string.bottom_bar_item_discovery, R.drawable.ic_discovery_selector);
        profileTab = createTab(R.string.bottom_bar_item_profile, R.drawable.ic_profile_selector);
    }

    /**
     * Inflates a custom tab view, adds the tab unselected so nothing is selected until
     * onPostCreate picks currentTabPosition, and binds a holder to the same view for later badge
     * changes.
     */
    private TabViewHolder createTab(int title, int icon) {
        View tabContent = getLayoutInflater().inflate(R.layout.item_bottom_bar_tab, null);
        TabLayout.Tab projectTab = mTabsBottomBar.newTab().setCustomView(tabContent)
                .setText(title)
                .setIcon(icon);
        mTabsBottomBar.addTab(projectTab, false);
        return new TabViewHolder(tabContent);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fragments are listed in tab order, so the tab position is also the navigator index:
        // position 1 shows DiscoveryFragment.
        navigationManager = new NavigationManager2(this, R.id.layout_main_content, false,
                MyProjectListFragment.class, DiscoveryFragment.class, MyProfileFragment.class);
        mTabsBottomBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored before navigating so a later state save keeps the tab
                // that is shown.
                currentTabPosition = tab.getPosition();
                navigationManager.navigateTo(currentTabPosition);
                if (currentTabPosition == 0) {
                    Analytics.logMainTabSwitchProject(activity);
                } else if (currentTabPosition == 1) {
                    Analytics.logMainTabSwitchDiscover(activity);
                } else if (currentTabPosition == 2) {
                    Analytics.logMainTabSwitchMe(activity);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting the restored position fires the listener above, which shows the matching
        // fragment; on a fresh start the position is 0, the project tab.
        mTabsBottomBar.getTabAt(currentTabPosition).select();
    }

    /**
     * Recomputes badges from every stored notification record of the signed-in expert. Unclicked
     * project-dynamic records are summed, e.g. counts 2 and 0 give 2 and show the project dot; an
     * auth-progress record shows the profile dot only when its count is positive and it is
     * unclicked. Without records or a session the badges are left as they are.
     */
    private void refreshBadges() {
        List<MyNotification> list =  getComponents().getNotificationRecordDao().findAll();

        UserSession userSession = (UserSession) getComponents().getSessionHolder().getSession();
        if(list == null || userSession == null) return;
        long expertId = userSession.getUserId();

        // set badges
        int projectCnt = 0;
        for (int i = 0; i < list.size(); i++) {
            MyNotification badge = list.get(i);
            if (badge.type == TypeParameter.TYPE_PROJECT_DYNAMIC && badge.expertId == expertId && !badge.clicked) {
                projectCnt += badge.itemCount;
            } else if (badge.type == TypeParameter.TYPE_AUTH_PROGRESS && badge.expertId == expertId) {
                if (badge.itemCount > 0 && !badge.clicked) {
                    // If several auth-progress records match, the last one in the list decides the
                    // profile badge.
                    profileTab.mIcon.showCirclePointBadge();
                } else {
                    profileTab.mIcon.hiddenBadge();
                }
            }
        }


        if (projectCnt > 0) {
            projectTab.mIcon.showCirclePointBadge();
        } else {
            projectTab.mIcon.hiddenBadge();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Badges are refreshed on each resume so record changes made while paused, when no bus
        // events arrive, are shown.
        refreshBadges();

        notificationSubscriber = Subscribers.create(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNotificationEvent(aVoid);
            }
        });

        // Each MyNotificationEvent posted on the bus re-runs refreshBadges through this
        // subscriber.
        RxBus.getInstance().register(MyNotificationEvent.class, notificationSubscriber);
    }

    private void onNotificationEvent(Void aVoid) {
        refreshBadges();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing ends delivery of bus events until the next onResume creates a new
        // subscriber.
        if(notificationSubscriber != null) {
            notificationSubscriber.unsubscribe();
        }
    }

    /**
     * Holds the badge-capable icon and the label of one custom tab view, bound when the tab is
     * created.
     */
    class TabViewHolder {
        @Bind(android.R.id.icon)
        BGABadgeImageView mIcon;
        @Bind(android.R.id.text1)
        TextView mText1;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
