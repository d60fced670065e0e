package com.talrevik.experttool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.server.MockBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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
}
