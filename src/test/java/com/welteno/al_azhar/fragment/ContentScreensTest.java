/*
 * End-to-end Robolectric tests that start MainActivity against the local API server and drive its
 * screens. They cover the first category's list, a grid category, paging and refresh, failed loads
 * with retry, the detail page with sharing, connection failures and back navigation. Each step
 * waits with idleUntil, because answers arrive on background threads and reach the UI through the
 * main looper. The assertions rely on the server's fixed data: ten items on page one of category
 * 1, four more on page two, and refusals for ids 99 and 999.
 */
package com.welteno.al_azhar.fragment;

import static android.os.Looper.getMainLooper;
import static com.welteno.al_azhar.TestSupport.idleUntil;
import static com.welteno.al_azhar.TestSupport.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welteno.al_azhar.MainActivity;
import com.welteno.al_azhar.R;
import com.welteno.al_azhar.TestSupport;
import com.welteno.al_azhar.adapter.ContentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import rx.plugins.RxJavaHooks;

import java.net.ConnectException;

/** Jobs 1 to 7 and 9: the app from its start, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    private MainActivity activity;
    private ContentFragment list;

    @Before
    public void start() throws Exception {
        // The server must be listening before the activity is built, because MainActivity asks for
        // the categories in onCreate.
        TestSupport.startApiServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits for the whole start chain: the category fetch, the first ContentFragment, and
        // then its first page of items.
        idleUntil(() -> activity.getCurrentFragment() instanceof ContentFragment
                && ((ContentFragment) activity.getCurrentFragment()).rv.getAdapter().getItemCount() > 0);
        list = (ContentFragment) activity.getCurrentFragment();
    }

    /** Lets ButterKnife's debounced clicks be taken again before the next test. */
    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static int count(ContentFragment fragment) {
        return fragment.rv.getAdapter().getItemCount();
    }

    private static String titleAt(ContentFragment fragment, int position) {
        return ((ContentAdapter) fragment.rv.getAdapter()).getItem(position).getTitle();
    }

    /**
     * Bringing the last row into view is what makes the list's scroll listener ask for the next
     * page, and the wait covers that request.
     */
    private void scrollToEnd() throws InterruptedException {
        list.rv.scrollToPosition(count(list) - 1);
        idleUntil(() -> !list.swipeRefresh.isRefreshing());
    }

    @Test
    public void startOpensTheFirstCategoryAsAOneColumnListWithItsTitleAndBackArrow() {
        assertEquals(10, count(list));
        assertEquals("Penerimaan siswa baru dibuka", titleAt(list, 0));
        assertEquals("Berita", list.title.getText().toString());
        assertFalse(list.rv.getLayoutManager() instanceof GridLayoutManager);
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void anyOtherTypeShowsTwoColumns() throws Exception {
        activity.addFragment("content-2", ContentFragment.create("2", "Pengumuman", "grid"));
        // The new fragment must be on top and filled before its layout is checked.
        idleUntil(() -> activity.getCurrentFragment() != list && count((ContentFragment) activity.getCurrentFragment()) > 0);
        ContentFragment grid = (ContentFragment) activity.getCurrentFragment();
        assertEquals(2, ((GridLayoutManager) grid.rv.getLayoutManager()).getSpanCount());
        assertEquals("Pengumuman kelulusan", titleAt(grid, 0));
    }

    @Test
    public void scrollingAppendsPagesAndRefreshStartsAgainFromPageOne() throws Exception {
        scrollToEnd();
        // Page two adds four items to the first ten.
        assertEquals(14, count(list));
        assertEquals("Seminar parenting", titleAt(list, 13));
        scrollToEnd();
        // The next scroll asks for page three, which adds nothing. The count stays at 14, and the
        // empty view stays hidden because the list is not empty.
        assertEquals(14, count(list));
        assertEquals(View.GONE, list.bgNoData.getVisibility());

        // Refresh starts again from page one and replaces the fourteen items with ten, after which
        // scrolling can fetch page two again.
        pullToRefresh(list.swipeRefresh);
        idleUntil(() -> !list.swipeRefresh.isRefreshing());
        assertEquals(10, count(list));
        scrollToEnd();
        assertEquals(14, count(list));
    }

    @Test
    public void failedFirstPageClearsTheListAndRetryLoadsAgain() throws Exception {
        // Category 99 makes the server refuse. The retry button reloads page one, which on failure
        // empties the list and shows the server's text.
        list.setCat_id("99");
        list.getView().findViewById(R.id.btNoData).performClick();
        idleUntil(() -> !list.swipeRefresh.isRefreshing());
        assertEquals(0, count(list));
        assertEquals(View.VISIBLE, list.bgNoData.getVisibility());
        assertEquals("Kategori tidak ditemukan", list.tvNoData.getText().toString());

        // With a valid id, the same button fills the list again and hides the empty view.
        list.setCat_id("1");
        list.getView().findViewById(R.id.btNoData).performClick();
        idleUntil(() -> count(list) == 10);
        assertEquals(View.GONE, list.bgNoData.getVisibility());
    }

    private ContentDetailFragment openFirstItem() throws InterruptedException {
        // The row's click comes from the adapter's setAsItemClick and opens the detail.
        list.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> activity.getCurrentFragment() instanceof ContentDetailFragment
                && ((ContentDetailFragment) activity.getCurrentFragment()).btShare.getVisibility() == View.VISIBLE);
        return (ContentDetailFragment) activity.getCurrentFragment();
    }

    @Test
    public void tappingAnItemOpensItsDetailAndShareSendsTitleAndLink() throws Exception {
        ContentDetailFragment detail = openFirstItem();
        assertEquals("contentdetail-1", detail.getTag());
        assertEquals("Berita", detail.title.getText().toString());
        assertEquals("http://localhost:8089/detail/1", shadowOf(detail.webView).getLastLoadedUrl());

        detail.btShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the category, a dash, then the share link, while the web view loads
        // the Detail URL.
        assertEquals("Berita - http://localhost:8089/konten/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Connects no request while it runs, as a device without network. */
    private static void offline(Runnable run) {
        // Every Observable that starts while run executes fails at once with ConnectException, so
        // requests subscribed inside run fail. reset restores real connections for the steps that
        // follow.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) ->
                (Observable.OnSubscribe<Object>) subscriber -> subscriber.onError(new ConnectException()));
        run.run();
        RxJavaHooks.reset();
    }

    @Test
    public void withoutConnectionTheStartSaysSo() {
        // MainActivity's failure listener puts the connection-failure text in a dialog, which is
        // read here from its tvKet view.
        offline(() -> Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("Tidak ada koneksi internet",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvKet)).getText().toString());
    }

    @Test
    public void failedDetailShowsTheServersTextAndRetryAsksAgain() throws Exception {
        ContentDetailFragment detail = openFirstItem();
        // Content 999 gets the server's refusal text. An offline retry then replaces it with the
        // connection-failure text, and id 2 finally loads normally.
        detail.setContent_id("999");
        detail.btNoData.performClick();
        idleUntil(() -> detail.bgNoData.getVisibility() == View.VISIBLE);
        assertEquals("Konten tidak ditemukan", detail.tvNoData.getText().toString());
        offline(detail.btNoData::performClick);
        idleUntil(() -> detail.loading.getVisibility() == View.GONE);
        assertEquals("Tidak ada koneksi internet", detail.tvNoData.getText().toString());

        detail.setContent_id("2");
        detail.btNoData.performClick();
        idleUntil(() -> "http://localhost:8089/detail/2".equals(shadowOf(detail.webView).getLastLoadedUrl()));
        assertEquals(View.GONE, detail.bgNoData.getVisibility());
    }

    @Test
    public void backLeavesTheDetailThenFinishesOnTheLastScreen() throws Exception {
        openFirstItem();
        // Up pops the detail back to the list without finishing the activity, and back on the last
        // remaining screen finishes it.
        activity.onSupportNavigateUp();
        idleUntil(() -> activity.getCurrentFragment() == list);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
