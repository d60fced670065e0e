package com.talrevik.experttool.messages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.talrevik.experttool.background.PollingService;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.MessageActivity;
import com.talrevik.experttool.ui.activity.QuitGroupInfoActivity;
import com.talrevik.experttool.ui.activity.RequestJoinGroupActivity;
import com.talrevik.experttool.ui.activity.SplashActivity;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;
import com.talrevik.experttool.ui.activity.URLDetailActivity;
import com.talrevik.experttool.utils.CommonAPIUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.bingoogolapple.badgeview.BGABadgeable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The message centre, join requests, trend reminders, push notices, device registration, polling and badges. */
public class MessagesTest extends ServerTestBase {

    /** CommonAPIUtils keeps the App of the first test that loaded it: each test's App is a new process's. */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(CommonAPIUtils.class, "app", app());
    }

    @Test
    public void messageCentreHasTwoBadgedTabsAndChoosingOneMarksItsNoticesRead() {
        String a = "13800012001", b = "13800012002", c = "13800012003";
        signIn(a, "secret123", "Ann");
        server.register(b, "secret123", "Bob");
        server.register(c, "secret123", "Cid");
        server.act(b, "/topic/addComment", "topicId", topic(a, project(a, "Solar", -1), "Panels"), "content", "nice");
        server.act(b, "/investment/addApplyInvestment", "investmentId", circle(a, "Angels", 1), "content", "let me in");
        sync();
        NotificationRecordDao notices = components().getNotificationRecordDao();

        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> list(m, R.id.list_community_message).getAdapter().getItemCount() == 1);
        TabLayout tabs = (TabLayout) m.findViewById(R.id.layout_message_tabs);
        assertEquals(2, tabs.getTabCount());
        assertFalse(badge(tabs, 0).isShowBadge());   // the community tab shows first
        assertTrue(notices.findByType(107).clicked);
        assertTrue(badge(tabs, 1).isShowBadge());

        tabs.getTabAt(1).select();
        assertFalse(badge(tabs, 1).isShowBadge());
        assertTrue(notices.findByType(101).clicked);

        server.act(c, "/investment/addApplyInvestment", "investmentId", circle(a, "Seed", 1), "content", "me too");
        sync();
        waitFor(() -> badge(tabs, 0).isShowBadge());
        assertFalse(badge(tabs, 1).isShowBadge());   // polled again with nothing new, the read trends stay read
        tabs.getTabAt(0).select();
        assertFalse(badge(tabs, 0).isShowBadge());
        assertTrue(notices.findByType(107).clicked);
    }

    @Test
    public void communityMessagesNameWhoDidWhatWhereAndLeadToTheirScreens() throws Exception {
        String a = "13800012011", b = "13800012012", d = "13800012013", e = "13800012014";
        signIn(a, "secret123", "Ann");
        server.register(b, "secret123", "Bob");
        server.register(d, "secret123", "Dan");
        server.register(e, "secret123", "Eve");
        long aId = server.expertId(a);
        long angels = 0;
        for (int i = 1; i <= 17; i++)
            server.act(b, "/investment/addApplyInvestment", "investmentId", angels = circle(a, "Angels " + i, 1), "content", "hi " + i);
        long ec = circle(e, "Eve's circle", 1), ep = project(e, "Eve's project", -1), solar = project(a, "Solar", -1, d);
        server.act(a, "/investment/addApplyInvestment", "investmentId", ec, "content", "me too");
        server.act(e, "/investment/addInvestmentExpert", "investmentId", ec, "expertId", aId, "type", 0);
        server.act(a, "/investment/addApplyProject", "projectId", ep, "content", "and me");
        server.act(e, "/investment/updateApplyDeclined", "moduleId", ep, "moduleType", 35, "tgtExpertId", aId);
        server.act(e, "/investment/updateInvestmentExpert", "investmentId", ec, "expertId", aId, "type", 0, "status", 100);
        server.act(d, "/investment/exitProject", "projectId", solar);

        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = list(m, R.id.list_community_message);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(List.of("Dan|退出了项目|Solar", "Eve|将你移出了投资圈|Eve's circle", "Eve|拒绝你加入项目|Eve's project",
                "Eve|同意你加入投资圈|Eve's circle", "Bob|申请加入 Angels 17|hi 17|同意"), rows(list).subList(0, 5));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);   // load more
        waitFor(() -> rows(list).size() == 21 && rows(list).get(20).equals("Bob|申请加入 Angels 1|hi 1|同意"));

        server.register("13800012015", "secret123", "Cid");
        server.act("13800012015", "/investment/addApplyInvestment", "investmentId", circle(a, "Seed", 1), "content", "new");
        pull(list);
        waitFor(() -> rows(list).get(0).equals("Cid|申请加入 Seed|new|同意"));

        row(list, 5).findViewById(R.id.button_message_join_investment_community_request).performClick();   // Bob, Angels 17
        waitFor(() -> rows(list).get(5).equals("Bob|申请加入 Angels 17|hi 17|已同意"));
        assertEquals(2, server.act(a, "/investment/investmentInfo", "investmentId", angels).getIntValue("leaguerCount"));

        row(list, 1).performClick();
        QuitGroupInfoActivity q = launch(next(m, QuitGroupInfoActivity.class));
        waitFor(() -> "Dan".equals(text(q, R.id.text_profile_nickname)));
        assertEquals("退出了项目：Solar", text(q, R.id.text_quit_group_message));

        row(list, 4).performClick();
        assertEquals(String.valueOf(ec), next(m, InvestmentProjectListActivity.class).getStringExtra("investmentId"));
        row(list, 6).performClick();
        next(m, RequestJoinGroupActivity.class);
    }

    @Test
    public void aJoinRequestIsAcceptedOrDeclinedAndOnceHandledShowsWhoHandledIt() throws Exception {
        String a = "13800012021", b = "13800012022", c = "13800012023";
        signIn(a, "secret123", "Ann");
        server.register(b, "secret123", "Bob");
        server.register(c, "secret123", "Cid");
        long angels = circle(a, "Angels", 1), solar = project(a, "Solar", -1);
        server.act(b, "/investment/addApplyInvestment", "investmentId", angels, "content", "let me in");
        server.act(c, "/investment/addApplyProject", "projectId", solar, "content", "me too");
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = list(m, R.id.list_community_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        RequestJoinGroupActivity cid = open(m, list, 0);
        waitFor(() -> "Cid".equals(text(cid, R.id.text_profile_nickname)));
        assertEquals("申请加入项目", text(cid, R.id.text_title));
        assertEquals("申请加入 Solar|me too", text(cid, R.id.text_message_action) + "|" + text(cid, R.id.text_message_info));
        assertEquals(View.GONE, cid.findViewById(R.id.text_request_result_message).getVisibility());
        cid.findViewById(R.id.button_accept).performClick();
        waitFor(cid::isFinishing);
        assertEquals(2, server.act(a, "/investment/projectInfo", "projectId", solar).getIntValue("leaguerCount"));

        RequestJoinGroupActivity bob = open(m, list, 1);
        assertEquals("申请加入投资圈", text(bob, R.id.text_title));
        bob.findViewById(R.id.button_decline).performClick();
        waitFor(bob::isFinishing);
        assertEquals(1, server.act(a, "/investment/investmentInfo", "investmentId", angels).getIntValue("leaguerCount"));
        assertEquals(13, server.act(b, "/investment/myInvestmentMessageList").getJSONArray("investmentMessageList").getJSONObject(0).getIntValue("type"));

        pull(list);
        waitFor(() -> rows(list).equals(List.of("Cid|申请加入 Solar|me too|已同意", "Bob|申请加入 Angels|let me in|已拒绝")));
        RequestJoinGroupActivity handled = open(m, list, 1);
        assertEquals("已被Ann拒绝", text(handled, R.id.text_request_result_message));
        assertEquals(View.GONE, handled.findViewById(R.id.region_request_operate_buttons).getVisibility());
    }

    @Test
    public void trendRemindersListRepliesInMyProjectsAndARowOpensItsTopic() {
        String a = "13800012031", b = "13800012032";
        signIn(a, "secret123", "Ann");
        server.register(b, "secret123", "Bob");
        long topic = topic(a, project(a, "Solar", -1), "Panels");
        server.act(b, "/topic/addComment", "topicId", topic, "content", "nice");
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.layout_message_tabs)).getTabAt(1).select();
        RecyclerView list = list(m, R.id.list_trend_remind);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Bob|刚刚|nice|回复了我的话题：Panels"), rows(list));
        row(list, 0).performClick();
        assertEquals(String.valueOf(topic), next(m, TopicDetailActivity.class).getStringExtra("topicId"));

        for (int i = 0; i < 44; i++)   // three pages, each reached by scrolling to the end
            server.act(b, "/topic/addComment", "topicId", topic, "content", "more " + i);
        pull(list);
        waitFor(() -> rows(list).size() == 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).size() == 40);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).size() == 45);
    }

    @Test
    public void theReceiverKeepsThePushIdAndAClickedNoticeOpensTheScreenItsActionNames() throws Exception {
        String a = "13800012041", b = "13800012042";
        signIn(a, "secret123", "Ann");
        server.register(b, "secret123", "Bob");
        long aId = server.expertId(a), angels = circle(a, "Angels", 1);
        server.act(b, "/investment/addApplyInvestment", "investmentId", angels, "content", "let me in");
        long mid = server.act(a, "/investment/myInvestmentMessageList").getJSONArray("investmentMessageList").getJSONObject(0).getLongValue("investmentMessageId");

        int reports = server.deviceReports().size();
        push(null, registered("reg-1"));
        push(null, registered("reg-1"));
        assertEquals("reg-1", app().getPushDeviceId());
        push(null, registered("reg-2"));
        assertEquals("reg-2", app().getPushDeviceId());
        waitFor(() -> server.deviceReports().size() == reports + 2);   // bound and anonymous, for the change only
        assertTrue(reported("reg-2", "deviceIdChanged", aId));

        running(true);
        push("clicked", notice(37, mid));
        Intent join = nextActivity();
        assertEquals(RequestJoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("申请加入 Angels", join.getStringExtra("extra_message_action"));
        assertEquals(angels, join.getLongExtra("extra_message_module_id", 0));
        assertEquals(0, join.getIntExtra("extra_message_status", -1));
        push("clicked", notice(9, 77));
        assertEquals("77", nextActivity().getStringExtra("topicId"));
        push("clicked", notice(6, "http://example.org/x"));
        Intent url = nextActivity();
        assertEquals(URLDetailActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("http://example.org/x", url.getStringExtra("url"));

        server.act(a, "/investment/addInvestmentExpert", "investmentId", angels, "expertId", server.expertId(b), "type", 0);
        running(false);
        push("clicked", notice(37, mid));
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        launch(main);
        RequestJoinGroupActivity handled = launch(nextActivity());
        assertEquals("已被Ann同意", text(handled, R.id.text_request_result_message));
        assertEquals(View.GONE, handled.findViewById(R.id.region_request_operate_buttons).getVisibility());
    }

    @Test
    public void theDeviceIsReportedAtStartAndOnReturnFromTheBackgroundBoundToTheExpert() {
        String a = "13800012051";
        signIn(a, "secret123", "Ann");
        long aId = server.expertId(a);
        push(null, registered("reg-6"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> reported("reg-6", "new", aId));   // the first start after an install

        ActivityController<MessageActivity> m = Robolectric.buildActivity(MessageActivity.class).setup();
        foreground(false);
        m.pause().stop();
        foreground(true);
        m.restart().resume();
        waitFor(() -> reported("reg-6", "turnover", aId));
    }

    @Test
    public void pollingKeepsNoticesAndBadgesCurrentWhileSignedInAndSurvivesAFailedPoll() {
        String a = "13800012061", b = "13800012062", d = "13800012063";
        signIn(a, "secret123", "Ann");
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(PollingService.class.getName(), start.getComponent().getClassName());
        server.register(b, "secret123", "Bob");
        server.register(d, "secret123", "Dan");
        long solar = project(a, "Solar", -1, d);
        NotificationRecordDao notices = components().getNotificationRecordDao();
        ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class, start).create().startCommand(0, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> notices.findByType(107) != null);
        assertFalse(badge(main, 0) || badge(main, 2) || ((BGABadgeable) main.findViewById(R.id.region_left_button)).isShowBadge());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        settle(5500);
        shadowOf(cm).setActiveNetworkInfo(online);

        server.act(b, "/investment/addApplyInvestment", "investmentId", circle(a, "Angels", 1), "content", "let me in");
        topic(d, solar, "Wind");
        server.reviewAuth(a, true);
        waitFor(() -> badge(main, 0) && badge(main, 2) && ((BGABadgeable) main.findViewById(R.id.region_left_button)).isShowBadge());

        components().getAuthDomain().logout().toBlocking().single();
        Intent stop = shadowOf(app()).getNextStartedService();
        assertTrue(stop.getBooleanExtra(PollingService.extraTurnOff, false));
        polling.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(polling.get()).isStoppedBySelf());
    }

    // ------------------------------------------------------------------ helpers

    private static long topic(String author, long project, String title) {
        return server.act(author, "/topic/addTopic", "projectId", project, "title", title, "content", title + " text").getLongValue("topicId");
    }

    /** Taps the row and shows the screen it starts. */
    private static <T extends Activity> T open(Activity a, RecyclerView list, int i) throws Exception {
        row(list, i).performClick();
        return launch(next(a));
    }

    private static boolean reported(String deviceId, String src, long expert) {
        return server.deviceReports().stream().anyMatch(r -> deviceId.equals(r.getString("deviceId")) && src.equals(r.getString("src"))
                && !r.containsKey("sign") && Long.valueOf(expert).equals(r.get("user")));
    }

    /** What the push service broadcasts to the app's receiver: a message, "clicked" or "arrived" for a notice. */
    private static void push(String event, Serializable message) {
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_EVENT, event));
        idle();
    }

    private static MiPushCommandMessage registered(String regId) {
        MiPushCommandMessage m = new MiPushCommandMessage();
        m.setCommand("register");
        m.setCommandArguments(List.of(regId));
        return m;
    }

    private static MiPushMessage notice(int type, Object value) {
        MiPushMessage m = new MiPushMessage();
        m.setMessageId("msg-" + type);
        m.setContent(new JSONObject().fluentPut("alert", "hello").fluentPut("action", new JSONObject().fluentPut("type", type)
                .fluentPut("value", String.valueOf(value))).toJSONString());
        return m;
    }

    /** The system's list of tasks: the app's task while it runs. */
    private static void running(boolean yes) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(yes ? List.of(task) : List.of());
    }

    /** The importance the system gives the app's process: foreground, or in the background after Home. */
    private static void foreground(boolean yes) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        p.importance = yes ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
    }

    /** One poll of the notices, as PollingService runs it. */
    private static void sync() {
        components().getProjectDomain().syncNotifications().toBlocking().single();
    }

    private static BGABadgeable badge(TabLayout tabs, int i) {
        return (BGABadgeable) tabs.getTabAt(i).getCustomView().findViewById(R.id.badge);
    }

    private static RecyclerView list(Activity a, int id) {
        return ((UltimateRecyclerView) a.findViewById(id)).mRecyclerView;
    }

    /** Each row as the list draws it: its shown texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            List<String> texts = visibleTexts(h.itemView);
            if (!texts.isEmpty()) rows.add(String.join("|", texts));
        }
        return rows;
    }

    /** The row on screen at this position, scrolled into sight. */
    private static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
