package com.talrevik.experttool.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.talrevik.common.component.CropImageActivity;
import com.talrevik.common.component.SelectPhotoHelper;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.repository.JsonCacheDao;
import com.talrevik.experttool.ui.activity.*;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.stream.Collectors;

/** The jobs of the profile, verification and settings screens, each from its screen against the server replacement. */
public class ProfileTest extends ServerTestBase {
    static final String PW = "abc12345";

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, (i == null ? new Intent() : i).setClass(app(), c)).setup().get();
        idle();
        return a;
    }

    static String s(int res) {
        return app().getString(res);
    }

    static JSONObject expert(String mobile) {
        return server.act(mobile, "/expert/getInvestmentExpert").getJSONObject("expertInfo");
    }

    /** Taps the view that opens SelectPhotoHelper's menu, picks item (0 gallery, 1 camera), answers it with a photo and crops it. */
    static SelectPhotoHelper.CropData photo(Activity a, int viewId, int item) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(a, viewId);
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = item == 0 ? new File(a.getCacheDir(), "gallery.jpg") : new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(item == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());    // the photo is decoded
        menu(crop, R.id.action_crop_image);
        assertTrue(crop.isFinishing());
        shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return cropIntent.getParcelableExtra(CropImageActivity.EXTRA_CROP_DATA);
    }

    /** Opens the region picker, chooses area index `area` of the first district and confirms. */
    static void pickRegion(Activity a, int area) {
        click(a, R.id.button_register_select_region);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((NumberPicker) find(d.getWindow().getDecorView(), NumberPicker.class)).getParent();
        ((NumberPicker) wheels.getChildAt(1)).setValue(area);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (find(((ViewGroup) v).getChildAt(i), c) != null) return find(((ViewGroup) v).getChildAt(i), c);
        return null;
    }

    // 1
    @Test
    public void myProfileTab() throws Exception {
        String m = "13811000001";
        signIn(m, PW, "张三");
        server.act(m, "/expert/updateInvestmentInfo", "name", "张三", "company", "远景资本");
        server.act(m, "/expert/setInvestmentAvatar", "pic", new byte[]{1});
        server.setIntroUrl(m, server.url() + "/pc.html");
        server.reviewAuth(m, true);
        components().getProjectDomain().syncNotifications().toBlocking().lastOrDefault(null);  // the poll notes the approval (type 999)

        MainActivity main = start(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.tabs_bottom_bar)).getTabAt(2).select();
        waitFor(() -> "远景资本".equals(text(main, R.id.text_profile_company)));    // the server's copy, after the stored one
        assertEquals("张三", text(main, R.id.text_profile_nickname));
        assertEquals(expert(m).getString("avatarThumb"), imageUri(main.findViewById(R.id.avatar)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.verified).getVisibility());
        BGABadgeTextView verify = (BGABadgeTextView) main.findViewById(R.id.button_profile_to_verify_user_info);
        assertTrue(verify.isShowBadge());
        click(main, R.id.button_profile_to_verify_user_info);
        next(main, UserAuthenticationActivity.class);
        waitFor(() -> !verify.isShowBadge());
        click(main, R.id.button_to_profile);
        assertEquals(server.expertId(m), next(main, ProfileActivity.class).getLongExtra("expertId", 0));
        click(main, R.id.button_profile_to_my_investment_community);
        next(main, MyInvestmentActivity.class);
        click(main, R.id.button_profile_to_settings);
        next(main, SettingsActivity.class);
        click(main, R.id.button_profile_to_pc);
        assertEquals(server.url() + "/pc.html", next(main, URLDetailActivity.class).getStringExtra("url"));
    }

    // 2
    @Test
    public void expertProfile() {
        String me = "13811000002", other = "13811000003";
        long otherId = server.register(other, PW, "李四");
        server.act(other, "/expert/updateInvestmentInfo", "name", "李四", "introduction", "十年早期投资", "address", "北京,海淀区", "company", "星河创投");
        server.act(other, "/expert/setInvestmentAvatar", "pic", new byte[]{1});
        server.act(other, "/investment/addInvestment", "name", "圈");
        for (int i = 0; i < 2; i++) server.act(other, "/investment/addProject", "name", "项目" + i, "investmentId", -1);
        signIn(me, PW, "王五");

        ProfileActivity p = start(ProfileActivity.class, new Intent().putExtra("expertId", otherId));
        waitFor(() -> "李四".equals(text(p, R.id.text_profile_nickname)));
        assertEquals("十年早期投资|北京 海淀区|星河创投|投资圈 1|观点 0|项目 2", String.join("|", text(p, R.id.text_profile_introduction),
                text(p, R.id.text_profile_district), text(p, R.id.text_profile_company), text(p, R.id.button_profile_to_investment_community),
                text(p, R.id.button_profile_to_comments), text(p, R.id.button_profile_to_projects)));
        assertEquals(0, ((Toolbar) p.findViewById(R.id.title_bar)).getMenu().size());
        click(p, R.id.image_avatar);
        FileEntity shown = next(p, PhotoPreviewActivity.class)
                .<FileEntity>getParcelableArrayListExtra("extra_photos").get(0);
        assertEquals(expert(other).getString("avatar"), shown.getPreviewUrl());

        ProfileActivity mine = start(ProfileActivity.class, new Intent().putExtra("expertId", server.expertId(me)));
        waitFor(() -> "王五".equals(text(mine, R.id.text_profile_nickname)));
        assertEquals(s(R.string.text_default_expert_introduction), text(mine, R.id.text_profile_introduction));
        menu(mine, R.id.action_edit);
        next(mine, ChangeMyProfileActivity.class);
    }

    // 3
    @Test
    public void editMyProfile() {
        String m = "13811000004";
        signIn(m, PW, "张三");
        ChangeMyProfileActivity c = start(ChangeMyProfileActivity.class, null);
        waitFor(() -> "张三".equals(text(c, R.id.input_register_name)));
        edit(c, R.id.input_register_name, "张三丰");
        edit(c, R.id.input_register_company, "武当资本");
        edit(c, R.id.input_introduce_text, "太极");
        pickRegion(c, 3);
        assertEquals("北京 海淀区", text(c, R.id.button_register_select_region));
        click(c, R.id.button_navigate);    // saved on the toolbar back
        waitFor(c::isFinishing);
        JSONObject e = expert(m);
        assertEquals("张三丰|武当资本|太极|北京,海淀区", String.join("|", e.getString("name"), e.getString("company"), e.getString("introduction"), e.getString("address")));

        EditMyProfileActivity ed = start(EditMyProfileActivity.class, null);
        waitFor(() -> "北京 海淀区".equals(text(ed, R.id.button_register_select_region)) && "太极".equals(text(ed, R.id.input_register_personal_introduction)));
        type(ed, R.id.input_register_name, "张君宝");
        type(ed, R.id.input_register_company, "少林资本");
        pickRegion(ed, 1);
        menu(ed, R.id.action_finish);
        waitFor(ed::isFinishing);
        e = expert(m);
        assertEquals("张君宝|少林资本|太极|北京,西城区", String.join("|", e.getString("name"), e.getString("company"), e.getString("introduction"), e.getString("address")));
    }

    // 4
    @Test
    public void changeAvatar() throws Exception {
        String m = "13811000005";
        signIn(m, PW, "张三");
        ChangeMyProfileActivity c = start(ChangeMyProfileActivity.class, null);
        SelectPhotoHelper.CropData crop = photo(c, R.id.input_avatar_text, 0);
        assertEquals(300, crop.aspectX);
        waitFor(() -> s(R.string.alert_message_upload_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
        String url = expert(m).getString("avatarThumb");
        assertArrayEquals(Files.readAllBytes(new File(crop.outputPath).toPath()), new URL(url).openStream().readAllBytes());

        ProfileActivity p = start(ProfileActivity.class, new Intent().putExtra("expertId", server.expertId(m)));
        waitFor(() -> url.equals(imageUri(p.findViewById(R.id.image_avatar))));
    }

    // 5
    @Test
    public void verifyWithBusinessCard() throws Exception {
        String m = "13811000006";
        signIn(m, PW, "张三");
        ActivityController<UserAuthenticationActivity> ctl = Robolectric.buildActivity(UserAuthenticationActivity.class).setup();
        UserAuthenticationActivity a = ctl.get();
        waitFor(() -> s(R.string.text_auth_progress_upload_business_card).equals(text(a, R.id.text_verify_user_info_state)));
        SuggestToVerifyUserInfoActivity suggest = start(SuggestToVerifyUserInfoActivity.class, null);
        click(suggest, R.id.button_to_verify_user_info);
        assertTrue(suggest.isFinishing());
        UploadBusinessCardActivity u = start(UploadBusinessCardActivity.class, next(suggest, UploadBusinessCardActivity.class));
        menu(u, R.id.action_finish);
        assertEquals(s(R.string.error_message_business_card_not_upload), ShadowToast.getTextOfLatestToast());
        assertFalse(u.isFinishing());
        SelectPhotoHelper.CropData crop = photo(u, R.id.image_upload_user_photo, 1);
        assertEquals(16, crop.aspectX);
        assertEquals(10, crop.aspectY);
        waitFor(() -> s(R.string.alert_message_upload_business_card_success).equals(ShadowToast.getTextOfLatestToast()));
        menu(u, R.id.action_finish);
        assertTrue(u.isFinishing());

        ctl.pause().resume();
        waitFor(() -> s(R.string.text_auth_progress_approving).equals(text(a, R.id.text_verify_user_info_state)));
        server.reviewAuth(m, false);
        ctl.pause().resume();
        waitFor(() -> s(R.string.text_auth_progress_not_approved).equals(text(a, R.id.text_verify_user_info_state)));
        menu(a, R.id.action_user_authenticate_again);
        next(a, UploadBusinessCardActivity.class);
        server.reviewAuth(m, true);
        ctl.pause().resume();
        waitFor(() -> s(R.string.text_auth_progress_approved).equals(text(a, R.id.text_verify_user_info_state)));
        assertEquals(0, ((Toolbar) a.findViewById(R.id.title_bar)).getMenu().size());
    }

    // 6
    @Test
    public void changePassword() {
        String m = "13811000007";
        signIn(m, PW, "张三");
        ChangePasswordActivity c = start(ChangePasswordActivity.class, null);
        type(c, R.id.input_old_password, PW);
        type(c, R.id.input_new_password, "xyz98765");
        type(c, R.id.input_new_password_confirm, "xyz98766");
        menu(c, R.id.action_finish);
        waitFor(() -> s(R.string.error_message_password_confirm_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        type(c, R.id.input_new_password_confirm, "xyz98765");
        menu(c, R.id.action_finish);
        waitFor(c::isFinishing);
        assertEquals(s(R.string.alert_message_change_password_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(components().getAuthDomain().loginByPassword("86", m, "xyz98765").toBlocking().single());
    }

    // 7
    @Test
    public void reminders() {
        String m = "13811000008";
        signIn(m, PW, "张三");
        server.act(m, "/investmentPusher/updateSwitch", "switchList", "[{\"type\":202,\"status\":0}]");
        ActivityController<RemindSettingActivity> ctl = Robolectric.buildActivity(RemindSettingActivity.class).setup();
        CompoundButton comment = (CompoundButton) ctl.get().findViewById(R.id.switch_comment_remind),
                request = (CompoundButton) ctl.get().findViewById(R.id.switch_request_remind),
                trend = (CompoundButton) ctl.get().findViewById(R.id.switch_project_trend_remind);
        waitFor(comment::isChecked);    // loaded: a type the server doesn't list as off is on
        assertTrue(trend.isChecked() && !request.isChecked());
        comment.performClick();
        request.performClick();
        ctl.pause();
        waitFor(() -> "[201]".equals(server.act(m, "/investmentPusher/switchList", "switchList", "201,202,203").getJSONArray("switchList")
                .stream().map(o -> ((JSONObject) o).get("type")).collect(Collectors.toList()).toString()));
    }

    // 8
    @Test
    public void settings() throws Exception {
        String m = "13811000009";
        signIn(m, PW, "张三");
        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.button_settings_to_change_password);
        next(s, ChangePasswordActivity.class);
        click(s, R.id.button_settings_to_push_settings);
        next(s, RemindSettingActivity.class);
        click(s, R.id.button_settings_to_check_upgrade);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        click(s, R.id.button_settings_to_about);
        next(s, AboutActivity.class);
        assertEquals(s(R.string.app_name) + " v1.0.0", text(start(AboutActivity.class, null), R.id.version));

        String sid = null;
        for (HttpCookie k : components().getCookieStore().getCookies()) if (k.getName().equals("stock_e")) sid = k.getValue();
        JsonCacheDao cache = new JsonCacheDao(app());
        cache.writeObject("profile", expert(m));
        click(s, R.id.button_settings_logout);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(components().getSessionHolder().hasSession());
        assertFalse(cache.exists2("profile"));
        URLConnection old = new URL(server.url() + "/expert/getInvestmentExpert").openConnection();
        old.setRequestProperty("Cookie", "stock_e=" + sid);
        assertTrue(new String(old.getInputStream().readAllBytes()).contains("\"retcode\":10011"));
    }

    // 9
    @Test
    public void webPage() throws InterruptedException {
        signIn("13811000010", PW, "张三");
        String url = server.url() + "/help.html";
        URLDetailActivity w = start(URLDetailActivity.class, new Intent().putExtra("url", url).putExtra("title", "帮助").putExtra("isLogin", 1));
        WebView web = (WebView) w.findViewById(R.id.info_content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(app().getEnv().getUserAgent(), web.getSettings().getUserAgentString());
        assertEquals("帮助", text(w, R.id.text_title));
        // the page's script draws the content from the bridge thread; the page loads on the main thread
        web.loadUrl("about:blank");
        Object bridge = shadowOf(web).getJavascriptInterface("drawContentJava");
        Thread script = new Thread(() -> ReflectionHelpers.callInstanceMethod(bridge, "drawContent"));
        script.start();
        script.join();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        idle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        click(w, R.id.button_navigate);
        next(w, MainActivity.class);

        URLDetailActivity plain = start(URLDetailActivity.class, new Intent().putExtra("url", url));
        click(plain, R.id.button_navigate);
        assertTrue(plain.isFinishing());
        URLDetailActivity out = start(URLDetailActivity.class, new Intent().putExtra("url", url).putExtra("isLogin", -1));
        click(out, R.id.button_navigate);
        next(out, LoginActivity.class);
        assertFalse(components().getSessionHolder().hasSession());
    }
}
