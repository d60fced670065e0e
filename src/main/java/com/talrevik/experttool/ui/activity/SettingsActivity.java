/*
 * Settings screen that routes five buttons to the password, reminder and about screens, an update
 * check and logout. onCreate turns off the update agent's auto popup and registers a listener on
 * its static state that reports the result of checkUpgrade's forced check. Because that listener
 * is global, it is swapped for an empty one when the screen is left by back navigation or logout.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsActivity extends ForceLoginSwipeBackActivity {
    /**
     * Application instance used as the context for update calls instead of this activity.
     */
    App app = App.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);


        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                // Status 0 opens the update dialog with the response, 1 and 3 show toasts, and any
                // other status is ignored.
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(app, updateResponse);
                        break;
                    case 1:
                        viewHelper.showToast("当前已是最新版本");
                        break;
                    case 3:
                        viewHelper.showToast("检查新版本超时");
                        break;
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getText(R.string.title_settings).toString();
    }


    @OnClick({R.id.button_settings_to_change_password,
            R.id.button_settings_to_push_settings,
            R.id.button_settings_to_check_upgrade,
            R.id.button_settings_to_about,
            R.id.button_settings_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_settings_to_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;

            case R.id.button_settings_to_push_settings:
                startActivity(new Intent(this, RemindSettingActivity.class));
                break;

            case R.id.button_settings_to_check_upgrade:
                checkUpgrade();
                break;

            case R.id.button_settings_to_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.button_settings_logout:
                requireLogin();
                break;
        }
    }

    private void requireLogin() {
        resetUpdateListener();
        // The update listener is cleared first, then the auth logout runs; only its success result
        // reaches onLogoutSuccess, which passes true to the login handler.
        rxViewHelper.subscribeDefault(
                getComponents().getAuthDomain().logout(),
                aVoid -> onLogoutSuccess(aVoid)
        );
    }

    private void onLogoutSuccess(Void aVoid) {
        getComponents().getLoginHandler().logout(true);
    }

    private void checkUpgrade() {
        UmengUpdateAgent.forceUpdate(app);
    }

    @Override
    protected void onNavigateBack() {
        // Toolbar back goes through onBackPressed so both back paths reset the update listener.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After this reset, a check still running when the screen closes reaches the empty
        // listener instead of this screen's toasts.
        resetUpdateListener();
    }

    private void resetUpdateListener() {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {

            }
        });
    }

}
