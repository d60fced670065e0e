/*
 * Contract for fragments that expose paused state, last active time and their view helpers.
 */
package com.talrevik.common.component;

import com.talrevik.common.component.rx.RxViewHelper;

public interface FragmentBase {
    void onPaused();

    void onResumed();

    void setLastActiveTime(long time);

    ViewHelper getViewHelper();

    RxViewHelper getRxViewHelper();

    long getLastActiveTime();

    boolean isPaused();
}
