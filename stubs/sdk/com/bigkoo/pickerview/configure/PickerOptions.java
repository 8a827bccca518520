// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any reachable registry):
// the settings the builders collect and the picker dialogs are drawn with.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = Color.parseColor("#057DFF");
    public int textColorCancel = Color.parseColor("#057DFF");
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;

    /** Shown columns: year, month, day, hour, minute, second. */
    public boolean[] type;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels;
}
