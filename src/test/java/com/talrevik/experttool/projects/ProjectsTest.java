package com.talrevik.experttool.projects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.domain.ProjectDomain;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.repository.DownloadDao;
import com.talrevik.experttool.ui.activity.AddInvestmentActivity;
import com.talrevik.experttool.ui.activity.AddLeaguerActivity;
import com.talrevik.experttool.ui.activity.AddProjectActivity;
import com.talrevik.experttool.ui.activity.AddTopicActivity;
import com.talrevik.experttool.ui.activity.FileListActivity;
import com.talrevik.experttool.ui.activity.LeaguerManageActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.PhotoListActivity;
import com.talrevik.experttool.ui.activity.PhotoPreviewActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.ProjectSettingActivity;
import com.talrevik.experttool.ui.activity.UploadBusinessCardActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My projects tab, creating a project, the project feed, its settings, files and photo wall. */
public class ProjectsTest extends ServerTestBase {

    /** The tab lists my projects (unread ones first, badged), loads more past 20, refreshes, shows the kept list first; a row opens the feed. */
    @Test
    public void myProjectsTab() throws Exception {
        String me = "13800007001", other = "13800007002";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        project(me, "最早", -1);
        long shared = project(other, "乙的项目", -1, me);
        for (int i = 1; i <= 19; i++) project(me, "项目" + i, -1);
        server.act(other, "/topic/addTopic", "projectId", shared, "title", "新观点", "content", "内容");
        components().getProjectDomain().syncNotifications().toBlocking().lastOrDefault(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(main).size() == 20);
        List<String> shown = names(main);
        assertEquals("乙的项目", shown.get(0));
        assertTrue(((BGABadgeLinearLayout) rows(main).getChildAt(0)).isShowBadge());
        assertEquals("项目19", shown.get(1));
        assertNotNull(main.getFragmentManager().findFragmentByTag("GuideDialogViewPager"));

        scrollToEnd(main);
        waitFor(() -> names(main).size() == 21);
        assertEquals("最早", names(main).get(20));

        project(me, "新项目", -1);
        pull(rows(main));
        waitFor(() -> names(main).size() == 22);
        assertEquals(List.of("乙的项目", "新项目"), names(main).subList(0, 2));

        rows(main).getChildAt(0).performClick();
        assertEquals(String.valueOf(shared), next(main, ProjectDetailActivity.class).getStringExtra("projectId"));
        assertTrue(components().getNotificationRecordDao().isClicked(106, shared));

        // a new start shows the kept list first, then the server's
        project(me, "再一个", -1);
        MainActivity again;
        synchronized (server) {
            again = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> names(again).size() == 22);
            assertFalse(names(again).contains("再一个"));
            assertNull(again.getFragmentManager().findFragmentByTag("GuideDialogViewPager"));
        }
        waitFor(() -> names(again).contains("再一个"));
    }

    /** The add menu offers a circle only to an authenticated expert; an empty list leads to discovery. */
    @Test
    public void addMenuAndEmptyList() throws Exception {
        String me = "13800007081";
        signIn(me, "secret1", "甲");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = ((UltimateRecyclerView) main.findViewById(R.id.recycler_view)).getEmptyView();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        assertEquals(1, main.mTabsBottomBar.getSelectedTabPosition());

        main.mTabsBottomBar.getTabAt(0).select();
        click(main, R.id.action_image);
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_layout).getVisibility());
        click(main, R.id.add_cycle_ll);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        confirm();
        next(main, UploadBusinessCardActivity.class);

        server.reviewAuth(me, true);
        click(main, R.id.add_cycle_ll);
        next(main, AddInvestmentActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.add_layout).getVisibility());
    }

    /** From the add menu, a title, an owner circle, visibility and introduction make a project on the server, and its feed opens. */
    @Test
    public void createProject() throws Exception {
        String me = "13800007011", other = "13800007012";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        long mine = circle(me, "我的圈", 1);
        long theirs = circle(other, "乙的圈", 1);
        server.act(other, "/investment/addInvestmentExpert", "investmentId", theirs, "expertId", server.expertId(me), "type", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.action_image);
        click(main, R.id.add_project_ll);
        AddProjectActivity add = launch(next(main, AddProjectActivity.class));
        type(add, R.id.name, "新药研发");
        assertEquals("16", text(add, R.id.name_length));
        assertTrue(add.finishItem.isVisible());

        click(add, R.id.type_ll);
        waitFor(() -> rows(add).getAdapter().getItemCount() == 3);
        assertEquals(List.of("个人项目", "我的圈", "乙的圈"), texts(add, R.id.text));
        rows(add).getChildAt(2).performClick();
        assertEquals("你不是该投资圈管理员", ShadowToast.getTextOfLatestToast());
        rows(add).getChildAt(1).performClick();
        idle();
        assertEquals("我的圈", text(add, R.id.type_value));

        add.findViewById(R.id.switch_show).performClick();
        edit(add, R.id.introduce_ll, "一期临床");
        assertEquals("一期临床", text(add, R.id.introduce_content));

        menu(add, R.id.action_finish);
        Intent feed = next(add, ProjectDetailActivity.class);
        JSONObject p = server.act(me, "/investment/projectInfo", "projectId", feed.getStringExtra("projectId"));
        assertEquals("新药研发", p.getString("name"));
        assertEquals(mine, p.getLongValue("investmentId"));
        assertEquals(1, p.getIntValue("visibility"));
        assertEquals("一期临床", p.getString("description"));
    }

    /** The feed shows each kind of dynamic with its author, the members, more on scrolling; a file in it opens. */
    @Test
    public void projectFeed() throws Exception {
        String me = "13800007021", other = "13800007022";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        long p = project(me, "新药研发", -1, other);
        for (int i = 1; i <= 20; i++)
            server.act(other, "/topic/addTopic", "projectId", p, "title", "观点" + i, "content", "内容" + i);
        server.act(me, "/topic/addComment", "topicId", server.act(other, "/topic/addTopic", "projectId", p, "title", "观点21", "content", "内容").get("topicId"), "content", "好");
        server.act(other, "/topic/addPicTopic", "projectId", p, "title", "现场", "content", "照片", "a.jpg", new byte[]{1, 2});
        server.uploadDocument(me, p, "plan.pdf", "PDF".getBytes());

        ProjectDetailActivity pd = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> texts(pd, R.id.action).size() == 20);
        assertEquals("新药研发", text(pd, R.id.text_title));
        assertEquals("2位成员", text(pd, R.id.leaguer_count));
        waitFor(() -> ((ViewGroup) pd.findViewById(R.id.avatar_container)).getChildCount() == 2);
        scrollToEnd(pd);
        waitFor(() -> texts(pd, R.id.action).size() == 25);

        List<String> actions = texts(pd, R.id.action), names = names(pd), titles = texts(pd, R.id.title);
        assertEquals(List.of("上传了文件", "发表了观点", "发表了观点"), actions.subList(0, 3));
        assertEquals(List.of("甲", "乙", "乙"), names.subList(0, 3));
        assertEquals(List.of("现场", "观点21"), titles.subList(1, 3));
        assertEquals(List.of("添加了成员", "创建了项目"), actions.subList(23, 25));
        assertEquals("乙", texts(pd, R.id.leaguer_name).get(0));
        assertEquals("新药研发", texts(pd, R.id.project).get(0));
        RecyclerView r = rows(pd);
        assertEquals("plan.pdf", ((TextView) r.getChildAt(1).findViewById(R.id.container_ll).findViewById(R.id.name)).getText().toString());
        assertNotNull(r.getChildAt(2).findViewById(R.id.container_ll).findViewById(R.id.imageView));
        assertEquals("评论 (1)", ((TextView) r.getChildAt(3).findViewById(R.id.comment_sum)).getText().toString());
        ((View) r.getChildAt(1).findViewById(R.id.container_ll).findViewById(R.id.name).getParent()).performClick();
        Intent view = next(pd);
        assertEquals("application/pdf", view.getType());
        assertEquals("PDF", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));
    }

    /** The feed's header and menu lead on; the guide shows once; only managers add members. */
    @Test
    public void feedLinks() throws Exception {
        String me = "13800007031", other = "13800007032";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        long p = project(me, "个人的", -1);
        long circle = circle(me, "我的圈", 1);
        long q = project(me, "圈里的", circle, other);

        ProjectDetailActivity pd = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(p)).putExtra("fromAddProject", 1));
        waitFor(() -> pd.getFragmentManager().findFragmentByTag("GuideDialogProject") != null);
        ((DialogFragment) pd.getFragmentManager().findFragmentByTag("GuideDialogProject")).getView().findViewById(R.id.confirm).performClick();
        assertEquals(String.valueOf(p), next(pd, AddLeaguerActivity.class).getStringExtra("projectId"));
        click(pd, R.id.folder_ll);
        assertEquals(String.valueOf(p), next(pd, FileListActivity.class).getStringExtra("projectId"));
        click(pd, R.id.photo_ll);
        assertEquals(String.valueOf(p), next(pd, PhotoListActivity.class).getStringExtra("projectId"));
        click(pd, R.id.avater_ll);
        assertEquals(1, next(pd, LeaguerManageActivity.class).getIntExtra("isOwner", 0));
        click(pd, R.id.fab);
        assertEquals(String.valueOf(p), next(pd, AddTopicActivity.class).getStringExtra("projectId"));
        menu(pd, R.id.action_setting);
        assertEquals(String.valueOf(p), next(pd, ProjectSettingActivity.class).getStringExtra("projectId"));
        click(pd, R.id.button_navigate);
        next(pd, MainActivity.class);

        ProjectDetailActivity inCircle = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(q)));
        waitFor(() -> "2位成员".equals(text(inCircle, R.id.leaguer_count)));
        assertNull(inCircle.getFragmentManager().findFragmentByTag("GuideDialogProject"));
        click(inCircle, R.id.add_member);
        Intent add = next(inCircle, LeaguerManageActivity.class);
        assertEquals(String.valueOf(circle), add.getStringExtra("investmentId"));
        assertEquals("我的圈", add.getStringExtra("title"));

        components().getAuthDomain().loginByPassword("86", other, "secret2").toBlocking().single();
        ProjectDetailActivity asMember = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(q)));
        waitFor(() -> "2位成员".equals(text(asMember, R.id.leaguer_count)));
        click(asMember, R.id.add_member);
        assertEquals("只有管理员可以添加", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(asMember).getNextStartedActivity());

        ProjectDetailActivity builtIn = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(q)).putExtra("isDefaultProject", 1));
        assertEquals(View.GONE, builtIn.findViewById(R.id.leaguer_ll).getVisibility());
        assertNull(((Toolbar) builtIn.findViewById(R.id.title_bar)).getMenu().findItem(R.id.action_setting));
    }

    /** The settings show the project; the owner edits the introduction, then closes the project after two confirmations. */
    @Test
    public void projectSettings() throws Exception {
        String me = "13800007041";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        Intent open = new Intent(app(), ProjectSettingActivity.class).putExtra("projectId", String.valueOf(p));

        ProjectSettingActivity ps = launch(open);
        waitFor(() -> "新药研发".equals(text(ps, R.id.name)));
        assertEquals("项目设置", text(ps, R.id.text_title));
        assertTrue(((Switch) ps.findViewById(R.id.switch_show)).isChecked());
        assertEquals("未填写", text(ps, R.id.introduce_hint));
        edit(ps, R.id.introduce_ll, "一期临床");
        assertEquals("一期临床", text(ps, R.id.introduce_content));
        click(ps, R.id.button_navigate);
        waitFor(ps::isFinishing);
        assertEquals("一期临床", server.act(me, "/investment/projectInfo", "projectId", p).getString("description"));

        ProjectSettingActivity again = launch(open);
        waitFor(() -> "关闭项目".equals(text(again, R.id.button)));
        assertEquals("一期临床", text(again, R.id.introduce_content));
        click(again, R.id.button);
        confirm();
        confirm();
        next(again, MainActivity.class);
        assertEquals("关闭项目成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.act(me, "/investment/projectInfo", "projectId", p).getIntValue("status"));
    }

    /** A member exits after confirming and may not edit; a closed project offers no action. */
    @Test
    public void memberAndClosedSettings() throws Exception {
        String me = "13800007051", owner = "13800007052";
        signIn(me, "secret1", "甲");
        server.register(owner, "secret2", "乙");
        long p = project(owner, "乙的项目", -1, me), closed = project(owner, "已关的", -1, me);
        server.act(owner, "/investment/updateProject", "projectId", closed, "description", "", "status", 1);

        ProjectSettingActivity ps = launch(new Intent(app(), ProjectSettingActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> "退出项目".equals(text(ps, R.id.button)));
        click(ps, R.id.introduce_ll);
        assertEquals("您无权修改", ShadowToast.getTextOfLatestToast());
        click(ps, R.id.button);
        confirm();
        next(ps, MainActivity.class);
        assertEquals("退出项目成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.act(owner, "/investment/projectInfo", "projectId", p).getIntValue("leaguerCount"));

        ProjectSettingActivity shut = launch(new Intent(app(), ProjectSettingActivity.class).putExtra("projectId", String.valueOf(closed)));
        waitFor(() -> "项目设置(已关闭)".equals(text(shut, R.id.text_title)));
        assertEquals(View.GONE, shut.findViewById(R.id.button).getVisibility());
    }

    /** The files by date; a tap downloads and opens the file by its MIME type, once storage is allowed; a second tap opens the kept copy. */
    @Test
    public void files() throws Exception {
        String me = "13800007061";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        String url = server.uploadDocument(me, p, "plan.pdf", "PDFDATA".getBytes()).getString("downloadUrl");
        server.uploadDocument(me, p, "notes.txt", "TXT".getBytes());
        server.uploadDocument(me, p, "budget.xlsx", "XLS".getBytes());

        FileListActivity fl = launch(new Intent(app(), FileListActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> names(fl).size() == 3);
        assertEquals(List.of("budget.xlsx", "notes.txt", "plan.pdf"), names(fl));
        assertEquals(List.of("EXCEL", "TXT", "PDF"), texts(fl, R.id.icon));
        StickyRecyclerHeadersAdapter<?> sticky = (StickyRecyclerHeadersAdapter<?>) rows(fl).getAdapter();
        assertEquals(sticky.getHeaderId(0), sticky.getHeaderId(1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), header((UltimateRecyclerView) fl.findViewById(R.id.recycler_view), 0));

        shadowOf(app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        rows(fl).getChildAt(0).performClick();
        assertEquals(2, shadowOf(fl).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(fl).getAction());   // no file yet
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fl.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("application/vnd.ms-excel", next(fl).getType());

        rows(fl).getChildAt(2).performClick();
        Intent view = next(fl);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File file = new File(view.getData().getPath());
        assertEquals("PDFDATA", new String(Files.readAllBytes(file.toPath())));
        assertEquals(file.getPath(), new DownloadDao().findByUrl(url).getFileName());
        synchronized (server) {     // the second tap opens the kept file without the server
            rows(fl).getChildAt(2).performClick();
            assertEquals(view.getData(), next(fl).getData());
        }
    }

    /** The photos four to a row; a tap opens the preview of all of them at that photo. */
    @Test
    public void photoWall() throws Exception {
        String me = "13800007071";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        long topic = server.act(me, "/topic/addPicTopic", "projectId", p, "title", "现场", "content", "照片",
                "a.jpg", new byte[]{1}, "b.jpg", new byte[]{2}, "c.jpg", new byte[]{3}, "d.jpg", new byte[]{4}, "e.jpg", new byte[]{5}).getLongValue("topicId");
        server.act(me, "/topic/addComment", "topicId", topic, "content", "好");

        PhotoListActivity pl = launch(new Intent(app(), PhotoListActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> rows(pl).getChildCount() == 5);
        RecyclerView r = rows(pl);
        for (int i = 1; i < 4; i++) assertEquals(r.getChildAt(0).getTop(), r.getChildAt(i).getTop());
        assertTrue(r.getChildAt(4).getTop() > r.getChildAt(0).getTop());

        r.getChildAt(1).performClick();
        Intent preview = next(pl, PhotoPreviewActivity.class);
        assertEquals(4, preview.getIntExtra("extra_type", 0));
        assertEquals(1, preview.getIntExtra("extra_current_item", 0));
        ArrayList<FileEntity> photos = preview.getParcelableArrayListExtra("extra_photos");
        assertEquals(5, photos.size());
        assertEquals("现场", photos.get(1).getTitle());
        assertEquals(topic, photos.get(1).getTopicId());
        assertEquals(1, photos.get(1).getCommentTotal());
    }

    /** A kept file that is gone is fetched again; a name leading out of the download folder is refused. */
    @Test
    public void downloadRules() throws Exception {
        String me = "13800007091";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        String url = server.uploadDocument(me, p, "plan.pdf", "PDFDATA".getBytes()).getString("downloadUrl");
        String other = server.uploadDocument(me, p, "x.pdf", "X".getBytes()).getString("downloadUrl");
        ProjectDomain domain = components().getProjectDomain();
        File kept = new File(domain.downloadFile(url, "plan.pdf").toBlocking().last());
        assertTrue(kept.delete());
        assertEquals(kept.getPath(), domain.downloadFile(url, "plan.pdf").toBlocking().last());
        assertEquals("PDFDATA", new String(Files.readAllBytes(kept.toPath())));
        assertEquals("", domain.downloadFile(other, "../x.pdf").toBlocking().last());
        assertFalse(new File(kept.getParentFile().getParentFile(), "x.pdf").exists());
    }

    // ------------------------------------------------------------------ list helpers (TopicsTest uses them too)

    /** The screen's list, laid out in a window of this height. */
    static RecyclerView laidOut(Activity a, int height) {
        View v = a.findViewById(R.id.recycler_view);
        return layOut(v instanceof UltimateRecyclerView ? ((UltimateRecyclerView) v).mRecyclerView : (RecyclerView) v, height);
    }

    /** The rows of the screen's list, all laid out at once. */
    public static RecyclerView rows(Activity a) {
        return laidOut(a, 30000);
    }

    /** Scrolls the list to its last row, as the user does to load more. */
    public static void scrollToEnd(Activity a) {
        RecyclerView r = laidOut(a, 800);
        r.scrollToPosition(r.getAdapter().getItemCount() - 1);
        laidOut(a, 800);
    }

    /** The author or file name of each row. */
    public static List<String> names(Activity a) {
        return texts(a, R.id.name);
    }

    /** The text of view id in each row. */
    public static List<String> texts(Activity a, int id) {
        List<String> l = new ArrayList<>();
        RecyclerView r = rows(a);
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = (TextView) r.getChildAt(i).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }
}
