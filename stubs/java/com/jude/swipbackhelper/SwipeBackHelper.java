// Stands in for com.jude.swipbackhelper.SwipeBackHelper: a swipe from the left edge of an activity moves its page aside and, past a third of the width, closes it.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> pages = new HashMap<Activity, SwipeBackPage>();

    public static void onCreate(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }

    /** Puts the page around the activity's content, once the content is set. */
    public static void onPostCreate(Activity activity) {
        pages.get(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static class SwipeBackPage extends FrameLayout {
        private final Activity activity;
        private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
        private final int edgeSize;
        private View content;
        private boolean dragging;
        private float downX;

        SwipeBackPage(Activity activity) {
            super(activity);
            this.activity = activity;
            edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        }

        public SwipeBackPage addListener(SwipeListener listener) {
            listeners.add(listener);
            return this;
        }

        void attach() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            content = decor.getChildAt(0);
            decor.removeView(content);
            addView(content);
            decor.addView(this, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < edgeSize) {
                dragging = true;
                downX = event.getX();
                for (SwipeListener listener : listeners)
                    listener.onEdgeTouch();
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging)
                return super.onTouchEvent(event);
            int px = Math.max(0, (int) (event.getX() - downX));
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                content.setTranslationX(px);
                for (SwipeListener listener : listeners)
                    listener.onScroll((float) px / getWidth(), px);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                if (action == MotionEvent.ACTION_UP && px > getWidth() / 3) {
                    for (SwipeListener listener : listeners)
                        listener.onScrollToClose();
                    activity.finish();
                } else
                    content.setTranslationX(0);
            }
            return true;
        }
    }
}
