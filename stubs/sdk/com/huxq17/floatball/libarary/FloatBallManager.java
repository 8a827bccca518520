// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry). show() puts the ball (an ImageView of FloatBallCfg's size, icon and place) over the
// content of the activity in front, which needs no overlay permission, so the permission handler
// given to setPermission is kept but never has to be asked; hide() takes it away. Tapping the
// ball opens the menu of the added items when buildMenu() was called (tapping an item calls its
// action()), otherwise it calls the OnFloatBallClickListener.
package com.huxq17.floatball.libarary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    /** Overlay permission handling, supplied by the app. */
    public interface IFloatBallPermission {
        /** Asks for the permission; true when a request was made. */
        boolean onRequestFloatBallPermission();

        boolean hasFloatBallPermission(Context context);

        void requestFloatBallPermission(Activity activity);
    }

    private static Application trackedApp;
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private final FloatBallCfg ballCfg;
    private final FloatMenuCfg menuCfg;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private boolean menuBuilt;
    private OnFloatBallClickListener onFloatBallClickListener;
    private IFloatBallPermission permission;

    private WeakReference<Activity> owner = new WeakReference<>(null);
    private ImageView ball;
    private LinearLayout menu;

    public FloatBallManager(Context context, FloatBallCfg ballCfg) {
        this(context, ballCfg, null);
    }

    public FloatBallManager(Context context, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        this.ballCfg = ballCfg;
        this.menuCfg = menuCfg;
        trackResumedActivity(context);
    }

    /** Follows which activity is in front, to put the ball on it (the app gives its application context). */
    private static synchronized void trackResumedActivity(Context context) {
        Context app = context.getApplicationContext();
        if (!(app instanceof Application) || app == trackedApp) {
            return;
        }
        trackedApp = (Application) app;
        resumedActivity = new WeakReference<>(null);
        trackedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumedActivity = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (resumedActivity.get() == a) resumedActivity = new WeakReference<>(null);
            }
        });
    }

    public int getMenuItemSize() {
        return menuItems.size();
    }

    public FloatBallManager addMenuItem(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    /** Makes the added items the ball's menu. */
    public void buildMenu() {
        menuBuilt = true;
        menu = null;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        onFloatBallClickListener = listener;
    }

    public void setPermission(IFloatBallPermission permission) {
        this.permission = permission;
    }

    /** The activity the ball belongs to: the first one it is shown on. */
    private Activity ownerActivity() {
        Activity a = owner.get();
        if (a == null) {
            a = resumedActivity.get();
            if (a != null) {
                owner = new WeakReference<>(a);
            }
        }
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }

    public void show() {
        Activity activity = ownerActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (ball == null) {
            ball = new ImageView(activity);
            ball.setImageDrawable(ballCfg.icon);
            ball.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ball.setContentDescription("悬浮球");
            ball.setOnClickListener(v -> onBallClick());
        }
        if (ball.getParent() != content) {
            detach(ball);
            content.addView(ball, new FrameLayout.LayoutParams(ballCfg.size, ballCfg.size, ballCfg.gravity.gravity));
        }
        ball.setVisibility(View.VISIBLE);
    }

    public void hide() {
        closeMenu();
        if (ball != null) {
            detach(ball);
        }
    }

    public void closeMenu() {
        if (menu != null) {
            detach(menu);
        }
    }

    private void onBallClick() {
        if (menuBuilt && !menuItems.isEmpty()) {
            if (menu != null && menu.getParent() != null) {
                closeMenu();
            } else {
                openMenu();
            }
        } else if (onFloatBallClickListener != null) {
            onFloatBallClickListener.onFloatBallClick();
        }
    }

    private void openMenu() {
        ViewGroup content = ball == null ? null : (ViewGroup) ball.getParent();
        if (content == null) {
            return;
        }
        int itemSize = menuCfg != null ? menuCfg.itemSize : ballCfg.size;
        if (menu == null) {
            menu = new LinearLayout(ball.getContext());
            menu.setOrientation(LinearLayout.VERTICAL);
            for (final MenuItem item : menuItems) {
                ImageView icon = new ImageView(ball.getContext());
                icon.setImageDrawable(item.drawable);
                icon.setOnClickListener(v -> item.action());
                menu.addView(icon, new LinearLayout.LayoutParams(itemSize, itemSize));
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, ballCfg.gravity.gravity);
        lp.setMarginEnd(ballCfg.size);
        content.addView(menu, lp);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
