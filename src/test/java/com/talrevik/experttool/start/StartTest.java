package com.talrevik.experttool.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.ui.activity.AdvertisementActivity;
import com.talrevik.experttool.ui.activity.LoginActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.SplashActivity;
import com.talrevik.experttool.ui.activity.URLDetailActivity;
import com.talrevik.experttool.ui.fragment.DiscoveryFragment;
import com.talrevik.experttool.ui.fragment.MyProfileFragment;
import com.talrevik.experttool.ui.fragment.MyProjectListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The splash and where it leads, the screens that need a session, and the home screen's tabs and badges. */
public class StartTest extends ServerTestBase {

    /** Runs the launcher screen until it goes on; returns the screen it opened. */
    private static Intent splash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(visibleTexts(splash.get().getWindow().getDecorView()).contains(app().getString(R.string.app_name)));
        Intent next = nextActivity();
        splash.pause();
        return next;
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String cachedAd() {
        return app().getSharedPreferences("advIdTIME", 0).getString("advIdTIME", "");
    }

    @Test
    public void splashGoesToSignInOnAFreshInstallAndToMainWhenSignedIn() {
        Intent next = splash();
        assertEquals(LoginActivity.class.getName(), name(next));
        assertTrue(next.getBooleanExtra("extra_state_main_activity_after_close", false));
        String mobile = "13800062001";
        signIn(mobile, "secret123", "Zhang San");
        assertEquals(MainActivity.class.getName(), name(splash()));

        server.expireSession(mobile);       // renewed by the stored token
        assertEquals(MainActivity.class.getName(), name(splash()));
        assertTrue(components().getSessionHolder().hasSession());
        server.act(null, "/expert/loginInvestmentMobile", "countryCode", "0086", "mobile", mobile, "password", "secret123");
        server.expireSession(mobile);       // the token was replaced elsewhere
        assertEquals(LoginActivity.class.getName(), name(splash()));
        assertFalse(components().getSessionHolder().hasSession());
    }

    @Test
    public void splashShowsTheAdItCachedFromTheTipThenGoesOn() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        server.setTip(2, "Spring fair", "fair.png", image, "http://fair.example/", 3600);
        splash();
        waitFor(() -> cachedAd().contains("Spring fair"));
        Intent ad = splash();
        assertEquals(AdvertisementActivity.class.getName(), name(ad));
        assertEquals("http://fair.example/", ad.getStringExtra("url"));
        assertEquals(-1, ad.getIntExtra("isLogin", 0));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(ad.getStringExtra("file_list"))));

        launch(ad).findViewById(R.id.image).performClick();
        Intent page = nextActivity();
        assertEquals(URLDetailActivity.class.getName(), name(page));
        assertEquals("http://fair.example/", page.getStringExtra("url"));
        launch(ad);
        assertEquals(LoginActivity.class.getName(), name(nextActivity()));

        // an ad whose time is over is cached but not shown
        server.setTip(2, "Old fair", "old.png", image, "http://old.example/", 0);
        splash();
        waitFor(() -> cachedAd().contains("Old fair"));
        assertEquals(LoginActivity.class.getName(), name(splash()));
    }

    @Test
    public void screensThatNeedASessionRenewAnExpiredOneOrGoToSignIn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), name(nextActivity()));
        main.pause();
        settle(1000);   // its calls without a session end (each clears the session) before the sign-in below
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }

        String mobile = "13800062003";
        signIn(mobile, "secret123", "Wang Wu");
        server.act(mobile, "/investment/addProject", "name", "Harbour Fund", "investmentId", -1);
        server.expireSession(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity screen = main.get();
        waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains("Harbour Fund"));
        assertTrue(components().getSessionHolder().hasSession());
        assertNull(shadowOf(app()).getNextStartedActivity());     // renewed without asking anyone
        server.expireSession(mobile);                             // the renewed session renews again
        components().getProjectDomain().loadProjectList(1, 20).toBlocking().last();
        assertTrue(components().getSessionHolder().hasSession());
        main.pause();

        // a sign-in elsewhere replaces the token the app keeps
        server.act(null, "/expert/loginInvestmentMobile", "countryCode", "0086", "mobile", mobile, "password", "secret123");
        server.expireSession(mobile);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), name(nextActivity()));
        assertFalse(components().getSessionHolder().hasSession());
    }

    @Test
    public void mainSwitchesItsThreeTabsAndKeepsTheChosenOne() {
        signIn("13800062004", "secret123", "Zhao Liu");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = (TabLayout) main.get().findViewById(R.id.tabs_bottom_bar);
        assertEquals(3, tabs.getTabCount());
        assertEquals(List.of(MyProjectListFragment.class), shown(main.get()));
        tabs.getTabAt(1).select();
        assertEquals(List.of(DiscoveryFragment.class), shown(main.get()));
        tabs.getTabAt(2).select();
        assertEquals(List.of(MyProfileFragment.class), shown(main.get()));
        waitFor(() -> visibleTexts(main.get().getWindow().getDecorView()).contains("Zhao Liu"));

        main.recreate();
        tabs = (TabLayout) main.get().findViewById(R.id.tabs_bottom_bar);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(List.of(MyProfileFragment.class), shown(main.get()));
    }

    @Test
    public void badgesFollowTheStoredNotificationsOfTheSignedInExpert() {
        long me = signIn("13800062005", "secret123", "Qian Qi").expertInfo.expertId;
        NotificationRecordDao dao = components().getNotificationRecordDao();
        dao.save(record(106, 1, me, 2, true));          // read already
        dao.save(record(106, 2, me + 1, 3, false));     // another expert's
        dao.save(record(999, -1, me, 0, false));        // nothing new
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(badge(main.get(), 0));
        assertFalse(badge(main.get(), 2));

        main.pause();
        dao.save(record(106, 3, me, 1, false));
        dao.save(record(999, -1, me, 1, false));
        main.resume();
        assertTrue(badge(main.get(), 0));
        assertTrue(badge(main.get(), 2));
    }

    private static MyNotification record(int type, long module, long expert, int count, boolean clicked) {
        MyNotification n = new MyNotification();
        n.type = type;
        n.moduleId = module;
        n.itemId = module * 10 + count;
        n.expertId = expert;
        n.itemCount = count;
        n.clicked = clicked;
        return n;
    }

    /** The classes of the tab fragments that show. */
    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }
}
