/*
 * Tracks a FragmentBase's paused flag and last active time, and forwards pause and resume to the
 * fragment's onPaused and onResumed. The visibility callbacks act only when ignoreVisibility is
 * false. The fragment must also be a support Fragment, because resume casts it to reach its
 * activity.
 */
package com.talrevik.common.component;

import android.support.v4.app.Fragment;

import com.talrevik.common.utils.ActivityUtils;

public class FragmentBaseHelper {
    private FragmentBase fragment;
    private boolean paused;
    private long lastActiveTime;
    /**
     * When true, all three visibility callbacks do nothing, so pause and resume happen only
     * through direct calls.
     */
    private boolean ignoreVisibility;

    public FragmentBaseHelper(FragmentBase fragment) {
        this.fragment = fragment;
    }

    public FragmentBaseHelper(FragmentBase fragment, boolean ignoreVisibility) {
        this.fragment = fragment;
        this.ignoreVisibility = ignoreVisibility;
    }

    public void onAttach() {
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden && !ignoreVisibility) {
            this.pause();
        }
    }

    public void onVisibleHintChanged(boolean visible) {
        if (!visible && !ignoreVisibility) {
            this.resume();
        }
    }

    public void onVisibilityChanged(boolean visible) {
        if (!ignoreVisibility) {
            if (!visible) {
                this.pause();
            } else {
                this.resume();
            }
        }
    }

    public void pause() {
        // The flag is set before onPaused runs, so isPaused already returns true inside that
        // callback.
        this.paused = true;
        this.fragment.onPaused();
    }

    public void resume() {
        // onResumed runs while paused is still true; after it returns, the flag is cleared, the
        // time is stamped and the host activity's soft input is hidden.
        this.fragment.onResumed();
        this.paused = false;
        this.lastActiveTime = System.currentTimeMillis();

        ActivityUtils.hideSoftInput(((Fragment) fragment).getActivity());
    }

    public long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public void setLastActiveTime(long time) {
        this.lastActiveTime = time;
    }

    public boolean isPaused() {
        return this.paused;
    }
}
