/*
 * Shows the app's about screen under the title bar, filling a single text view with the
 * application name and, when the App singleton reports a version, that version. onCreate inflates
 * the layout and fetches the App instance before calling loadVersion, which reads from both.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;

public class AboutActivity extends AppTitleBarActivity {
    private App app;
    private TextView version;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        app = App.getInstance();

        loadVersion();
        initListeners();
    }

    @Override
    protected String getTitleText() {
        return "关于";
    }

    private void loadVersion() {
        version = (TextView) findViewById(R.id.version);
        // A null or blank version string leaves only the app name. A version such as "1.2.0"
        // produces the app name followed by " v1.2.0".
        String appVersion = app.getAppVersion();
        if (!StringUtils.isBlank(appVersion)) {
            version.setText(getString(R.string.app_name) + " v" + appVersion);
        } else {
            version.setText(getString(R.string.app_name));
        }
    }


    private void initListeners() {
    }
}
