// Stands in for com.jude.swipbackhelper.SwipeListener: told of a swipe from the left edge of a page.
package com.jude.swipbackhelper;

public interface SwipeListener {
    /** percent: how far the page is moved, of its width; px: the same in pixels. */
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
