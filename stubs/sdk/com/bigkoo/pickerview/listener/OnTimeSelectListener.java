// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any reachable registry):
// called when the time picker's "确定" is pressed, with the chosen date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
