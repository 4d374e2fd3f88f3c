/*
 * Tests MrCatzList paging and refresh callbacks on a RecyclerView, with both a linear and a grid
 * layout manager, and on a NestedScrollView, each inside a SwipeRefreshLayout. It also tests how
 * MrCatzRVadapter orders its items and reports clicks. Every callback is recorded as text in
 * heard, so each test checks the whole order of events with one list comparison.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static com.welteno.al_azhar.TestSupport.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welteno.al_azhar.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 15 (MrCatzList with its scroll listeners) and 16 (MrCatzRVadapter). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private TestHost activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as a string, e.g. "page 2" for onLoadMore(2).
     */
    private final MrCatzList.listListener listener = new MrCatzList.listListener() {
        public void onRefresh() { heard.add("refresh"); }
        public void onLoadMore(int pageNo) { heard.add("page " + pageNo); }
    };

    /** Rows of 100 px that report clicks and long clicks, as an app's adapter binds them. */
    static class Words extends MrCatzRVadapter<RecyclerView.ViewHolder, String> {
        Words(Context context, ArrayList<String> words) {
            super(context, words);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String data) {
            ((TextView) holder.itemView).setText(data);
            holder.itemView.setOnClickListener(setAsItemClick(position));
            holder.itemView.setOnLongClickListener(setAsLongItemClick(position));
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    private static ArrayList<String> words(int from, int count) {
        ArrayList<String> words = new ArrayList<>();
        for (int i = from; i < from + count; i++) words.add("w" + i);
        return words;
    }

    /**
     * Makes the swipe layout the activity's content and idles, so the list has been laid out
     * before a test scrolls it.
     */
    private SwipeRefreshLayout show(View list) {
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        swipe.addView(list);
        activity.setContentView(swipe);
        idle();
        return swipe;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Scrolls to the last adapter position and idles, which lets the layout run and fires the
     * scroll listeners.
     */
    private static void toEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    @Test
    public void recyclerListsAskForEachPageOnceAndStartAgainAfterARefresh() throws Exception {
        for (RecyclerView.LayoutManager manager : new RecyclerView.LayoutManager[]{
                new LinearLayoutManager(activity), new GridLayoutManager(activity, 2)}) {
            heard.clear();
            RecyclerView rv = new RecyclerView(activity);
            rv.setLayoutManager(manager);
            Words adapter = new Words(activity, words(0, 20));
            rv.setAdapter(adapter);
            SwipeRefreshLayout swipe = show(rv);
            new MrCatzList(swipe, rv).setListener(listener);
            toEnd(rv);
            // Reaching the end asks for page 2 and turns on the refresh spinner.
            assertTrue(swipe.isRefreshing());
            swipe.setRefreshing(false);
            // Reaching the end again with no new rows must not ask for page 2 a second time.
            toEnd(rv);
            // Ten more rows give a new end, so the next toEnd asks for page 3.
            adapter.addData(words(20, 10));
            toEnd(rv);
            // The pull reports "refresh" and restarts paging, so the end of the refreshed 20 rows
            // asks for page 2 again.
            pullToRefresh(swipe);
            adapter.refreshData(words(0, 20));
            toEnd(rv);
            assertEquals(Arrays.asList("page 2", "page 3", "refresh", "page 2"), heard);
        }
    }

    @Test
    public void nestedScrollAsksForEachPageOnceAndStartsAgainAfterARefresh() throws Exception {
        NestedScrollView scroll = new NestedScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // The 2000 px child makes the content taller than the view; scrollTo(0, 5000) is clamped
        // to the bottom.
        column.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 2000);
        scroll.addView(column);
        SwipeRefreshLayout swipe = show(scroll);
        new MrCatzList(swipe, scroll).setListener(listener);
        scroll.scrollTo(0, 5000);
        // Going back to the top and down again over the same content must not repeat page 2.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 5000);
        // Another 1000 px moves the bottom further down, so the next scroll to it asks for page 3.
        column.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        idle();
        scroll.scrollTo(0, 5000);
        pullToRefresh(swipe);
        // After the refresh the content is cut back to 2000 px, and reaching its bottom asks for
        // page 2 again.
        column.removeViewAt(1);
        idle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 5000);
        assertEquals(Arrays.asList("page 2", "page 3", "refresh", "page 2"), heard);
    }

    @Test
    public void adapterKeepsItsItemsInOrderAndReportsClicksWithTheBoundItem() {
        Words adapter = new Words(activity, words(0, 2));
        adapter.addData(words(2, 1));
        // addnewData and addnewSingleData put items at the front. Traced: [w0,w1] plus w2 gives
        // [w0,w1,w2], then [w8,w9,w0,w1,w2], then [first,w8,w9,w0,w1,w2], and removeData(2) takes
        // out w9.
        adapter.addnewData(words(8, 2));
        adapter.addnewSingleData("first");
        adapter.removeData(2);
        assertEquals(Arrays.asList("first", "w8", "w0", "w1", "w2"), adapter.getitemArray());
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        // refreshData replaces the emptied list with w0 to w2.
        adapter.refreshData(words(0, 3));

        adapter.setOnItemClickListener((position, word) -> heard.add(position + " " + word));
        adapter.setOnLongItemClickListener((position, word) -> heard.add("long " + position + " " + word));
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        show(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A long click on a row reports the item and returns true, so it counts as handled.
        assertTrue(rv.findViewHolderForAdapterPosition(2).itemView.performLongClick());
        // Removing w0 leaves [w1,w2], so position 1 now reports w2.
        adapter.removeData(0);
        idle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Adding "t" at the front gives [t,w1,w2], so position 2 reports w2.
        adapter.addnewSingleData("t");
        idle();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("1 w1", "long 2 w2", "1 w2", "2 w2"), heard);
    }
}
