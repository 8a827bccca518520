/*
 * A ScrollView that takes over a gesture only while it moves more vertically than horizontally,
 * leaving other moves to its children; the previous touch point is kept between calls to measure
 * each step.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollowView extends ScrollView {

    private float mLastXIntercept,mLastYIntercept;

    public MyScrollowView(Context context) {
        super(context);
    }

    public MyScrollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        float x = ev.getX();
        float y = ev.getY();
        int actionMaker = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMaker) {
            case MotionEvent.ACTION_DOWN:
                // The down event still goes to ScrollView so it sets up its drag state, yet is not
                // intercepted.
                super.onInterceptTouchEvent(ev);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                // Example: a step of 3 across and 10 down is intercepted; equal deltas are not.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                intercept = false;
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercept;
    }

}
