package com.talrevik.experttool.circles;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.talrevik.experttool.R;
import com.talrevik.experttool.domain.ProjectDomain;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentListFrontResult;
import com.talrevik.experttool.repository.JsonCacheDao;
import com.talrevik.experttool.ui.activity.AddIntroduceActivity;
import com.talrevik.experttool.ui.activity.AddInvestmentActivity;
import com.talrevik.experttool.ui.activity.AddInvestmentDoneActivity;
import com.talrevik.experttool.ui.activity.AddLeaguerActivity;
import com.talrevik.experttool.ui.activity.AddProjectActivity;
import com.talrevik.experttool.ui.activity.ApplyActivity;
import com.talrevik.experttool.ui.activity.InvestmentDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.talrevik.experttool.ui.activity.InvestmentSettingActivity;
import com.talrevik.experttool.ui.activity.LeaguerManageActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.MyInvestmentActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity;
import com.talrevik.experttool.ui.fragment.DiscoveryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Creating circles, my circles, a circle's projects and settings, discovery and applying. */
public class CirclesTest extends Screens {

    @Test
    public void createCircleOpensDoneScreenWhichLeadsOn() {
        long me = signIn("13800090001", "pw123456", "Olga").expertInfo.expertId;
        AddInvestmentActivity a = Robolectric.buildActivity(AddInvestmentActivity.class).setup().get();
        type(a, R.id.name, "Angels");
        assertEquals("14", text(a, R.id.name_length));
        click(a, R.id.type_ll);
        click(a, R.id.team_ll);
        assertEquals("投资客户交流", text(a, R.id.type_value));
        click(a, R.id.visibility_ll);
        click(a, R.id.private_ll);
        assertEquals("不可见", text(a, R.id.visibility_value));
        edit(a, R.id.introduce_ll, "Early rounds");
        assertEquals("Early rounds", text(a, R.id.introduce_content));

        menu(a, R.id.action_finish);
        Intent done = next(a, AddInvestmentDoneActivity.class);
        long id = Long.parseLong(done.getStringExtra("investmentId"));
        JSONObject c = server.act("13800090001", "/investment/investmentInfo", "investmentId", id);
        assertEquals("Angels", c.getString("name"));
        assertEquals("Early rounds", c.getString("description"));
        assertEquals(1, c.getIntValue("type"));
        assertEquals(0, c.getIntValue("visibility"));
        assertEquals(me, c.getLongValue("expertId"));
        assertEquals("Angels", done.getStringExtra("investmentName"));

        AddInvestmentDoneActivity d = Robolectric.buildActivity(AddInvestmentDoneActivity.class, done).setup().get();
        click(d, R.id.add_leaguer);
        Intent next = next(d, AddLeaguerActivity.class);
        assertEquals(String.valueOf(id), next.getStringExtra("investmentId"));
        click(d, R.id.add_project);
        next = next(d, AddProjectActivity.class);
        assertEquals("Angels", next.getStringExtra("investmentName"));
        click(d, R.id.button_navigate);
        next(d, MainActivity.class);
    }

    @Test
    public void aCircleNeedsATypeAndIsPublicUnlessChosenOtherwise() {
        signIn("13800090081", "pw123456", "Nia");
        AddInvestmentActivity a = Robolectric.buildActivity(AddInvestmentActivity.class).setup().get();
        type(a, R.id.name, "Plain");
        menu(a, R.id.action_finish);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        click(a, R.id.type_ll);
        click(a, R.id.person_ll);
        menu(a, R.id.action_finish);
        long id = Long.parseLong(next(a, AddInvestmentDoneActivity.class).getStringExtra("investmentId"));
        JSONObject c = server.act("13800090081", "/investment/investmentInfo", "investmentId", id);
        assertEquals(asList("Plain", 0, 1), asList(c.getString("name"), c.getIntValue("type"), c.getIntValue("visibility")));
    }

    @Test
    public void introduceEditorReturnsTheTextWithEachCallersResultCodeWithinItsLimit() {
        String[][] titles = {{null, "1"}, {"名字", "2"}, {"公司", "3"}, {"个人简介", "4"}};
        for (String[] t : titles) {
            Intent in = new Intent().putExtra("introduce", "x");
            if (t[0] != null) in.putExtra("title", t[0]);
            AddIntroduceActivity a = Robolectric.buildActivity(AddIntroduceActivity.class, in).setup().get();
            assertEquals(t[0] == null ? "介绍" : t[0], text(a, R.id.text_title));
            assertEquals("199", text(a, R.id.length));   // the default limit is 200
            menu(a, R.id.action_finish);
            assertEquals(Integer.parseInt(t[1]), shadowOf(a).getResultCode());
        }
        AddIntroduceActivity a = Robolectric.buildActivity(AddIntroduceActivity.class, new Intent()
                .putExtra("introduce", "abc").putExtra("title", "公司").putExtra("length", 5)).setup().get();
        assertEquals("2", text(a, R.id.length));
        EditText in = (EditText) a.findViewById(R.id.introduce);   // a paste two over the limit, mid-text
        in.setSelection(1);
        in.onCreateInputConnection(new EditorInfo()).commitText("WXYZ", 1);
        assertEquals(asList("aWXbc", 3), asList(text(a, R.id.introduce), in.getSelectionStart()));
        type(a, R.id.introduce, "abcdef");
        assertEquals("abcde", text(a, R.id.introduce));
        assertEquals("0", text(a, R.id.length));
        assertEquals("你输入的字数已经超过限制！", ShadowToast.getTextOfLatestToast());
        click(a, R.id.button_navigate);   // the toolbar's back arrow returns the text too
        assertTrue(a.isFinishing());
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("abcde", shadowOf(a).getResultIntent().getStringExtra("introduce"));
    }

    @Test
    public void myCirclesShowOwnersCountsAndClosedStateAndLeadToProjectsAndSettings() {
        long me = signIn("13800090011", "pw123456", "Mia").expertInfo.expertId;
        server.register("13800090012", "pw123456", "Pete");
        long alpha = circle("13800090011", "Alpha", 1);
        long beta = circle("13800090012", "Beta", 1);
        server.act("13800090012", "/investment/addInvestmentExpert", "investmentId", beta, "expertId", me);
        server.act("13800090012", "/investment/updateInvestment", "investmentId", beta, "status", 1);
        long p = project("13800090011", "Seed fund", alpha);

        MyInvestmentActivity a = Robolectric.buildActivity(MyInvestmentActivity.class).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 2);
        View b = row(list, 0);   // newest first
        assertEquals(asList("Beta", "圈主:Pete", "2投资者", "0项目"), texts(b, R.id.name, R.id.owner, R.id.investor_count, R.id.project_count));
        assertEquals(View.VISIBLE, b.findViewById(R.id.close).getVisibility());
        View al = row(list, 1);
        assertEquals(asList("Alpha", "圈主:Mia", "1投资者", "1项目"), texts(al, R.id.name, R.id.owner, R.id.investor_count, R.id.project_count));
        assertEquals(View.GONE, al.findViewById(R.id.close).getVisibility());

        al.performClick();
        Intent open = next(a, InvestmentProjectListActivity.class);
        assertEquals(String.valueOf(alpha), open.getStringExtra("investmentId"));
        InvestmentProjectListActivity pl = Robolectric.buildActivity(InvestmentProjectListActivity.class, open).setup().get();
        assertEquals("Alpha", text(pl, R.id.text_title));
        UltimateRecyclerView projects = (UltimateRecyclerView) pl.findViewById(R.id.recycler_view);
        waitFor(() -> count(projects) == 1);
        View pr = row(projects, 0);
        assertEquals("Seed fund", texts(pr, R.id.name).get(0));
        pr.performClick();
        Intent feed = next(pl, ProjectDetailActivity.class);
        assertEquals(String.valueOf(p), feed.getStringExtra("projectId"));
        menu(pl, R.id.action_setting);
        Intent set = next(pl, InvestmentSettingActivity.class);
        assertEquals(String.valueOf(alpha), set.getStringExtra("investmentId"));
    }

    @Test
    public void myCirclesLoadMoreAndRefresh() throws Exception {
        signIn("13800090021", "pw123456", "Max");
        for (int i = 1; i <= 21; i++) circle("13800090021", "C" + i, 1);
        MyInvestmentActivity a = Robolectric.buildActivity(MyInvestmentActivity.class).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 20);
        row(list, 20);   // the load-more row comes into sight
        waitFor(() -> count(list) >= 21);
        idle();
        assertEquals(21, count(list));
        assertEquals("C1", texts(row(list, 20), R.id.name).get(0));   // no page twice
        circle("13800090021", "C22", 1);
        pull(list.mRecyclerView);
        waitFor(() -> count(list) == 22);
        assertEquals("C22", texts(row(list, 0), R.id.name).get(0));
    }

    @Test
    public void circleSettingsShowTheCircleAndSaveTheIntroductionOnLeaving() {
        signIn("13800090031", "pw123456", "Sam");
        long g = server.act("13800090031", "/investment/addInvestment", "name", "Gamma", "description", "Old intro",
                "type", 2, "visibility", 1).getLongValue("investmentId");
        for (String m : new String[]{"13800090032", "13800090033"}) {
            long id = server.register(m, "pw123456", "M" + m.substring(9));
            server.act("13800090031", "/investment/addInvestmentExpert", "investmentId", g, "expertId", id);
        }
        InvestmentSettingActivity a = Robolectric.buildActivity(InvestmentSettingActivity.class,
                new Intent().putExtra("investmentId", String.valueOf(g))).setup().get();
        waitFor(() -> text(a, R.id.name).equals("Gamma"));
        assertEquals("投资圈设置", text(a, R.id.text_title));
        assertEquals("3位成员", text(a, R.id.leaguer_count));
        assertEquals("投资关系维护", text(a, R.id.type));
        assertEquals("可见", text(a, R.id.visibility));
        assertEquals("Old intro", text(a, R.id.introduce_content));
        assertEquals("关闭投资圈", text(a, R.id.button));
        ViewGroup avatars = (ViewGroup) a.findViewById(R.id.avatar_container);
        waitFor(() -> avatars.getChildCount() == 3);

        click(a, R.id.invite_ll);
        next(a, AddLeaguerActivity.class);
        click(a, R.id.leaguer_ll);
        Intent members = next(a, LeaguerManageActivity.class);
        assertEquals(2, members.getIntExtra("leaguer_type", 0));
        assertEquals(1, members.getIntExtra("isOwner", 0));
        click(a, R.id.introduce_ll);
        Intent edit = next(a, AddIntroduceActivity.class);
        assertEquals("Old intro", edit.getStringExtra("introduce"));
        shadowOf(a).receiveResult(edit, 1, new Intent().putExtra("introduce", "New intro"));
        assertEquals("New intro", text(a, R.id.introduce_content));
        click(a, R.id.button_navigate);
        waitFor(a::isFinishing);
        assertEquals("New intro", server.act("13800090031", "/investment/investmentInfo", "investmentId", g).getString("description"));
    }

    @Test
    public void ownerClosesAndMemberExitsAfterConfirming() {
        signIn("13800090041", "pw123456", "Kim");
        long g = circle("13800090041", "Delta", 1);
        long ann = server.register("13800090042", "pw123456", "Ann");
        server.act("13800090041", "/investment/addInvestmentExpert", "investmentId", g, "expertId", ann);

        InvestmentSettingActivity a = settings(g);
        click(a, R.id.button);
        confirm();
        confirm();   // closing asks twice
        next(a, MyInvestmentActivity.class);
        assertEquals(1, server.act("13800090041", "/investment/investmentInfo", "investmentId", g).getIntValue("status"));
        InvestmentSettingActivity closed = settings(g);
        assertEquals("投资圈设置(已关闭)", text(closed, R.id.text_title));
        assertEquals(View.GONE, closed.findViewById(R.id.button).getVisibility());
        click(closed, R.id.button_navigate);
        waitFor(closed::isFinishing);
        assertEquals(1, server.act("13800090041", "/investment/investmentInfo", "investmentId", g).getIntValue("status"));

        components().getAuthDomain().loginByPassword("86", "13800090042", "pw123456").toBlocking().single();
        long h = circle("13800090041", "Echo", 1);
        server.act("13800090041", "/investment/addInvestmentExpert", "investmentId", h, "expertId", ann);
        InvestmentSettingActivity m = settings(h);
        click(m, R.id.invite_ll);
        assertEquals("您无权邀请", ShadowToast.getTextOfLatestToast());
        click(m, R.id.introduce_ll);
        assertEquals("您无权修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        InvestmentSettingActivity viewed = settings(h);
        click(viewed, R.id.button_navigate);
        waitFor(viewed::isFinishing);   // leaving sends the introduction unchanged, which a member may do
        assertEquals("退出投资圈", text(m, R.id.button));
        click(m, R.id.button);
        confirm();
        next(m, MyInvestmentActivity.class);
        assertEquals(1, server.act("13800090041", "/investment/investmentInfo", "investmentId", h).getIntValue("leaguerCount"));
    }

    @Test
    public void discoveryListsPublicCirclesAndProjectsLeadingToTheirApplyScreens() {
        signIn("13800090051", "pw123456", "Dora");
        server.register("13800090052", "pw123456", "Wes");
        long pub = server.act("13800090052", "/investment/addInvestment", "name", "Open circle", "description", "We fund robots",
                "type", 1, "visibility", 1).getLongValue("investmentId");
        circle("13800090052", "Hidden circle", 0);
        long proj = server.act("13800090052", "/investment/addProject", "name", "Rover", "description", "", "investmentId", pub,
                "visibility", 1).getLongValue("projectId");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs_bottom_bar)).getTabAt(1).select();
        idle();
        DiscoveryFragment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof DiscoveryFragment) f = (DiscoveryFragment) x;
        UltimateRecyclerView list = (UltimateRecyclerView) f.getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 2);
        View c = row(list, 0), pr = row(list, 1);
        assertEquals(asList("Open circle", "圈主:Wes", "1投资者", "1项目"), texts(c, R.id.name, R.id.owner, R.id.investor_count, R.id.project_count));
        assertEquals(asList("Rover", "Open circle"), texts(pr, R.id.name, R.id.investment));
        assertEquals(asList("热门投资圈", "热门项目"), asList(header(list, 0), header(list, 1)));
        assertNotNull(new JsonCacheDao(app()).readObject(ProjectDomain.discoveryListKey, InvestmentListFrontResult.class).getInvestmentList());

        c.performClick();
        Intent detail = next(main, InvestmentDetailForApplyActivity.class);
        InvestmentDetailForApplyActivity d = Robolectric.buildActivity(InvestmentDetailForApplyActivity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.name).equals("圈主:Wes"));
        assertEquals(asList("Open circle", "We fund robots", "1项目"), asList(text(d, R.id.text_title), text(d, R.id.brief), text(d, R.id.project_count)));
        click(d, R.id.apply);
        Intent apply = next(d, ApplyActivity.class);
        assertEquals(String.valueOf(pub), apply.getStringExtra("investmentId"));
        assertEquals("Wes", ((ExpertInfo) apply.getParcelableExtra("expertInfo")).name);

        pr.performClick();
        detail = next(main, ProjectDetailForApplyActivity.class);
        ProjectDetailForApplyActivity pd = Robolectric.buildActivity(ProjectDetailForApplyActivity.class, detail).setup().get();
        waitFor(() -> text(pd, R.id.name).equals("Wes"));
        assertEquals(asList("Rover", "Open circle", "暂无项目介绍"), asList(text(pd, R.id.text_title), text(pd, R.id.investment), text(pd, R.id.brief)));
        click(pd, R.id.apply);
        apply = next(pd, ApplyActivity.class);
        assertEquals(String.valueOf(proj), apply.getStringExtra("projectId"));
    }

    @Test
    public void applyingToACircleOrProjectReachesTheOwner() {
        long me = signIn("13800090061", "pw123456", "Ivy").expertInfo.expertId;
        server.register("13800090062", "pw123456", "Owen");
        long c = circle("13800090062", "Fox", 1);
        long p = project("13800090062", "Kit", c);
        String[][] targets = {{"investmentId", String.valueOf(c), "申请加入投资圈"}, {"projectId", String.valueOf(p), "申请加入项目"}};
        for (String[] t : targets) {
            ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class, new Intent().putExtra(t[0], t[1])).setup().get();
            assertEquals(t[2], text(a, R.id.text_title));
            type(a, R.id.introduce, "I back hardware");
            menu(a, R.id.action_send);
            next(a, MainActivity.class);
            JSONObject msg = server.act("13800090062", "/investment/myInvestmentMessageList", "typeList", 1)
                    .getJSONArray("investmentMessageList").getJSONObject(0);
            assertEquals(asList(1, t[1], "I back hardware", me), asList(msg.getIntValue("type"), msg.getString("moduleId"),
                    msg.getString("content"), msg.getLongValue("tgtExpertId")));
        }
    }

    @Test
    public void applyNeedsATextOfAtMost200Characters() {
        signIn("13800090071", "pw123456", "Zoe");
        long c = circle("13800090071", "Mine", 1);
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class, new Intent().putExtra("investmentId", String.valueOf(c))).setup().get();
        menu(a, R.id.action_send);
        assertEquals("请填写个人信息和投资方向", ShadowToast.getTextOfLatestToast());
        type(a, R.id.introduce, new String(new char[201]).replace('\0', 'x'));
        assertEquals(200, text(a, R.id.introduce).length());
        assertEquals("0", text(a, R.id.length));
        menu(a, R.id.action_send);   // a member can't apply: the server refuses
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    static InvestmentSettingActivity settings(long circle) {
        InvestmentSettingActivity a = Robolectric.buildActivity(InvestmentSettingActivity.class,
                new Intent().putExtra("investmentId", String.valueOf(circle))).setup().get();
        waitFor(() -> text(a, R.id.name).length() > 0);
        return a;
    }
}
