/*
 * After a normal measure, onMeasure checks whether the text from setMyText runs past
 * mMaxShowLines. If it does, it replaces the text with a cut copy ending in "...全文", with a
 * ShowAllSpan over the last two characters, and measures again. mMyText, mShortened and
 * mInternalSet tie setMyText, setText and onMeasure together. Internal setText calls keep mMyText,
 * while any outside setText clears it, which turns shortening off. mShortened prevents a second
 * cut. onTouchEvent delivers clicks on the link itself and passes other touches to TextView.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for a post's text: a text set with setMyText that needs more than the maximum number
 * of lines is cut after those lines and ends in "...全文", a link that calls the
 * OnAllSpanClickListener. A tap elsewhere on the text is an ordinary click of the view.
 */
public class ShowAllTextView extends TextView {

    private static final String ELLIPSIS = "...";
    private static final String SHOW_ALL = "全文";

    private int mMaxShowLines;
    /** The full text given to setMyText, while it is the one shown; null after a plain setText. */
    private String mMyText;
    /**
     * Set once the cut text is in place, so the second measure and later passes do not cut again;
     * setMyText clears it.
     */
    private boolean mShortened;
    /**
     * True only around internal setText calls, so the override below keeps mMyText.
     */
    private boolean mInternalSet;
    private ShowAllSpan.OnAllSpanClickListener mOnAllSpanClickListener;
    private ShowAllSpan mPressedSpan;

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int maxShowLines) {
        mMaxShowLines = maxShowLines;
        // Reapplies the full text so it is cut again against the new limit.
        if (mMyText != null) {
            setMyText(mMyText);
        }
    }

    public void setMyText(String text) {
        String full = text == null ? "" : text;
        mInternalSet = true;
        setText(full);
        mInternalSet = false;
        mMyText = full;
        mShortened = false;
        // Forces a new measure, which is where any cutting happens.
        requestLayout();
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener listener) {
        mOnAllSpanClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mInternalSet) {
            mMyText = null;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Nothing is cut when the text came from a plain setText, was already cut, no positive
        // limit is set, there is no layout yet, or the text fits.
        if (mMyText == null || mShortened || mMaxShowLines <= 0 || layout == null
                || layout.getLineCount() <= mMaxShowLines) {
            return;
        }
        // The offset just past the last allowed line; for example, with a limit of 2 and lines
        // ending at 30 and 62, end is 62.
        int end = layout.getLineEnd(mMaxShowLines - 1);
        String kept = mMyText.substring(0, Math.min(end, mMyText.length()));
        // Room on the last kept line for the ellipsis and the link.
        kept = kept.substring(0, Math.max(0, kept.length() - (ELLIPSIS.length() + SHOW_ALL.length())));
        // Trailing line breaks are removed so the ellipsis follows the last text rather than
        // starting a new line.
        while (kept.endsWith("\n")) {
            kept = kept.substring(0, kept.length() - 1);
        }
        SpannableStringBuilder shortText = new SpannableStringBuilder(kept).append(ELLIPSIS);
        int start = shortText.length();
        shortText.append(SHOW_ALL);
        ShowAllSpan span = new ShowAllSpan(getContext(), new ShowAllSpan.OnAllSpanClickListener() {
            @Override
            public void onClick(View widget) {
                if (mOnAllSpanClickListener != null) {
                    mOnAllSpanClickListener.onClick(widget);
                }
            }
        });
        // The span covers only "全文"; the ellipsis stays plain text.
        shortText.setSpan(span, start, shortText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShortened = true;
        mInternalSet = true;
        setText(shortText);
        mInternalSet = false;
        // Measures again because the shown text has changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        ShowAllSpan span = spanAt(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // Remembers which link, if any, the press started on; the click fires only when the
            // finger lifts over that same span.
            mPressedSpan = span;
        }
        if (mPressedSpan != null) {
            if (action == MotionEvent.ACTION_UP) {
                if (span == mPressedSpan) {
                    span.onClick(this);
                }
                mPressedSpan = null;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mPressedSpan = null;
            }
            // Every event of a press that started on the link is consumed, so the view's own click
            // does not also fire.
            return true;
        }
        // Touches that did not start on the link get TextView's normal handling, including the
        // view's click.
        return super.onTouchEvent(event);
    }

    /** The show-all link under the touch, or null. */
    private ShowAllSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        // Converts the touch point into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch beside a line's text, such as the empty space after a short last line, hits no
        // span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Only ShowAllSpan instances are looked up, so any other spans in the text are ignored.
        ShowAllSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ShowAllSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
