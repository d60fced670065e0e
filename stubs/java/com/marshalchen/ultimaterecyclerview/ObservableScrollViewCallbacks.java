// Stands in for com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks: told of scrolls and touches on an UltimateRecyclerView.
package com.marshalchen.ultimaterecyclerview;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ObservableScrollState scrollState);
}
