/*
 * Lays the adapter's items out side by side and scrolls them by moving the children rather than
 * the view's own scroll. rebuild makes one child per item whenever an adapter is set or reports a
 * change. onMeasure sizes the children at their natural width. onLayout places them offset by
 * mScrollX and computes the scroll limit. The touch methods turn horizontal drags beyond the touch
 * slop into scrollTo calls. mScrollX is the shared state: onLayout reads it, and scrollTo clamps
 * and applies it.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its adapter's items out in one row, left to right, and scrolls them
 * horizontally by dragging. A tap on an item calls the OnItemClickListener with its position.
 * Every item is kept as a child (the rows shown with it are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * How far the content is shifted left, in pixels, kept between 0 and mMaxScrollX by scrollTo.
     */
    private int mScrollX;
    /**
     * The content width plus padding, minus the view width, never below 0; it is set in onLayout.
     */
    private int mMaxScrollX;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;

    /**
     * Both a change and an invalidation rebuild every child, so positions and click handlers
     * follow the adapter's current items.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge.
        mScrollX = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        // No views are reused: each item's view is created again with a null convertView.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                final int position = i;
                final View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding with preventRequestLayout set avoids a layout request per child; the
                // single requestLayout below covers them all.
                addViewInLayout(child, -1, lp, true);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per child, so a tap reports that child's index and
                        // the adapter's id for it.
                        performItemClick(child, position, mAdapter.getItemId(position));
                    }
                });
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Builds the height spec for one child. A fixed height in the layout params wins, and an
     * unbounded parent stays unbounded. Otherwise the parent's size less padding is used, exact
     * only when the child matches the parent and the parent is exact.
     */
    private int childHeightSpec(int heightMeasureSpec, LayoutParams lp) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (lp.height >= 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // For example, an exact height of 100 px with 8 px padding at top and bottom gives
        // MATCH_PARENT children exactly 84 px and WRAP_CONTENT children at most 84 px.
        return MeasureSpec.makeMeasureSpec(Math.max(0, size),
                lp.height == LayoutParams.MATCH_PARENT && mode == MeasureSpec.EXACTLY
                        ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children without a fixed width are measured unbounded, so each takes its natural
            // width and the row can be wider than the view, which is what makes it scroll.
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec(heightMeasureSpec, lp));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unbounded width falls back to the minimum width, not the children's total width.
            width = getSuggestedMinimumWidth();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A non-exact height fits the tallest child plus padding, capped by an AT_MOST limit; for
        // example, children of 40 and 60 px with 4 px padding on each side want 68 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = maxChildHeight + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ends, shifted left by the current scroll.
            child.layout(left - mScrollX, top, left - mScrollX + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // For example, three children of 120 px with no padding in a 300 px view give 360 - 300 =
        // 60.
        mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
        // When the content shrinks, for example with fewer items or a wider view, the old scroll
        // would point past the end, so it is pulled back to the new limit.
        if (mScrollX > mMaxScrollX) {
            scrollTo(mMaxScrollX);
        }
    }

    private void scrollTo(int x) {
        int target = Math.max(0, Math.min(x, mMaxScrollX));
        // Children are moved by the difference instead of being laid out again; for example, going
        // from 20 to 50 gives dx -30, which moves each child 30 px to the left.
        int dx = mScrollX - target;
        mScrollX = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal move beyond the slop takes the gesture away from the children,
                // so a tap still reaches an item's click listener.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // mLastX is reset here so the first scroll step is measured from where the
                    // drag was recognised, not from the down point.
                    mLastX = ev.getX();
                    // Stops parent views from taking over the gesture once the drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Returning true on DOWN is what delivers the following MOVE events when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left increases mScrollX; for example, x going from 200 to
                    // 170 scrolls 30 px further.
                    scrollTo(mScrollX + Math.round(mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
