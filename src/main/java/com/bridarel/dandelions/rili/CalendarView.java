/*
 * Lays out six horizontal rows once, then fills them on each refresh. For each bean in data,
 * refresh asks the adapter for a view, passing the cell's previous view for reuse. It puts the
 * view at column i%7 of row i/7 and sets a click listener that tells in-month taps apart from the
 * others. setData and setAdapter both redraw, but nothing is drawn until an adapter is set.
 */
package com.bridarel.dandelions.rili;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** The grid of one month: six rows of seven cells, drawn by a CaledarAdapter. */
public class CalendarView extends LinearLayout {

    public interface OnItemClickListener {
        /** A day of the month shown was tapped. */
        void onItemClick(View view, int position, CalendarBean bean);

        /** A day outside the month shown was tapped, or another month was paged to (its first day). */
        void onItemClickSec(View view, int position, CalendarBean bean);
    }

    private final List<LinearLayout> rows = new ArrayList<>();
    private final List<View> cells = new ArrayList<>();
    private List<CalendarBean> data = new ArrayList<>();
    private CaledarAdapter adapter;
    private OnItemClickListener listener;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rows.add(row);
        }
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CalendarBean> data) {
        this.data = data;
        refresh();
    }

    /** Draws every cell again through the adapter, reusing the cells' views. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Six rows hold 42 cells, so data with more than 42 entries would run past the rows
            // list and throw.
            LinearLayout row = rows.get(i / 7);
            // There is no previous view on the first draw, so the adapter is given null.
            View old = i < cells.size() ? cells.get(i) : null;
            View v = adapter.getView(old, row, data.get(i), i);
            // If the adapter returned the same view, it is already in place. A different view
            // replaces the old one at the same column.
            if (v != old) {
                if (old != null) {
                    row.removeView(old);
                }
                // A zero width with weight 1 makes the seven cells of a row share its width
                // equally.
                row.addView(v, i % 7, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if (old != null) {
                    cells.set(i, v);
                } else {
                    cells.add(v);
                }
            }
            final int position = i;
            v.setOnClickListener(view -> {
                if (listener == null) {
                    return;
                }
                // The bean is read from data when the tap happens, so after setData a reused cell
                // reports the new month's bean.
                CalendarBean bean = data.get(position);
                if (bean.mothFlag == 0) {
                    listener.onItemClick(view, position, bean);
                } else {
                    listener.onItemClickSec(view, position, bean);
                }
            });
        }
    }
}
