// Stand-in for the twiceyuan DropdownMenu library (com.twiceyuan.dropdownmenu, not served by any
// reachable registry): the drop-down list's content, one tappable row per item of the list given.
// The list is read when the drop-down opens, so items added later are shown too.
package com.twiceyuan.dropdownmenu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class DropListContent<T extends CharSequence> {

    /** Receives the item whose row was tapped. */
    public interface OnItemTap<T> {
        void onTap(T item);
    }

    private final Context context;
    private final List<T> items;

    public DropListContent(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** A scrolling column of rows, one per item. */
    public View makeView(OnItemTap<T> onTap) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        for (final T item : items) {
            TextView row = new TextView(context);
            row.setText(item);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = Math.round(12 * density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> onTap.onTap(item));
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return scroll;
    }
}
