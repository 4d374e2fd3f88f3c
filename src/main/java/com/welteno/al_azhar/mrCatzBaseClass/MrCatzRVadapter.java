/*
 * A generic RecyclerView adapter base that keeps a list of items of type C and leaves row creation
 * and binding to subclasses. Subclasses override onCreateViewHolder and the three-argument
 * onBindViewHolder, which receives the item already looked up. The list helpers change dataArray
 * and send matching notify calls, so that rows after a shift are rebound with their new positions.
 * Subclasses can opt in through registerReceiver() to get broadcasts while the adapter is
 * attached; the context must then be a MrCatzActivity.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MrCatzRVadapter<VH extends RecyclerView.ViewHolder, C> extends RecyclerView.Adapter<VH>
{

    private OnItemClickListener<C> onItemClickListener;
    private OnLongItemClickListener<C> onLongItemClickListener;
    /**
     * Forwards every broadcast to onReceiveBroadcast. It is registered only while the adapter is
     * attached and registerReceiver() returns true.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            onReceiveBroadcast(context, intent);
        }
    };
    private ArrayList<C> dataArray = new ArrayList<>();
    public Context context;

    public MrCatzRVadapter(Context context)
    {
        this.context = context;
    }

    /**
     * Opt-in hook for subclasses. It must return the same value at attach and detach so
     * registration and unregistration stay paired.
     */
    public Boolean registerReceiver() {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers on the activity from getCatzActivity(), which casts context to MrCatzActivity.
        if(registerReceiver()) {
            getCatzActivity().registerReceiver(mMessageReceiver,
                    new IntentFilter(MrCatzActivity.MR_CATZ_BROADCAST_INTENT));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        if(registerReceiver()) {
            getCatzActivity().unregisterReceiver(mMessageReceiver);
        }
    }

    public void onReceiveBroadcast(Context context, Intent intent) {
    }

    /**
     * Goes through refreshData, so the adapter keeps the caller's list object itself.
     */
    public MrCatzRVadapter(Context context, ArrayList<C> dataArray)
    {
        this.context = context;
        refreshData(dataArray);
    }

    /**
     * Appends to the end; with 10 items and 5 added, rows 10 to 14 are reported inserted.
     */
    public void addData(ArrayList<C> data){
        int before = dataArray.size();
        dataArray.addAll(data);
        notifyItemRangeInserted(before, data.size());
    }

    public MrCatzActivity getCatzActivity(){
        return (MrCatzActivity) context;
    }

    public void refreshData(ArrayList<C> dataArray)
    {
        // Replaces the list reference, so later changes to the caller's list show up here without
        // any notify call.
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    public void removeData(int index)
    {
        // Rows after the removed one shift up and are marked changed so their click listeners
        // capture new positions; removing index 1 of 5 leaves 4 rows and changes rows 1 to 3.
        dataArray.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, dataArray.size() - index);
    }

    public void clearData()
    {
        // A fresh list is used, so the list passed in earlier is left untouched.
        this.dataArray = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addnewData(ArrayList<C> data)
    {
        // Prepends the batch; with 3 existing and 2 new, rows 0 and 1 are inserted and rows 2 to 4
        // are rebound.
        int addedCount = data.size();
        dataArray.addAll(0, data);
        notifyItemRangeInserted(0, addedCount);
        notifyItemRangeChanged(data.size(), dataArray.size()-data.size());
    }

    public void addnewSingleData(C data)
    {
        // Every older row moves down one place, so rows 1 to the end are rebound.
        dataArray.add(0, data);
        notifyItemInserted(0);
        notifyItemRangeChanged(1, dataArray.size() - 1);
    }

    public String getLastId()
    {
        // Default returns "0" unless a subclass overrides it.
        return "0";
    }

    public String getPageLast()
    {
        // Reports the current item count as text, e.g. "20" for 20 items.
        return String.valueOf(dataArray.size());
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent,final  int viewType)
    {
        // Returns null unless a subclass supplies its own view holders.
        return null;
    }
    @Override

    public void onBindViewHolder(VH holder, final int position)
    {
        // Looks up the item so subclasses bind from the three-argument overload.
        onBindViewHolder(holder, position, getItem(position));
    }

    public void onBindViewHolder(VH holder, int position, C data)
    {
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {return dataArray.size();}

    public void setOnItemClickListener(OnItemClickListener<C> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener<C> onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }


    /**
     * The position is captured at bind time, which is why the list helpers rebind shifted rows.
     */
    public View.OnClickListener setAsItemClick(final int position)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onItemClickListener != null) onItemClickListener.onItemClick(position, getItem(position));
            }
        };
    }

    public View.OnLongClickListener setAsLongItemClick(final int position)
    {
        return new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if(onLongItemClickListener != null) onLongItemClickListener.onLongItemClick(position, getItem(position));
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        };
    }

    public View inflate(ViewGroup parent, int layout)
    {
        // attachToRoot is false because RecyclerView adds row views itself, while the parent still
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }


    /**
     * Returns the live list; editing it directly sends no notify call to the RecyclerView.
     */
    public ArrayList<C> getitemArray()
    {
        return dataArray;
    }

    public C getItem(int position)
    {
        return dataArray.get(position);
    }


    public interface OnItemClickListener<C> {
        void onItemClick(int position, C current);
    }

    public interface OnLongItemClickListener<C> {
        void onLongItemClick(int position, C current);
    }
}
