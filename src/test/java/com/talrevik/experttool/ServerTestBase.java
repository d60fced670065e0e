package com.talrevik.experttool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.server.MockBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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
        long end = System.currentTimeMillis() + 15000;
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

    /** An expert registered on the server, signed in through the app's own AuthDomain. */
    protected static LoginResult signIn(String mobile, String password, String name) {
        server.register(mobile, password, name);
        return components().getAuthDomain().loginByPassword("86", mobile, password).toBlocking().single();
    }
}
