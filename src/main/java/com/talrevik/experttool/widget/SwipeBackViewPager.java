package com.talrevik.experttool.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for swipe-back screens: on the first page a drag from the left may close the screen,
 * on the other pages the drag turns the page instead.
 */
public class SwipeBackViewPager extends ViewPager {

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(getCurrentItem() != 0);
        return super.onInterceptTouchEvent(ev);
    }
}
