package com.talrevik.experttool.topics;

import static com.talrevik.experttool.projects.ProjectsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.ui.activity.AddTopicActivity;
import com.talrevik.experttool.ui.activity.PhotoListActivity;
import com.talrevik.experttool.ui.activity.PhotoPickerActivity;
import com.talrevik.experttool.ui.activity.PhotoPreviewActivity;
import com.talrevik.experttool.ui.activity.ProfileActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.TopicDetailActivity;
import com.talrevik.experttool.widget.photoPicker.ImageConfig;
import com.talrevik.experttool.widget.photoPicker.PhotoPickerIntent;
import com.talrevik.experttool.widget.photoPicker.SelectModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Posting topics with photos, picking and previewing photos, reading a topic and commenting. */
public class TopicsTest extends ServerTestBase {

    /** From the feed, a title, a text and photos (picked, taken with the camera, previewed and removed) post a photo topic that the feed then shows. */
    @Test
    public void postTopic() throws Exception {
        String me = "13800008021";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        photos("a.jpg", "b.jpg", "c.jpg");
        ActivityController<ProjectDetailActivity> feedScreen = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(p))).setup();
        ProjectDetailActivity feed = feedScreen.get();
        click(feed, R.id.fab);
        AddTopicActivity add = launch(next(feed, AddTopicActivity.class));
        type(add, R.id.title, "现场");
        type(add, R.id.content, "三张照片");

        rows(add).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        PhotoPickerActivity picker = launch(pick.intent);
        for (int i = 1; i <= 3; i++) tick(picker, i);      // the camera cell comes first
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tick(picker, 0);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), "SHOT".getBytes());    // the camera writes where it was told
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        menu(picker, R.id.action_finish);
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(5, rows(add).getChildCount());

        rows(add).getChildAt(1).performClick();
        ShadowActivity.IntentForResult look = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(22, look.requestCode);
        PhotoPreviewActivity preview = launch(look.intent);
        assertEquals("2/4", text(preview, R.id.text_title));
        menu(preview, Menu.NONE); // its one item, delete
        shadowOf(add).receiveResult(look.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(4, rows(add).getChildCount());
        rows(add).getChildAt(0).findViewById(R.id.close_image).performClick();
        assertEquals(3, rows(add).getChildCount());

        menu(add, R.id.action_send);
        waitFor(add::isFinishing);
        JSONObject posted = server.act(me, "/investment/projectDetail", "projectId", p).getJSONArray("projectDynamicList").getJSONObject(0);
        assertEquals(2, posted.getIntValue("type"));
        assertEquals("现场", posted.getJSONObject("sourceJson").getString("title"));
        JSONArray files = posted.getJSONObject("sourceJson").getJSONArray("uploadFileList");
        assertEquals(2, files.size());
        assertEquals("a.jpg", files.getJSONObject(0).getString("fileName"));
        assertEquals(photo.getName(), files.getJSONObject(1).getString("fileName"));

        feedScreen.pause().resume();
        waitFor(() -> texts(feed, R.id.title).contains("现场"));
        assertNotNull(rows(feed).getChildAt(1).findViewById(R.id.container_ll).findViewById(R.id.imageView));
    }

    /** The picker lists the device's images newest first, ticks the chosen ones and returns the choice. */
    @Test
    public void pickPhotos() throws Exception {
        signIn("13800008031", "secret1", "甲");
        List<String> device = photos("a.jpg", "b.jpg", "c.jpg");
        AddTopicActivity add = launch(new Intent(app(), AddTopicActivity.class).putExtra("projectId", "1"));
        rows(add).getChildAt(0).performClick();
        PhotoPickerActivity picker = launch(shadowOf(add).getNextStartedActivityForResult().intent);
        GridView g = grid(picker);
        assertEquals(device.get(2), g.getAdapter().getItem(1));     // after the camera cell
        assertEquals(device.get(0), g.getAdapter().getItem(3));
        tick(picker, 1);
        tick(picker, 3);
        assertEquals("选择图片(2/9)", text(picker, R.id.text_title));
        menu(picker, R.id.action_finish);
        assertEquals(List.of(device.get(2), device.get(0)), shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT));
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        rows(add).getChildAt(2).performClick();
        PhotoPickerActivity again = launch(shadowOf(add).getNextStartedActivityForResult().intent);
        assertEquals("选择图片(2/9)", text(again, R.id.text_title));
        assertTrue(((CheckBox) grid(again).getChildAt(1).findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) grid(again).getChildAt(2).findViewById(R.id.check)).isChecked());
        tick(again, 1);
        tick(again, 2);
        menu(again, R.id.action_finish);
        assertEquals(List.of(device.get(0), device.get(1)), shadowOf(again).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT));
    }

    /** The preview pages through photos: from the photo wall with the topic, from a topic to save, an avatar alone. */
    @Test
    public void previewPhotos() throws Exception {
        String me = "13800008041";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        long t = server.act(me, "/topic/addPicTopic", "projectId", p, "title", "现场", "content", "照片",
                "a.jpg", "AAA".getBytes(), "b.jpg", "BBB".getBytes()).getLongValue("topicId");
        server.act(me, "/topic/addComment", "topicId", t, "content", "好");

        // the photo wall: the topic's title and comments lead to the topic
        PhotoListActivity wall = launch(new Intent(app(), PhotoListActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> rows(wall).getChildCount() == 2);
        rows(wall).getChildAt(1).performClick();
        PhotoPreviewActivity fromWall = launch(next(wall, PhotoPreviewActivity.class));
        assertEquals("2/2", text(fromWall, R.id.text_title));
        ((ViewPager) fromWall.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", text(fromWall, R.id.text_title));
        assertEquals("现场", ((TextView) page(fromWall).findViewById(R.id.name)).getText().toString());
        assertEquals("评论(1)", ((TextView) page(fromWall).findViewById(R.id.comment_sum)).getText().toString());
        page(fromWall).findViewById(R.id.comment_ll).performClick();
        Intent topic = next(fromWall, TopicDetailActivity.class);
        assertEquals(String.valueOf(t), topic.getStringExtra("topicId"));
        assertEquals(1, topic.getIntExtra("toAddComment", 0));

        // a topic's photo from the feed can be saved
        ProjectDetailActivity feed = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> texts(feed, R.id.title).contains("现场"));
        rows(feed).getChildAt(1).findViewById(R.id.imageView).performClick();
        PhotoPreviewActivity fromFeed = launch(next(feed, PhotoPreviewActivity.class));
        assertEquals(View.GONE, page(fromFeed).findViewById(R.id.title_ll).getVisibility());
        assertEquals(View.GONE, page(fromFeed).findViewById(R.id.comment_ll).getVisibility());
        page(fromFeed).findViewById(R.id.save_ll).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("AAA", new String(Files.readAllBytes(new File(scan.getData().getPath()).toPath())));

        // an avatar: the photo alone, a tap closes it
        ProfileActivity profile = launch(new Intent(app(), ProfileActivity.class).putExtra("expertId", server.expertId(me)));
        waitFor(() -> { click(profile, R.id.image_avatar); return shadowOf(profile).peekNextStartedActivity() != null; });
        PhotoPreviewActivity avatar = launch(next(profile, PhotoPreviewActivity.class));
        assertEquals(View.GONE, page(avatar).findViewById(R.id.extra_info).getVisibility());
        assertEquals(0, ((Toolbar) avatar.findViewById(R.id.title_bar)).getMenu().size());
        ((PhotoView) page(avatar).findViewById(R.id.iv_pager)).getOnPhotoTapListener().onPhotoTap(page(avatar), 0.5f, 0.5f);
        assertTrue(avatar.isFinishing());
    }

    /** The topic with its author, time, body in the page template, and its comments with authors, more on scrolling. */
    @Test
    public void readTopic() throws Exception {
        String me = "13800008001", other = "13800008002";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        long p = project(other, "新药研发", -1, me);
        long t = server.act(other, "/topic/addTopic", "projectId", p, "title", "临床观点", "content", "第一段").getLongValue("topicId");
        for (int i = 1; i <= 21; i++)
            server.act(i % 2 == 0 ? me : other, "/topic/addComment", "topicId", t, "content", "评论" + i);

        TopicDetailActivity td = launch(new Intent(app(), TopicDetailActivity.class).putExtra("topicId", String.valueOf(t)));
        waitFor(() -> "乙".equals(text(td, R.id.name)));
        assertEquals("临床观点", text(td, R.id.title));
        assertEquals("刚刚", text(td, R.id.time));
        assertEquals(template(1) + "第一段" + template(2), shadowOf(web(td)).getLastLoadDataWithBaseURL().data);
        pageLoaded(td);
        waitFor(() -> texts(td, R.id.comment_content).size() == 20);
        assertEquals("(21)", text(td, R.id.comment_sum));
        assertEquals(List.of("评论21", "评论20"), texts(td, R.id.comment_content).subList(0, 2));
        assertEquals(List.of("乙", "甲"), names(td).subList(1, 3));
        scrollToEnd(td);
        waitFor(() -> texts(td, R.id.comment_content).size() == 21);
        assertEquals("评论1", texts(td, R.id.comment_content).get(20));
    }

    /** A comment and a reply to a comment are stored and listed; a comment can be copied; an attached file opens. */
    @Test
    public void comment() throws Exception {
        String me = "13800008011", other = "13800008012";
        signIn(me, "secret1", "甲");
        server.register(other, "secret2", "乙");
        long p = project(other, "新药研发", -1, me);
        long t = server.act(other, "/topic/addPicTopic", "projectId", p, "title", "方案", "content", "见附件", "plan.pdf", "PDFDATA".getBytes()).getLongValue("topicId");
        server.act(other, "/topic/addComment", "topicId", t, "content", "有风险");

        ProjectDetailActivity feed = launch(new Intent(app(), ProjectDetailActivity.class).putExtra("projectId", String.valueOf(p)));
        waitFor(() -> texts(feed, R.id.action).size() == 3);
        rows(feed).getChildAt(1).findViewById(R.id.comment_ll).performClick();
        Intent open = next(feed, TopicDetailActivity.class);
        assertEquals(1, open.getIntExtra("toAddComment", 0));
        TopicDetailActivity td = launch(open);
        waitFor(() -> shadowOf(web(td)).getLastLoadDataWithBaseURL() != null);
        pageLoaded(td);
        waitFor(() -> texts(td, R.id.comment_content).size() == 1);

        type(td, R.id.inputText, "赞同");
        click(td, R.id.sendText);
        waitFor(() -> texts(td, R.id.comment_content).size() == 2);
        assertEquals(List.of("赞同", "有风险"), texts(td, R.id.comment_content));
        assertEquals("赞同", server.act(me, "/topic/investmentTopicCommentList", "topicId", t).getJSONArray("commentList").getJSONObject(0).getString("content"));

        rows(td).getChildAt(2).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.text1).performClick();
        assertEquals("回复 乙:", ((TextView) td.findViewById(R.id.inputText)).getHint().toString());
        type(td, R.id.inputText, "同意");
        click(td, R.id.sendText);
        waitFor(() -> texts(td, R.id.comment_content).size() == 3);
        assertEquals("回复@乙的评论: 有风险", texts(td, R.id.reference_content).get(0));
        JSONObject reply = server.act(me, "/topic/investmentTopicCommentList", "topicId", t).getJSONArray("commentList").getJSONObject(0);
        assertEquals("同意", reply.getString("content"));
        assertEquals(8, reply.getIntValue("referenceType"));
        assertEquals(server.expertId(me), reply.getLongValue("expertId"));

        rows(td).getChildAt(2).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.text2).performClick();
        assertEquals("赞同", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        Matcher link = Pattern.compile("fopen://pic\\?v=[^\"]*&t=4").matcher(shadowOf(web(td)).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        shadowOf(web(td)).getWebViewClient().shouldOverrideUrlLoading(web(td), link.group());
        Intent view = next(td);
        assertEquals("application/pdf", view.getType());
        assertEquals("PDFDATA", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));
    }

    /** A title is needed; without photos it is a text topic; nine photos at most, and the add cell goes. */
    @Test
    public void topicRules() throws Exception {
        String me = "13800008051";
        signIn(me, "secret1", "甲");
        long p = project(me, "新药研发", -1);
        photos("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg", "9.jpg", "10.jpg");
        AddTopicActivity add = launch(new Intent(app(), AddTopicActivity.class).putExtra("projectId", String.valueOf(p)));
        menu(add, R.id.action_send);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        rows(add).getChildAt(0).performClick();
        PhotoPickerActivity picker = launch(shadowOf(add).getNextStartedActivityForResult().intent);
        for (int i = 1; i <= 10; i++) tick(picker, i);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        menu(picker, R.id.action_finish);
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(9, rows(add).getChildCount());
        for (int i = 0; i < 9; i++) assertNotNull(rows(add).getChildAt(i).findViewById(R.id.close_image));
        rows(add).getChildAt(0).findViewById(R.id.close_image).performClick();
        assertNull(rows(add).getChildAt(8).findViewById(R.id.close_image));
        for (int i = 0; i < 8; i++) rows(add).getChildAt(0).findViewById(R.id.close_image).performClick();

        type(add, R.id.title, "纯文字");
        menu(add, R.id.action_send);
        waitFor(add::isFinishing);
        JSONObject posted = server.act(me, "/investment/projectDetail", "projectId", p).getJSONArray("projectDynamicList").getJSONObject(0);
        assertEquals(1, posted.getIntValue("type"));
        assertEquals("纯文字", posted.getJSONObject("sourceJson").getString("title"));
    }

    /** One choice returns at once; images below the size asked for are left out. */
    @Test
    public void pickerRules() throws Exception {
        List<String> device = photos("a.jpg", "bigger.jpg");
        PhotoPickerIntent one = new PhotoPickerIntent(app());
        one.setSelectCountMode(SelectModel.SINGLE);
        ImageConfig big = new ImageConfig();
        big.minSize = "bigger.jpg".length();
        one.setImageConfig(big);
        PhotoPickerActivity picker = launch(one);
        assertEquals(1, grid(picker).getCount());
        assertEquals("选择图片", text(picker, R.id.text_title));
        tick(picker, 0);
        assertTrue(picker.isFinishing());
        assertEquals(List.of(device.get(1)), shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT));
    }

    // ------------------------------------------------------------------ helpers

    /** The page template in assets (part 1 or 2), put before and after a topic's body. */
    static String template(int part) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/html4stockinfo/topicdetail" + part + ".html")), "UTF-8");
    }

    /** The topic's body. */
    static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.content);
    }

    /** The web view has shown the page (the host's WebView renders nothing, so it never says so itself). */
    static void pageLoaded(Activity a) {
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The device's image store (MediaStore's provider): image path, size and date added; newest first, as asked. */
    public static class Media extends ReadOnlyProvider {
        static final List<Object[]> images = new ArrayList<>();

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            images.stream().filter(i -> (long) i[1] >= Long.parseLong(args[0])).sorted((x, y) -> Long.compare((long) y[2], (long) x[2]))
                    .forEach(i -> c.addRow(new Object[]{i[0]}));
            return c;
        }
    }

    /** Photos on the device: a file per name, the later ones added later. */
    static List<String> photos(String... names) throws Exception {
        Robolectric.buildContentProvider(Media.class).create("media");
        Media.images.clear();
        List<String> paths = new ArrayList<>();
        for (String n : names) {
            File f = new File(Files.createTempDirectory("pics").toFile(), n);
            Files.write(f.toPath(), n.getBytes());
            Media.images.add(new Object[]{f.getPath(), f.length(), (long) paths.size()});
            paths.add(f.getPath());
        }
        return paths;
    }

    /** The picker's grid, laid out. */
    static GridView grid(Activity a) {
        return layOut((GridView) a.findViewById(R.id.grid), 3000);
    }

    /** A tap on the picker's image at this position. */
    static void tick(Activity picker, int position) {
        grid(picker).performItemClick(grid(picker).getChildAt(position), position, position);
    }

    /** The page the preview opened at (the pager adds it first). */
    static View page(PhotoPreviewActivity a) {
        return ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(0);
    }
}
