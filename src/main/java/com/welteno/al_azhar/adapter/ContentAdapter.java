/*
 * Binds Content items to RecyclerView rows that show each item's title and date. The row layout
 * depends on the category type given at construction: item_content_list for exactly "list", and
 * item_content_grid for anything else, null included.
 */
package com.welteno.al_azhar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.model.Content;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzRVadapter;

/**
 * Content items as one-column rows for the "list" type, and as grid cards for any other.
 */
public class ContentAdapter extends MrCatzRVadapter<ContentAdapter.ViewHolder, Content> {

    private final String type;

    public ContentAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row of one adapter uses the same layout, because the
        // choice depends only on type.
        return new ViewHolder(inflate(parent, "list".equals(type) ? R.layout.item_content_list : R.layout.item_content_grid));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Content data) {
        holder.tvTitle.setText(data.getTitle());
        holder.tvDate.setText(data.getDate());
        // The listener is set again on every bind, so a recycled row reports its new position and
        // not the one it was created with.
        holder.itemView.setOnClickListener(setAsItemClick(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
