/*
 * Calls onLoadMore with the next page number when a NestedScrollView is scrolled exactly to its
 * bottom, then waits until the content grows before it can fire again.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.util.Log;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollViewScrollListener implements NestedScrollView.OnScrollChangeListener {

    private int previousY = 0;
    private int maxscrollY;

    public int page = 1;
    private boolean loading = true;

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        // Example: a 2000 px child in an 800 px view gives a limit of 1200. Reaching 1200 sends
        // page 2, and the next trigger needs the limit to change, as when appended rows raise it
        // to 2200.
        maxscrollY = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
        if (loading) {
            if (maxscrollY != previousY) {
                loading = false;
                previousY = maxscrollY;
            }
        }

        if (!loading && scrollY == maxscrollY) {

            Log.e("maxscrollY == ", String.valueOf(maxscrollY));
            Log.e("previousY == ", String.valueOf(previousY));
            Log.e("scrollY == ", String.valueOf(scrollY));

            page++;
            onLoadMore(page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
