package com.bridarel.dandelions.rili;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the cells of the sign-in calendar. notifyDataSetChanged() makes the calendar draw its
 * cells again (after the signed days changed).
 */
public abstract class CaledarAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    /** The view of one cell; convertView is the cell's previous view or null; tag is its index in the grid. */
    public abstract View getView(View convertView, ViewGroup parentView, CalendarBean bean, int tag);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
