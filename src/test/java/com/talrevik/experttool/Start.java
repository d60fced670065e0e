package com.talrevik.experttool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevik.experttool.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test: run it with mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false):
 * the launcher activity on a fresh install against the server replacement, then a sign-in through
 * its screen; prints each screen's visible texts and saves it as target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServerTestBase {
    @Test
    public void start() throws Exception {
        print(Robolectric.buildActivity(SplashActivity.class).setup().get(), null);
        Activity login = launch(nextActivity());
        print(login, "target/start-login.png");

        server.register("13900000001", "secret123", "Demo Expert");
        type(login, R.id.input_mobile, "13900000001");
        type(login, R.id.input_password, "secret123");
        login.findViewById(R.id.button_submit).performClick();
        Activity main = launch(nextActivity());
        settle(3000);
        print(main, "target/start-main.png");
    }

    private static void print(Activity activity, String png) throws Exception {
        settle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(root);
        if (png != null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
        }
    }

    private static void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView t && (t.length() > 0 || t.getHint() != null)) {
            System.out.println("   " + (t.length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i));
            }
        }
    }
}
