/*
 * Turns a SwipeRefreshLayout plus either a RecyclerView or a NestedScrollView into paged list
 * callbacks. A pull to refresh resets the active page counter to 1 and calls onRefresh; reaching
 * the end while scrolling turns the spinner on and calls onLoadMore with the page number.
 * setListener must run before the first refresh or scroll event, since the listener is called
 * without a null check.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welteno.al_azhar.util.RecyclerViewScrollListener;

public class MrCatzList {

    private SwipeRefreshLayout swipeRefreshLayout;
    private listListener listener;
    /**
     * Only one of the two views and its matching scroll listener is set, depending on the
     * constructor; the refresh handler checks both for null.
     */
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private RecyclerViewScrollListener scrollListener;
    private NestedScrollViewScrollListener nestedScrollListener;

    public MrCatzList setListener(listListener listener) {
        this.listener = listener;
        return this;
    }

    public MrCatzList(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {

        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        setSwipeRefreshLayout();
        setWithRecyclerView();
    }

    public MrCatzList(SwipeRefreshLayout swipeRefreshLayout, NestedScrollView nestedScrollView) {

        this.swipeRefreshLayout = swipeRefreshLayout;
        this.nestedScrollView = nestedScrollView;
        setSwipeRefreshLayout();
        setWithNestedScrollView();
    }

    private void setSwipeRefreshLayout() {

        /** Set the refresh listener to call the callbacks. */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (scrollListener != null)
                    scrollListener.current_page = 1;

                if (nestedScrollListener != null)
                    nestedScrollListener.page = 1;

                listener.onRefresh();
            }
        });

    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast to one here.
     */
    private void setWithRecyclerView() {

        /** Set the scroll listener to call the callbacks. */
        scrollListener = new RecyclerViewScrollListener(
                (LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {

                // The spinner is turned on here when not already showing; this class never turns
                // it off.
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);

                listener.onLoadMore(current_page);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setWithNestedScrollView() {

        /** Set the scroll listener to call the callbacks. */
        nestedScrollListener = new NestedScrollViewScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);
                listener.onLoadMore(current_page);
            }
        };

        // NestedScrollView holds one scroll-change listener, so this replaces any set earlier.
        nestedScrollView.setOnScrollChangeListener(nestedScrollListener);
    }

    public interface listListener {
        void onRefresh();

        void onLoadMore(int pageNo);
    }
}
