package com.bridarel.dandelions.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrollable view T. Pulling down while T is at its top shows the
 * header and, once released past the threshold, calls the listener with the header shown
 * (a refresh); pulling up while T is at its bottom does the same with the footer (load more).
 * The header or footer stays shown until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull down from the top only. */
        PULL_FROM_START,
        /** Pull up from the bottom only. */
        PULL_FROM_END,
        /** Both ends. */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pulled distance is divided by this before it is shown. */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop;
    private final int mThreshold;

    private Mode mMode = Mode.BOTH;
    /** The end being pulled or refreshing: PULL_FROM_START or PULL_FROM_END; null when idle. */
    private Mode mCurrentMode;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * density);

        mHeader = makeIndicator(context, density);
        mFooter = makeIndicator(context, density);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private static TextView makeIndicator(Context context, float density) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(0xFF888888);
        tv.setMinHeight(0);
        return tv;
    }

    /** Creates the view that scrolls the content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its top, so a pull down can start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is scrolled to its bottom, so a pull up can start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView == null || child == mHeader || child == mFooter) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** True while the header (the pull-down indicator) is shown: during a pull down and its refresh. */
    public boolean isHeaderShown() {
        return mHeader.getVisibility() == VISIBLE;
    }

    /** True while the footer (the pull-up indicator) is shown: during a pull up and its loading. */
    public boolean isFooterShown() {
        return mFooter.getVisibility() == VISIBLE;
    }

    /** Ends the refresh or load: hides the header and footer. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mCurrentMode = null;
        hideIndicators();
    }

    private void hideIndicators() {
        setIndicator(mHeader, 0, null);
        setIndicator(mFooter, 0, null);
    }

    private void setIndicator(TextView indicator, int height, CharSequence text) {
        if (height <= 0) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setText(text);
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
        indicator.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mCurrentMode = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mDragging = true;
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. empty content).
                mDownY = ev.getY();
                mDragging = false;
                mCurrentMode = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    onInterceptTouchEvent(ev);
                }
                if (mDragging) {
                    showPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (pulledDistance(ev.getY()) >= mThreshold) {
                        startRefresh();
                    } else {
                        mCurrentMode = null;
                        hideIndicators();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mCurrentMode = null;
                    hideIndicators();
                }
                return true;
        }
        return false;
    }

    private int pulledDistance(float y) {
        float dy = y - mDownY;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            dy = -dy;
        }
        return Math.max(0, Math.round(dy / FRICTION));
    }

    private void showPull(float y) {
        int distance = pulledDistance(y);
        boolean ready = distance >= mThreshold;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            setIndicator(mHeader, distance, ready ? "松开刷新" : "下拉刷新");
        } else {
            setIndicator(mFooter, distance, ready ? "松开加载更多" : "上拉加载更多");
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            setIndicator(mFooter, 0, null);
            setIndicator(mHeader, mThreshold, "正在刷新...");
        } else {
            setIndicator(mHeader, 0, null);
            setIndicator(mFooter, mThreshold, "正在加载...");
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }
}
