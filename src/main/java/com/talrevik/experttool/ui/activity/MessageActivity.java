/*
 * Shows community messages and trend reminders as two tabs over a view pager and keeps their
 * unread dots in step with stored notification records. Tabs are created in onPostCreate, then tab
 * and page changes are linked both ways and the saved tab is reselected. Selecting a tab, or
 * pausing the activity, marks the matching notification types clicked; while resumed, bus events
 * re-run the badge check.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.widget.EmptyOnTabSelectedListener;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.event.MyNotificationEvent;
import com.talrevik.experttool.ui.adapter.MessageViewPagerAdapter;
import com.talrevik.experttool.widget.SwipeBackViewPager;
import com.talrevik.experttool.service.ProjectService.TypeParameter;

import icepick.State;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Subscriber;
import rx.functions.Action1;
import rx.observers.Subscribers;

public class MessageActivity extends ForceLoginSwipeBackActivity {

    private final Logger logger = LoggerFactory.getLogger();

    Activity activity = this;

    /**
     * Index of the shown tab, 0 for community messages and 1 for trend reminders, kept across
     * recreation.
     */
    @State
    int currentTab;

    @Bind(R.id.layout_message_viewpager)
    SwipeBackViewPager mLayoutMessageViewpager;
    @Bind(R.id.layout_message_tabs)
    TabLayout mLayoutMessageTabs;

    private TabViewHolder communityTab;
    private TabViewHolder trendsTab;
    private Subscriber<Void> notificationSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_message;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Tab order must match the page order of MessageViewPagerAdapter, because the tab position
        // is used directly as the page index.
        communityTab = createTab(R.string.title_community_message);
        trendsTab = createTab(R.string.title_trends_remind);

        // bind view
        mLayoutMessageViewpager.setAdapter(new MessageViewPagerAdapter(getSupportFragmentManager()));
        // Page swipes select the matching tab, and the tab listener below moves the pager, so both
        // stay on the same index.
        mLayoutMessageViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mLayoutMessageTabs));
        mLayoutMessageTabs.setOnTabSelectedListener(new EmptyOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Any position other than 0 counts as the trends tab, here and in markTabRead.
                if(position == 0) {
                    Analytics.logMessageReminder(activity);
                } else {
                    Analytics.logDynamicReminder(activity);
                }

                currentTab = position;
                markTabRead(position);

                mLayoutMessageViewpager.setCurrentItem(position);
            }
        });

        // Selecting the saved tab fires the listener, which logs the switch and marks that tab
        // read; the pager is then set to the same index.
        mLayoutMessageTabs.getTabAt(currentTab).select();
        mLayoutMessageViewpager.setCurrentItem(currentTab);
    }

    /**
     * Inflates a custom tab view, adds it unselected, and binds a holder to that view so its badge
     * can be toggled.
     */
    private TabViewHolder createTab(int resid) {
        View tabContent = getLayoutInflater().inflate(R.layout.tab_message, null);
        TabLayout.Tab projectTab = mLayoutMessageTabs.newTab().setCustomView(tabContent)
                .setText(resid);
        mLayoutMessageTabs.addTab(projectTab, false);
        return new TabViewHolder(tabContent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows or hides both tab badges from the stored records each time the activity resumes.
        requireLogin();

        notificationSubscriber = Subscribers.create(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNotificationEvent(aVoid);
            }
        });
        RxBus.getInstance().register(MyNotificationEvent.class, notificationSubscriber);
    }

    private void onNotificationEvent(Void aVoid) {
        requireLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(notificationSubscriber != null) {
            notificationSubscriber.unsubscribe();
        }

        // Both types are marked clicked on pause, whichever tab was viewed, so their dots stay
        // hidden on the next resume.
        getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_COMMUNITY_MESSAGE);
        getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_TREND_REMIND);
    }

    /**
     * Marks the notification type of the given tab clicked and hides that tab's badge; any
     * position other than 0 maps to the trends tab.
     */
    final void markTabRead(int position) {
        TabViewHolder tabHolder;
        if(position == 0) {
            tabHolder = communityTab;
            getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_COMMUNITY_MESSAGE);
        } else
        {
            tabHolder = trendsTab;
            getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_TREND_REMIND);
        }
        tabHolder.mBadge.hiddenBadge();
    }

    /**
     * Each badge shows only when a record of its type exists with a positive count and is not yet
     * clicked, and a missing record hides it. The tab holders are created in onPostCreate, so this
     * needs to run after that.
     */
    private void requireLogin() {
        MyNotification notification;
        notification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_COMMUNITY_MESSAGE);
        if (notification != null && notification.itemCount > 0 && !notification.clicked) {
            communityTab.mBadge.showCirclePointBadge();
        } else {
            communityTab.mBadge.hiddenBadge();
        }

        notification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_TREND_REMIND);
        if (notification != null && notification.itemCount > 0 && !notification.clicked) {
            trendsTab.mBadge.showCirclePointBadge();
        } else {
            trendsTab.mBadge.hiddenBadge();
        }
    }

    /**
     * Holds the badge frame and title of one custom tab view, bound when the tab is created.
     */
    class TabViewHolder {
        @Bind(R.id.badge)
        BGABadgeFrameLayout mBadge;
        @Bind(android.R.id.text1)
        TextView mTextTitle;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
