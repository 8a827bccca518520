/*
 * A ClickableSpan that forwards clicks to an optional listener and draws its text in the app's
 * xieyi_color without an underline. ShowAllTextView places one over the "全文" text and calls
 * onClick from its own touch handling.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable "全文" (show all) link at the end of a shortened ShowAllTextView.
 */
public class ShowAllSpan extends ClickableSpan {

    public interface OnAllSpanClickListener {
        void onClick(View widget);
    }

    private final Context mContext;
    private final OnAllSpanClickListener mListener;

    public ShowAllSpan(Context context, OnAllSpanClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Passing a null theme resolves the color without theme attributes.
        ds.setColor(mContext.getResources().getColor(com.bridarel.dandelions.R.color.xieyi_color, null));
        ds.setUnderlineText(false);
    }
}
