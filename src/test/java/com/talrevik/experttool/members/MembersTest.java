package com.talrevik.experttool.members;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.talrevik.common.widget.SideBar;
import com.talrevik.experttool.R;
import com.talrevik.experttool.circles.Screens;
import com.talrevik.experttool.ui.activity.AddLeaguerActivity;
import com.talrevik.experttool.ui.activity.LeaguerManageActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.SearchContactActivity;
import com.talrevik.experttool.ui.activity.SearchMobileActivity;
import com.talrevik.experttool.ui.activity.SelectCountryCodeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Member lists and roles, connections, adding by mobile, from contacts, and inviting. */
@Config(qualifiers = "h2000dp")   // a tall screen: every row of a list is in sight
public class MembersTest extends Screens {
    String owner;

    /** A Spinner tells of a new selection at its next layout, as on a device, not at once. */
    @BeforeClass
    public static void deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void memberListSortsByRoleThenLetterWithSideBarSearchAndRoleChange() {
        owner("13800100001", "Olive");
        long c = circle(owner, "Circle", 1);
        long quinn = join(c, "13800100002", "Quinn"), zed = join(c, "13800100003", "Zed");
        long amy = join(c, "13800100004", "Amy");
        join(c, "13800100005", "李雷");
        join(c, "13800100006", "Bob");
        server.act(owner, "/investment/updateInvestmentExpert", "investmentId", c, "expertId", quinn, "type", 1);
        LeaguerManageActivity a = Robolectric.buildActivity(LeaguerManageActivity.class, new Intent()
                .putExtra("investmentId", String.valueOf(c)).putExtra("leaguer_type", 2).putExtra("isManager", 1).putExtra("isOwner", 1)).setup().get();
        assertEquals("成员列表", text(a, R.id.text_title));
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 6);
        assertEquals(asList("Olive", "Quinn", "Amy", "Bob", "李雷", "Zed"), names(list));
        assertEquals(asList("创建者 (1人)", "管理员 (1人)", "A (1人)", "B (1人)", "L (1人)", "Z (1人)"), headers(list));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.spinner).getVisibility());   // not on my own row
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.spinner).getVisibility());

        SideBar bar = (SideBar) a.findViewById(R.id.side_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.layout(0, 0, 20, 270);   // 27 letters, 10px each
        assertNull(row(list, 5, 120));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 265, 0));   // "Z"
        assertNotNull(row(list, 5, 120));

        type(a, R.id.mobile, "am");
        assertEquals(asList("Amy"), names(list));
        type(a, R.id.mobile, "13800100005");
        assertEquals(asList("李雷"), names(list));
        type(a, R.id.mobile, "lei");
        assertEquals(asList("李雷"), names(list));
        type(a, R.id.mobile, "");
        assertEquals(6, count(list));

        Spinner s = (Spinner) row(list, 2).findViewById(R.id.spinner);   // Amy
        assertEquals("设为管理员", s.getItemAtPosition(0));
        s.setSelection(0);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, role(c, amy));
        waitFor(() -> headers(list).equals(asList("创建者 (1人)", "管理员 (2人)", "B (1人)", "L (1人)", "Z (1人)")));
        s = (Spinner) row(list, 5).findViewById(R.id.spinner);   // Zed
        assertEquals("移除", s.getItemAtPosition(1));
        s.setSelection(1);
        waitFor(() -> count(list) == 5);
        assertEquals(-1, role(c, zed));
    }

    @Test
    public void aProjectAdminMayOnlyRemovePlainMembers() {
        owner("13800100071", "Ola");
        long p = project(owner, "Tide", -1);
        long[] ids = new long[3];
        String[] names = {"Ann", "Ben", "Cid"};
        for (int i = 0; i < 3; i++) {
            ids[i] = server.register("1380010007" + (i + 2), "pw123456", names[i]);
            server.act(owner, "/investment/addProjectExpert", "projectId", p, "expertId", ids[i]);
        }
        server.act(owner, "/investment/updateProjectExpert", "projectId", p, "expertId", ids[0], "type", 1);
        components().getAuthDomain().loginByPassword("86", "13800100072", "pw123456").toBlocking().single();   // Ann
        LeaguerManageActivity a = Robolectric.buildActivity(LeaguerManageActivity.class, new Intent()
                .putExtra("projectId", String.valueOf(p)).putExtra("leaguer_type", 2).putExtra("isManager", 1).putExtra("isOwner", 0)).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 4);
        assertEquals(asList("Ola", "Ann", "Ben", "Cid"), names(list));
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) shown.add(row(list, i).findViewById(R.id.spinner).getVisibility());
        assertEquals(asList(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), shown);
        Spinner s = (Spinner) row(list, 2).findViewById(R.id.spinner);
        assertEquals(1, s.getAdapter().getCount());
        assertEquals("移除", s.getItemAtPosition(0));
        s.setSelection(0);
        waitFor(() -> count(list) == 3);
        assertEquals("成员已移除", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, role(p, ids[1]));
    }

    @Test
    public void connectionsCanBeAddedToAProjectOrCircle() {
        owner("13800100011", "Carla");
        long x = circle("13800100011", "Old circle", 1);
        long dan = join(x, "13800100012", "Dan"), eve = join(x, "13800100013", "Eve");
        long p = project("13800100011", "Solo", -1);
        long y = circle("13800100011", "New circle", 1);
        String[][] targets = {{"projectId", String.valueOf(p)}, {"investmentId", String.valueOf(y)}};
        for (String[] t : targets) {
            LeaguerManageActivity a = Robolectric.buildActivity(LeaguerManageActivity.class, new Intent()
                    .putExtra(t[0], t[1]).putExtra("leaguer_type", 1)).setup().get();
            assertEquals("可能认识的人", text(a, R.id.text_title));
            assertEquals(View.GONE, a.findViewById(R.id.side_bar).getVisibility());
            UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
            waitFor(() -> count(list) == 2);
            View r = row(list, names(list).indexOf("Eve"));
            assertEquals("添加", texts(r, R.id.action).get(0));
            click(r.findViewById(R.id.action));
            waitFor(() -> count(list) == 1);
            assertEquals(asList("Dan"), names(list));
            assertEquals(0, role(Long.parseLong(t[1]), eve));
        }
        assertEquals(-1, role(p, dan));
    }

    @Test
    public void circleMembersCanBeAddedToTheCirclesProject() {
        owner("13800100021", "Gus");
        long c = circle("13800100021", "Hub", 1);
        join(c, "13800100022", "Hal");
        long ida = join(c, "13800100023", "Ida");
        long p = project("13800100021", "Spoke", c, "13800100022");
        ProjectDetailActivity feed = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("projectId", String.valueOf(p))).setup().get();
        waitFor(() -> "2位成员".equals(text(feed, R.id.leaguer_count)));
        click(feed, R.id.add_member);
        LeaguerManageActivity a = Robolectric.buildActivity(LeaguerManageActivity.class, next(feed, LeaguerManageActivity.class)).setup().get();
        assertEquals("Hub", text(a, R.id.text_title));
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 3);
        assertEquals(asList("Gus", "Hal", "Ida"), names(list));
        assertEquals(asList("已添加", "已添加", "添加"), actions(list));
        click(row(list, 2).findViewById(R.id.action));
        waitFor(() -> actions(list).equals(asList("已添加", "已添加", "已添加")));
        assertEquals(0, role(p, ida));
        menu(a, R.id.action_add);
        assertEquals(String.valueOf(c), next(a, AddLeaguerActivity.class).getStringExtra("investmentId"));
    }

    @Test
    public void searchByMobileAddsAnExpertOrInvitesTheNumberBySms() {
        owner("13800100031", "Jo");
        long c = circle("13800100031", "Reef", 1);
        long kai = server.register("13800100032", "pw123456", "Kai");
        SearchMobileActivity a = Robolectric.buildActivity(SearchMobileActivity.class,
                new Intent().putExtra("investmentId", String.valueOf(c))).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        type(a, R.id.mobile, "13800100032");
        click(a, R.id.sendText);
        waitFor(() -> count(list) == 1);
        assertEquals(asList("Kai", "13800100032", "添加"), texts(row(list, 0), R.id.name, R.id.mobile, R.id.action));
        click(row(list, 0).findViewById(R.id.action));
        waitFor(() -> texts(row(list, 0), R.id.action).equals(asList("已添加")));
        assertEquals(0, role(c, kai));

        type(a, R.id.mobile, "13900100033");
        click(a, R.id.sendText);
        waitFor(() -> texts(row(list, 0), R.id.name).equals(asList("未注册")));
        click(row(list, 0).findViewById(R.id.action));
        Intent sms = next(a);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900100033", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请你加入「Reef」"));
        long newcomer = server.register("13900100033", "pw123456", "Lu");   // the invitation holds when the number registers
        assertEquals(0, role(c, newcomer));
    }

    @Test
    public void searchByMobileInAProjectWithCountryCode() {
        owner("13800100041", "Mo");
        long p = project("13800100041", "Pod", -1);
        long ned = server.register("13800100042", "pw123456", "Ned");
        SearchMobileActivity a = Robolectric.buildActivity(SearchMobileActivity.class,
                new Intent().putExtra("projectId", String.valueOf(p))).setup().get();
        click(a, R.id.country_code);
        Intent pick = next(a, SelectCountryCodeActivity.class);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_raw_country_code", "852"));
        assertEquals("+852", text(a, R.id.country_code));
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        type(a, R.id.mobile, "13800100042");
        click(a, R.id.sendText);
        waitFor(() -> count(list) == 1);
        click(row(list, 0).findViewById(R.id.action));
        waitFor(() -> texts(row(list, 0), R.id.action).equals(asList("已添加")));   // searched again
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, role(p, ned));
        type(a, R.id.mobile, "");
        click(a, R.id.sendText);   // a blank number clears the list
        assertEquals(0, count(list));
    }

    @Test
    public void contactsAreListedWithTheirStatusAndAddedOrInvited() {
        owner("13800100051", "Pia");
        long c = circle("13800100051", "Lake", 1);
        join(c, "13800100052", "Rex");
        long sue = server.register("13800100053", "pw123456", "Sue");
        Contacts.rows = new String[][]{{"Zoe Rex", "138 0010 0052"}, {"Amy Sue", "+86 138-0010-0053"}, {null, "13900100054"}, {"Bob", "13900100055"}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchContactActivity a = Robolectric.buildActivity(SearchContactActivity.class,
                new Intent().putExtra("investmentId", String.valueOf(c))).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 4);
        assertEquals(asList("13900100054", "Amy Sue", "Bob", "Zoe Rex"), names(list));
        assertEquals(asList("邀请", "添加", "邀请", "已添加"), actions(list));
        assertEquals(asList("# (1人)", "A (1人)", "B (1人)", "Z (1人)"), headers(list));

        click(row(list, 1).findViewById(R.id.action));
        waitFor(() -> actions(list).get(1).equals("已添加"));
        assertEquals(0, role(c, sue));
        click(row(list, 2).findViewById(R.id.action));
        Intent sms = next(a);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900100055", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("「Lake」"));

        type(a, R.id.mobile, "bo");
        assertEquals(asList("Bob"), names(list));
        type(a, R.id.mobile, "");
        SideBar bar = (SideBar) a.findViewById(R.id.side_bar);
        bar.layout(0, 0, 20, 270);
        assertNull(row(list, 3, 70));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 265, 0));   // "Z"
        assertNotNull(row(list, 3, 70));
    }

    @Test
    public void weChatInviteSharesTheServersInvitation() {
        owner("13800100061", "Uma");
        long c = circle("13800100061", "Bay", 1);
        AddLeaguerActivity a = Robolectric.buildActivity(AddLeaguerActivity.class,
                new Intent().putExtra("investmentId", String.valueOf(c))).setup().get();
        click(a, R.id.weixin);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());   // no WeChat here: the user picks the app
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Bay", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Uma邀请你加入「Bay」") && text.contains(server.url() + "/invite/"));
    }

    @Test
    public void addMemberEntriesOpenTheirScreensForTheProjectOrCircle() {
        AddLeaguerActivity a = Robolectric.buildActivity(AddLeaguerActivity.class,
                new Intent().putExtra("investmentId", "7").putExtra("projectId", "9")).setup().get();
        click(a, R.id.mobile);
        assertEquals("9", next(a, SearchMobileActivity.class).getStringExtra("projectId"));
        click(a, R.id.contact);
        assertEquals("9", next(a, SearchContactActivity.class).getStringExtra("projectId"));
        click(a, R.id.connection);
        Intent i = next(a, LeaguerManageActivity.class);
        assertEquals(asList("9", 1), asList(i.getStringExtra("projectId"), i.getIntExtra("leaguer_type", 0)));
        a = Robolectric.buildActivity(AddLeaguerActivity.class, new Intent().putExtra("investmentId", "7")).setup().get();
        click(a, R.id.contact);
        i = next(a, SearchContactActivity.class);
        assertEquals(asList("7", null), asList(i.getStringExtra("investmentId"), i.getStringExtra("projectId")));
    }

    // ------------------------------------------------------------------ helpers

    /** The phone's contacts as ContactsContract serves them: display name and number. */
    public static class Contacts extends ReadOnlyProvider {
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : rows) {
                List<Object> v = new ArrayList<>();
                for (String col : projection)
                    v.add(col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? r[1] : col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? r[0] : null);
                c.addRow(v);
            }
            return c;
        }
    }

    /** Signs in the expert who owns what the test builds. */
    long owner(String mobile, String name) {
        owner = mobile;
        return signIn(mobile, "pw123456", name).expertInfo.expertId;
    }

    /** Registers an expert whom the owner adds to the circle. */
    long join(long circle, String mobile, String name) {
        long id = server.register(mobile, "pw123456", name);
        server.act(owner, "/investment/addInvestmentExpert", "investmentId", circle, "expertId", id);
        return id;
    }

    /** The expert's role in the circle or project on the server, -1 when not a member. */
    int role(long module, long expert) {
        for (Object o : server.act(owner, "/investment/projectLeaguerList", "projectId", module).getJSONArray("leaguerList"))
            if (((JSONObject) o).getLongValue("expertId") == expert) return ((JSONObject) o).getIntValue("type");
        return -1;
    }

    static List<String> names(UltimateRecyclerView list) {
        return column(list, R.id.name);
    }

    static List<String> actions(UltimateRecyclerView list) {
        return column(list, R.id.action);
    }

    static List<String> column(UltimateRecyclerView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++) l.add(texts(row(list, i), id).get(0));
        return l;
    }

    /** The section headers, each drawn above the first row of its section. */
    static List<String> headers(UltimateRecyclerView list) {
        StickyRecyclerHeadersAdapter ad = (StickyRecyclerHeadersAdapter) list.mRecyclerView.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++)
            if (i == 0 || ad.getHeaderId(i) != ad.getHeaderId(i - 1)) l.add(header(list, i));
        return l;
    }
}
