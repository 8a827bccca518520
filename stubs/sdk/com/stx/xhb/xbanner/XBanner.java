// Stand-in for the XBanner library (com.stx.xhb.xbanner, not served by any reachable registry): a
// FrameLayout that shows one page (an ImageView) per model given to setData, filled by the
// XBannerAdapter given to loadImage, with a row of dots. A horizontal
// swipe moves to the next or previous page (no automatic advance). Tapping the page shown calls
// the OnItemClickListener with its model and position.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * All pages sit stacked in one FrameLayout, and only the current one is visible. setData and
 * loadImage each rebuild every page and dot, and the adapter fills a page only if it is already
 * set, so pages are filled once loadImage has been called, in either order. A fling moves to the
 * neighbouring page, wrapping around the ends: with 3 pages at index 0, a rightward fling
 * (positive velocity) gives (0 + 2) % 3 = 2, the last page.
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final List<Object> models = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final FrameLayout pageHolder;
    private final LinearLayout dots;
    private final GestureDetector gestures;
    private XBannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Transformer transformer = Transformer.Default;
    private int current;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageHolder = new FrameLayout(context);
        addView(pageHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (pages.size() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                showPage((current + (velocityX < 0 ? 1 : pages.size() - 1)) % pages.size(), true);
                return true;
            }
        });
    }

    public void setPageTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /** One page per model; the app gives no tips (null), so no page has a line of text. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        current = 0;
        rebuild();
    }

    /** Sets the adapter that fills each page's ImageView, and fills them. */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void rebuild() {
        pageHolder.removeAllViews();
        pages.clear();
        dots.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, models.get(position), v, position);
                }
            });
            pageHolder.addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (adapter != null) {
                adapter.loadBanner(this, models.get(i), page, i);
            }
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            dots.addView(dot, lp);
        }
        dots.setVisibility(models.size() > 1 ? VISIBLE : GONE);
        if (!pages.isEmpty()) {
            showPage(Math.min(current, pages.size() - 1), false);
        }
    }

    private void showPage(int index, boolean animate) {
        current = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == index ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
        ImageView page = pages.get(index);
        if (animate && transformer == Transformer.Flip) {
            page.setRotationY(90f);
            page.animate().rotationY(0f).setDuration(300).start();
        } else {
            page.setRotationY(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watch every gesture; take it over only when it is a horizontal fling.
        return gestures.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
