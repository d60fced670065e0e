package com.talrevik.experttool.widget.photoPicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows IllegalArgumentException thrown during touch handling, such as during
 * multi-touch gestures on zoomable pages. It logs the stack trace and reports the event as not
 * handled.
 */
public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception; returning false tells the framework this event was not
        // consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // After an exception the gesture is not intercepted, so child views such as PhotoView keep
        // receiving it.
        return false;
    }
}
