/*
 * Attaches a scroll listener to one RecyclerView. It pauses Glide requests while the list settles
 * after a fling and resumes them once the list is idle. destroy detaches the listener and drops
 * both references. A second initScrollListener call replaces the stored references without
 * removing the first listener.
 */
package com.bridarel.dandelions.util;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loading while a list is being flung and resumes it when the list comes to rest.
 */
public class RecyclerViewUtil {
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    public void initScrollListener(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Dragging changes nothing here, so requests paused by a fling stay paused until
                // the list is idle.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(rv.getContext()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(rv.getContext()).resumeRequests();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void destroy() {
        // Safe to call before initScrollListener or twice, because both references are checked and
        // then cleared.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = null;
        scrollListener = null;
    }
}
