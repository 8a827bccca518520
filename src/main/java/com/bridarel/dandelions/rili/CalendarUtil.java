package com.bridarel.dandelions.rili;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Date helpers of the sign-in calendar. */
public class CalendarUtil {

    /** {year, month (1-based), day} of date. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The 42 cells (six weeks, Sunday first) of a month's grid: the tail of the month before
     * (mothFlag -1), the month's days (0) and the head of the month after (1).
     */
    public static List<CalendarBean> getMonthOfDayList(int year, int moth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, moth - 1, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        List<CalendarBean> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            int ym = bean.year * 12 + bean.moth;
            int shown = year * 12 + moth;
            bean.mothFlag = Integer.compare(ym, shown);
            list.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
