/*
 * Watches the activity's decor view on every global layout and compares the window's visible
 * display frame height with the last height it recorded, to report the soft keyboard opening or
 * closing. The first layout only records the baseline. A drop of more than 200 pixels is reported
 * as shown and a rise of more than 200 as hidden, each with the size of the change. The callback
 * reads the listener field each time, so a listener set later through the setter gets the later
 * events.
 */
package com.bridarel.dandelions.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** Height changes smaller than this are not a keyboard (e.g. a status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /**
     * The baseline height; 0 means no layout has been seen yet. It moves only when a show or hide
     * is reported, so small steps are each measured against the old baseline: 1800 then 1700
     * (change 100, ignored) then 1500 gives show(300).
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // A positive change means the visible area shrank. For example, 1920 falling to
                // 1100 gives 820, which is reported as keyBoardShow(820).
                int change = rootViewVisibleHeight - visibleHeight;
                // With no listener set, the baseline is not updated either, so the next change is
                // measured from the older height.
                if (onSoftKeyBoardChangeListener != null) {
                    if (change > MIN_KEYBOARD_HEIGHT) {
                        onSoftKeyBoardChangeListener.keyBoardShow(change);
                        rootViewVisibleHeight = visibleHeight;
                    } else if (-change > MIN_KEYBOARD_HEIGHT) {
                        onSoftKeyBoardChangeListener.keyBoardHide(-change);
                        rootViewVisibleHeight = visibleHeight;
                    }
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }
}
