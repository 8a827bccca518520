// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any reachable registry):
// a dialog with a NumberPicker for each shown field of year, month and day (the app asks for no
// hour, minute or second), kept within the range given by setRangDate; "确定" calls the
// OnTimeSelectListener with the chosen date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};

    private final NumberPicker[] wheels = new NumberPicker[3];
    private final Calendar start;
    private final Calendar end;
    private final Calendar initial;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = (Calendar) options.startDate.clone();
        end = (Calendar) options.endDate.clone();
        initial = clamp((Calendar) options.date.clone());
        for (int i = 0; i < 3; i++) {
            final String label = options.labels[i];
            NumberPicker wheel = addColumn();
            wheel.setFormatter(value -> (i2(value, label)));
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((p, o, n) -> updateRanges());
            wheels[i] = wheel;
        }
        wheels[0].setMinValue(start.get(Calendar.YEAR));
        wheels[0].setMaxValue(end.get(Calendar.YEAR));
        wheels[0].setValue(initial.get(Calendar.YEAR));
        // Months show 1-12; Calendar counts them from 0.
        setRange(1, 1, 12, initial.get(Calendar.MONTH) + 1);
        setRange(2, 1, 31, initial.get(Calendar.DAY_OF_MONTH));
        updateRanges();
    }

    private static String i2(int value, String label) {
        return (value < 10 ? "0" + value : String.valueOf(value)) + label;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) return (Calendar) start.clone();
        if (c.after(end)) return (Calendar) end.clone();
        return c;
    }

    private void setRange(int i, int min, int max, int value) {
        NumberPicker w = wheels[i];
        w.setMinValue(min);
        w.setMaxValue(max);
        w.setValue(Math.max(min, Math.min(max, value)));
    }

    /** Keeps the month and day columns within the range and the chosen month's length. */
    private void updateRanges() {
        int year = wheels[0].getValue();
        int month = wheels[1].getValue();
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(1, minMonth, maxMonth, month);
        month = wheels[1].getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1 ? Math.min(days, end.get(Calendar.DAY_OF_MONTH)) : days;
        setRange(2, minDay, maxDay, wheels[2].getValue());
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = (Calendar) initial.clone();
        for (int i = 0; i < 3; i++) {
            if (mPickerOptions.type[i]) {
                c.set(FIELDS[i], i == 1 ? wheels[i].getValue() - 1 : wheels[i].getValue());
            }
        }
        mPickerOptions.timeSelectListener.onTimeSelect(clamp(c).getTime(), btnSubmit);
    }
}
