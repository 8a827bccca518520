/*
 * Shows a sign-in month grid in a CalendarView child, starting at today's month as built by
 * CalendarUtil. cList holds the signed days as two-digit strings, and markSigned flags the shown
 * month's cells that appear in it. A horizontal swipe larger than the touch slop pages one month.
 * Paging clears cList, rebuilds the grid and passes the new month's first day to onItemClickSec.
 * If a token is set, it then asks ShouyePresenter for that month's records, and the answer refills
 * cList and redraws through the same observer that the adapter's notifyDataSetChanged triggers.
 * Cells appear only once an adapter is set.
 */
package com.bridarel.dandelions.rili;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sign-in calendar: shows the current month and lets the user page months with a horizontal
 * swipe. The signed days of the month shown come from setcList ("dd" strings); when the user pages
 * to another month, its signed days are loaded with the session token given to setMsg, and the
 * listener's onItemClickSec gets that month's first day.
 */
public class CalendarDateView extends LinearLayout {
    private final CalendarView calendarView;
    private final int touchSlop;
    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener listener;
    private List<CalendarBean> beans = new ArrayList<>();
    private final List<String> cList = new ArrayList<>();
    private String msg = "";
    private int year;
    private int moth;
    private float downX;
    private ShouyePresenter presenter;

    /**
     * Re-marks the cells from the current cList and then redraws them. A change made through
     * setcList therefore shows only after this runs.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            markSigned();
            calendarView.refresh();
        }
    };

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int[] ymd = CalendarUtil.getYMD(new Date());
        year = ymd[0];
        moth = ymd[1];
        // No adapter exists yet, so CalendarView only stores the beans here, and the cells are
        // first drawn when setAdapter calls refresh.
        showMonth();
    }

    /** The session token, used to load the signed days of a month paged to. */
    public void setMsg(String msg) {
        // Null is stored as "", so the isEmpty check in loadSigned cannot throw and an unset token
        // simply skips loading.
        this.msg = msg == null ? "" : msg;
    }

    public void setAdapter(CaledarAdapter adapter) {
        // The old adapter is unregistered so that its notifyDataSetChanged no longer redraws this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        calendarView.setAdapter(adapter);
    }

    public CaledarAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        this.listener = listener;
        // The listener is also kept here because page() calls onItemClickSec itself, not through
        // the grid.
        calendarView.setOnItemClickListener(listener);
    }

    /** The signed days ("dd") of the month shown; the cells change on the adapter's notifyDataSetChanged(). */
    public void setcList(List<String> days) {
        // The days are copied into this view's own list, and the list is cleared first so they
        // replace the old days rather than add to them. A null argument leaves no day signed.
        cList.clear();
        if (days != null) {
            cList.addAll(days);
        }
    }

    private void showMonth() {
        beans = CalendarUtil.getMonthOfDayList(year, moth);
        markSigned();
        calendarView.setData(beans);
    }

    private void markSigned() {
        for (CalendarBean b : beans) {
            // Only cells of the shown month (mothFlag 0) can be marked; otherwise "05" would also
            // mark the 5th of the next month. Day 5 is formatted as "05", so it matches "05" but
            // not "5". Every cell is assigned, which clears days that are no longer in the list.
            b.qianDaoAlready = b.mothFlag == 0 && cList.contains(String.format(Locale.ROOT, "%02d", b.day));
        }
    }

    /** Shows the month delta months away, tells the listener and loads that month's signed days. */
    private void page(int delta) {
        // Counts months from year 0 so the year carries over. Example: year 2021, moth 1, delta -1
        // gives 2021*12+0-1 = 24251, so year = 2020 and moth = 24251%12+1 = 12.
        int m = year * 12 + (moth - 1) + delta;
        year = m / 12;
        moth = m % 12 + 1;
        // Cleared before the grid is built so the new month does not show the previous month's
        // signed days while its own are loading.
        cList.clear();
        showMonth();
        if (listener != null) {
            // The first mothFlag 0 cell is day 1. Its index equals the number of leading cells
            // taken from the month before.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).mothFlag == 0) {
                    listener.onItemClickSec(this, i, beans.get(i));
                    break;
                }
            }
        }
        loadSigned();
    }

    private void loadSigned() {
        if (msg.isEmpty()) {
            return;
        }
        // The "yyyy-MM" key, for example "2020-03", sent with the request and used to match the
        // answer.
        final String month = String.format(Locale.ROOT, "%d-%02d", year, moth);
        presenter = new ShouyePresenter();
        presenter.onStart(new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                // The answer is applied only if the month it was requested for is still shown. A
                // late reply for a month the user has already swiped away from is dropped. Only an
                // answer whose vld is "0" is used.
                String shown = String.format(Locale.ROOT, "%d-%02d", year, moth);
                if (bean == null || !"0".equals(bean.vld) || !month.equals(shown)) {
                    return;
                }
                List<String> days = new ArrayList<>();
                if (bean.qdlist != null) {
                    for (int i = 0; i < bean.qdlist.size(); i++) {
                        String d = bean.qdlist.get(i).signDate;
                        if (d != null && d.length() >= 2) {
                            // The last two characters of each signDate become the day, so a date
                            // ending in "07" gives "07", the same form that markSigned looks for.
                            days.add(d.substring(d.length() - 2));
                        }
                    }
                }
                setcList(days);
                observer.onChanged();
            }
        });
        // A new presenter is made on each page. onStart must run before the request so that the
        // answer has a view to reach.
        presenter.toYueSinginrecord(msg, month);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The gesture is taken from the cells once the horizontal movement exceeds the slop. A
            // vertical movement of any size is never intercepted.
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                // A finger moving left (dx < 0) shows the next month, and moving right shows the
                // previous one.
                page(dx < 0 ? 1 : -1);
            }
        }
        // Returning true for ACTION_DOWN is what keeps the later ACTION_UP coming, so a swipe that
        // began on empty space still pages.
        return true;
    }
}
