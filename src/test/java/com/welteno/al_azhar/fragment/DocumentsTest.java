/*
 * Robolectric tests that run the app's main activity against a local API server and open the
 * detail page of item 1. They feed link taps straight into the WebViewClient of the detail page's
 * web view to check how document links are handled. Each test starts with the page loaded and both
 * sample documents deleted, so a first tap downloads and a tap on a file that is already saved
 * offers a choice. A download is checked by waiting for an ACTION_VIEW intent and comparing the
 * saved bytes with the bytes the server sends. The last test drives MrCatzDownload directly
 * through its listener.
 */
package com.welteno.al_azhar.fragment;

import static android.os.Looper.getMainLooper;
import static com.welteno.al_azhar.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.welteno.al_azhar.MainActivity;
import com.welteno.al_azhar.R;
import com.welteno.al_azhar.TestSupport;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzDownload;
import com.welteno.al_azhar.mrCatzBaseClass.Pref;
import com.welteno.al_azhar.util.CommonUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Job 8 (document links of the detail page) and job 13 (MrCatzDownload). */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Base URL of the server's documents; each test appends a file name, e.g. FILES +
     * "panduan.pdf".
     */
    private static final String FILES = "http://localhost:8089/lp/files/";
    private MainActivity activity;
    private ContentDetailFragment detail;

    @Before
    public void openDetail() throws Exception {
        // The server has to be up before the activity is built, because the start and detail pages
        // load from it.
        TestSupport.startApiServer();
        // With the permission already granted, a download can write to external storage without
        // waiting for a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pref keeps the external storage folder of the first test; a device has just one.
        ShadowEnvironment.setExternalStorageDirectory(Pref.ROOT_PATH.toPath());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The detail fragment is added only after the start fragment is current, so it lands on
        // top of it.
        idleUntil(() -> activity.getCurrentFragment() instanceof ContentFragment);
        activity.addFragment("contentdetail-1", ContentDetailFragment.create("1"));
        // Waits until the detail fragment is on top and its web view has been asked to load a
        // page, so tap() acts on a page that is set up.
        idleUntil(() -> activity.getCurrentFragment() instanceof ContentDetailFragment
                && shadowOf(((ContentDetailFragment) activity.getCurrentFragment()).webView).getLastLoadedUrl() != null);
        detail = (ContentDetailFragment) activity.getCurrentFragment();
        // Removing both documents means the first tap on either one downloads it instead of
        // showing the "already downloaded" dialog.
        CommonUtilities.getFilePath("panduan.pdf").delete();
        CommonUtilities.getFilePath("jadwal.docx").delete();
    }

    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Wraps url in a GET request for the main frame with a user gesture and hands it to the web
     * view's client. The result is true when the client takes the link over and false when it
     * leaves the load to the web view.
     */
    private boolean tap(final String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, request);
    }

    /**
     * Polls the looper until the activity has started another activity. The intent is caught in a
     * one-element array because a lambda cannot assign a local variable. The intent must be a view
     * intent.
     */
    private Intent awaitViewer() throws InterruptedException {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        return started[0];
    }

    /**
     * Bytes that the server sends for name, read from its files folder relative to the working
     * directory.
     */
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/api-server/files", name));
    }

    /**
     * Bytes saved on the device at the path that CommonUtilities gives for name.
     */
    private static byte[] saved(String name) throws Exception {
        return Files.readAllBytes(CommonUtilities.getFilePath(name).toPath());
    }

    @Test
    public void documentLinksDownloadWithAProgressDialogAndOpenInTheirViewer() throws Exception {
        assertTrue(tap(FILES + "panduan.pdf"));
        // The progress dialog is shown as soon as the tap is handled, before the download ends, so
        // it is the latest dialog here.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.pb).isShown());
        Intent viewer = awaitViewer();
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a content URI from the app's file provider, not a plain file path.
        assertTrue(viewer.getData().toString().startsWith("content://com.welteno.al_azhar.fileprovider/"));
        assertArrayEquals(served("panduan.pdf"), saved("panduan.pdf"));
        // Once the viewer has been started, the progress dialog is closed again.
        assertFalse(progress.isShowing());

        assertTrue(tap(FILES + "jadwal.docx"));
        // The MIME type follows the extension, so .docx gets the Word document type.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", awaitViewer().getType());
        assertArrayEquals(served("jadwal.docx"), saved("jadwal.docx"));
    }

    @Test
    public void aDownloadedDocumentIsOpenedOrDownloadedAgain() throws Exception {
        // Writing an older copy makes the tap find the file, so the choice dialog appears instead
        // of a download.
        Files.write(CommonUtilities.getFilePath("panduan.pdf").toPath(), "old".getBytes());
        assertTrue(tap(FILES + "panduan.pdf"));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("Dokumen sudah di download!", ((TextView) choice.findViewById(R.id.tvKet)).getText().toString());
        assertEquals("Buka File", ((TextView) choice.findViewById(R.id.btOk)).getText().toString());
        // "Buka File" opens the copy that is already saved; the bytes stay "old", which proves
        // nothing was downloaded.
        choice.findViewById(R.id.btOk).performClick();
        assertEquals("application/pdf", awaitViewer().getType());
        assertArrayEquals("old".getBytes(), saved("panduan.pdf"));

        tap(FILES + "panduan.pdf");
        choice = ShadowDialog.getLatestDialog();
        assertEquals("Download lagi", ((TextView) choice.findViewById(R.id.btBatal)).getText().toString());
        // "Download lagi" downloads the file again and overwrites "old" with the served bytes
        // before the viewer opens.
        choice.findViewById(R.id.btBatal).performClick();
        awaitViewer();
        assertArrayEquals(served("panduan.pdf"), saved("panduan.pdf"));
    }

    @Test
    public void otherLinksAndViewerUrlsAreLeftToTheWebView() {
        assertFalse(tap("http://localhost:8089/detail/2"));
        // A viewer URL ends in .pdf too, yet it is still left to the web view, and no file is
        // written.
        assertFalse(tap("https://docs.google.com/viewer?url=" + FILES + "panduan.pdf"));
        assertFalse(CommonUtilities.getFilePath("panduan.pdf").exists());
    }

    @Test
    public void aFailedDownloadHidesTheDialogAndShowsTheMessage() throws Exception {
        // The server has no hilang.pdf, so the download fails; the tap still returns true because
        // the link looks like a document.
        assertTrue(tap(FILES + "hilang.pdf"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is posted later, so the test waits for it.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection failed"));
        assertFalse(progress.isShowing());
        assertFalse(CommonUtilities.getFilePath("hilang.pdf").exists());

        // A directory at the target path makes the file count as present, so the choice dialog
        // appears, and saving over it fails with "Download failed" rather than a connection
        // message.
        CommonUtilities.getFilePath("jadwal.docx").mkdirs();
        tap(FILES + "jadwal.docx");
        ShadowDialog.getLatestDialog().findViewById(R.id.btBatal).performClick();
        idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CommonUtilities.getFilePath("jadwal.docx").delete();
    }

    @Test
    public void downloadReportsProgressAndTheSavedFileInTheNotificationAndListener() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        final File[] done = new File[1];
        // onError throws, so a reported error is turned into an assertion failure instead of being
        // ignored.
        new MrCatzDownload(activity, "jadwal.docx", FILES + "jadwal.docx").setListener(new MrCatzDownload.DownloadListener() {
            public void onDownloadComplete(File file) { done[0] = file; }
            public void onError(String message) { throw new AssertionError(message); }
            public void onProgress(int value) { progress.add(value); }
        }).start();
        idleUntil(() -> done[0] != null);
        assertEquals(CommonUtilities.getFilePath("jadwal.docx"), done[0]);
        assertArrayEquals(served("jadwal.docx"), saved("jadwal.docx"));
        // The last progress value that is reported is 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 0 carries "File Downloaded" as its text.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("File Downloaded", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
