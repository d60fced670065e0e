/*
 * Shows three reminder switches, reloads their state from the profile domain each time the screen
 * resumes, and writes them back on pause if any switch differs from what was loaded.
 * applyRemindItems sets both the switches and the mOrigin baseline, and onPause compares the
 * switches against that baseline. The baseline is carried across recreation through the @State
 * fields.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;
import com.talrevik.experttool.model.dto.RemindItem;

import icepick.State;

public class RemindSettingActivity extends ForceLoginSwipeBackActivity {

    @Bind(R.id.switch_comment_remind)
    Switch mSwitchCommentRemind;
    @Bind(R.id.switch_request_remind)
    Switch mSwitchRequestRemind;
    @Bind(R.id.switch_project_trend_remind)
    Switch mSwitchProjectTrendRemind;

    /**
     * Values the switches had when settings were last loaded. onPause compares against them to
     * decide whether to send an update.
     */
    @State
    boolean mOriginCommentRemind;
    @State
    boolean mOriginRequestRemind;
    @State
    boolean mOriginProjectTrendRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);

        // Must follow setContentView, because binding looks up the switches in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both the switches and the baseline, including after
        // returning from another screen.
        rxViewHelper.subscribeDefault(getComponents().getProfileDomain().getRemindSettings(), this::applyRemindItems);
    }

    @Override
    protected void onPause() {
        super.onPause();

        final boolean isCommentRemind = mSwitchCommentRemind.isChecked();
        final boolean isRequestRemind = mSwitchRequestRemind.isChecked();
        final boolean isProjectTrendRemind = mSwitchProjectTrendRemind.isChecked();

        // Only save when a switch differs from the loaded settings.
        if (mOriginCommentRemind != isCommentRemind || mOriginRequestRemind != isRequestRemind || mOriginProjectTrendRemind
                != isProjectTrendRemind) {
            // All three current values are sent, not just the changed one. For example, a baseline
            // of true/true/true with only the comment switch turned off sends (false, true, true).
            rxViewHelper.subscribe(getComponents().getProfileDomain().updateRemindSettings(
                    isCommentRemind, isRequestRemind, isProjectTrendRemind), RemindSettingActivity::ignoreResult);
        }
    }

    /**
     * No-op consumer, so the update can be subscribed without acting on its Void result.
     */
    private static void ignoreResult(final Void ignore) {

    }

    @Override
    protected int getTitleResId() {
        return R.string.title_remind_setting;
    }

    // A remind type that is absent from the result is switched on.
    private void applyRemindItems(final SparseArray<RemindItem> remindItems) {
        // For example, a result holding only key 202 checks the comment and project trend switches
        // and unchecks the request switch.
        mSwitchCommentRemind.setChecked(remindItems.get(201) == null);
        mSwitchRequestRemind.setChecked(remindItems.get(202) == null);
        mSwitchProjectTrendRemind.setChecked(remindItems.get(203) == null);

        // The baseline is copied from the switches just set, so a pause right after loading sends
        // nothing.
        mOriginCommentRemind = mSwitchCommentRemind.isChecked();
        mOriginRequestRemind = mSwitchRequestRemind.isChecked();
        mOriginProjectTrendRemind = mSwitchProjectTrendRemind.isChecked();
    }
}
