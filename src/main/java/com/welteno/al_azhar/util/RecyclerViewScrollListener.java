package com.welteno.al_azhar.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page, from 2 upward, when the last item comes into view. It asks
 * once for each item count: a page that adds nothing ends the paging until a refresh, which
 * MrCatzList marks by setting current_page back to 1.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public int current_page = 1;
    private int countAtLastLoad = -1;
    private final LinearLayoutManager layoutManager;

    public RecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (current_page == 1) countAtLastLoad = -1;
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && itemCount != countAtLastLoad
                && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            countAtLastLoad = itemCount;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
