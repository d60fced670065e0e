package com.talrevik.experttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.server.MockBackend;
import com.talrevik.experttool.ui.activity.AddIntroduceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs the app ({@link App}, as the manifest names it) under Robolectric against the server replacement, which
 * listens on 127.0.0.1 on a free port; the app finds it through the "experttool.host" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static MockBackend server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MockBackend.start();
        System.setProperty("experttool.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static Components components() {
        return app().getComponents();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The URI a SimpleDraweeView was last given (Fresco keeps it in its controller's image request), or null. */
    protected static String imageUri(View drawee) {
        Object c = ((SimpleDraweeView) drawee).getController(), supplier = c == null ? null : ReflectionHelpers.getField(c, "mDataSourceSupplier");
        return supplier == null ? null : String.valueOf(((ImageRequest) ReflectionHelpers.getField(supplier, "val$imageRequest")).getSourceUri());
    }

    /** ButterKnife's click listeners take a tap only after the last tap's re-enabling post ran, which an earlier test may have cut off. */
    @Before
    public void enableTaps() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The user allowed what the screens ask for: the phone state and the storage. */
    @Before
    public void allowPhoneStateAndStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An expert registered on the server, signed in through the app's own AuthDomain. */
    protected static LoginResult signIn(String mobile, String password, String name) {
        server.register(mobile, password, name);
        return components().getAuthDomain().loginByPassword("86", mobile, password).toBlocking().single();
    }

    /** Waits, letting the main looper's clock run on for delayed posts, for the next screen the app starts. */
    protected static Intent nextActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(app()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Shows the screen the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    // ------------------------------------------------------------------ what the screen tests do, as the user does it

    /** Runs what the taps posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background work and the main looper run for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, in order. */
    protected static List<String> visibleTexts(View v) {
        List<String> l = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return l;
        if (v instanceof TextView t && t.length() > 0) l.add(t.getText().toString());
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) l.addAll(visibleTexts(g.getChildAt(i)));
        return l;
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper has run. */
    protected static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clears the field and types key by key through the input connection, as the keyboard does. */
    protected static void type(Activity a, int id, String s) {
        EditText e = (EditText) a.findViewById(id);
        e.getText().clear();
        InputConnection ic = e.onCreateInputConnection(new EditorInfo());
        for (char c : s.toCharArray()) ic.commitText(String.valueOf(c), 1);
        idle();
    }

    /** Taps the toolbar's menu item. */
    protected static void menu(Activity a, int item) {
        assertTrue(((Toolbar) a.findViewById(R.id.title_bar)).getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** Taps the view that opens the text editor (AddIntroduceActivity), types the value there and brings it back. */
    protected static void edit(Activity a, int viewId, String value) {
        click(a, viewId);
        Intent i = next(a, AddIntroduceActivity.class);
        AddIntroduceActivity editor = Robolectric.buildActivity(AddIntroduceActivity.class, i).setup().get();
        type(editor, R.id.introduce, value);
        menu(editor, R.id.action_finish);
        shadowOf(a).receiveResult(i, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the positive button of the dialog on top. */
    protected static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Waits for the next intent the activity starts. */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts, which must be of this class. */
    protected static Intent next(Activity a, Class<?> screen) {
        Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Lays the view out 480 wide and this tall. */
    protected static <V extends View> V layOut(V v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
        return v;
    }

    /** Pulls the list down, as the user does to refresh it. */
    protected static void pull(RecyclerView list) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getParent(), "mListener")).onRefresh();
    }

    /** The sticky header text drawn above this position. */
    protected static String header(UltimateRecyclerView list, int position) {
        StickyRecyclerHeadersAdapter ad = (StickyRecyclerHeadersAdapter) list.mRecyclerView.getAdapter();
        RecyclerView.ViewHolder h = ad.onCreateHeaderViewHolder(list.mRecyclerView);
        ad.onBindHeaderViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.stick_text)).getText().toString();
    }

    /** Whether the main screen's bottom tab shows its badge. */
    protected static boolean badge(Activity main, int tab) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs_bottom_bar);
        return ((BGABadgeable) tabs.getTabAt(tab).getCustomView().findViewById(android.R.id.icon)).isShowBadge();
    }

    /** A circle made on the server by the expert with this mobile. */
    protected static long circle(String owner, String name, int visibility) {
        return server.act(owner, "/investment/addInvestment", "name", name, "type", 0, "visibility", visibility).getLongValue("investmentId");
    }

    /** A public project made on the server by the expert with this mobile; circle -1 makes it personal. */
    protected static long project(String owner, String name, Object circle) {
        return server.act(owner, "/investment/addProject", "name", name, "investmentId", circle, "visibility", 1).getLongValue("projectId");
    }

    /** The same, with the expert of this mobile added as a member. */
    protected static long project(String owner, String name, Object circle, String member) {
        long p = project(owner, name, circle);
        server.act(owner, "/investment/addProjectExpert", "projectId", p, "expertId", server.expertId(member));
        return p;
    }

    /** A content provider of the device that the screens only read from (the tests give its query). */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
