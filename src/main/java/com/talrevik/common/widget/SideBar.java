/*
 * Draws a fixed column of 27 index letters ("#" followed by A to Z) and reports which letter a
 * finger is over. onDraw splits the height into equal rows. dispatchTouchEvent maps the touch y to
 * a row index and calls the listener only when that index changes, resetting it on release.
 */
package com.talrevik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrevik.common.utils.ActivityUtils;

public class SideBar extends View {
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener touchingLetterListener;
    private int lastTouchedIndex = -1;
    private Paint paint = new Paint();

    Context context;

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // The row height leaves half a row spare at the bottom: for a 540 px view, 540 - 540/27/2
        // = 530, and 530 / 27 ≈ 19.63 px per row.
        float singleHeight = (height * 1.0f - height * 1.0f / letters.length / 2) / (float) (letters.length);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#2E2E2E"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(ActivityUtils.dpToPx(context, 11));

            float X = width / 2 - paint.measureText(letters[i]) / 2;
            // Y is the text baseline at the bottom of row i, so the first letter's baseline sits
            // one row height below the top.
            float Y = i * singleHeight + singleHeight;
            canvas.drawText(letters[i], X, Y, paint);
            // Resetting clears the paint, which is why colour, typeface, antialiasing and size are
            // set again for every letter.
            paint.reset();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = lastTouchedIndex;
        final OnTouchingLetterChangedListener listener = touchingLetterListener;
        // Touch rows use the full height, unlike the drawn rows. For example, y = 100 on a 540 px
        // view gives 100 / 540 * 27 = 5.0, so index 5, "E".
        final int index = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                lastTouchedIndex = -1;
                invalidate();
                break;
            default:
                if (oldChoose != index) {
                    // Touches above or below the view produce out-of-range indexes, which are
                    // ignored and leave lastTouchedIndex unchanged.
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[index]);
                        }
                        lastTouchedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // super is never called, so onTouchEvent and any OnTouchListener on this view are bypassed
        // and every event counts as handled.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener touchingLetterListener) {
        this.touchingLetterListener = touchingLetterListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
