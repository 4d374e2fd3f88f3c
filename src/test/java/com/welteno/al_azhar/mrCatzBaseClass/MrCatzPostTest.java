/*
 * Tests MrCatzPost against the contact endpoint of the local test server, whose reply text echoes
 * the fields and any file it received. post() builds a request with the Nama and Pesan fields and
 * the act "Kirim", and collects each reply in answers. The tests cover a form post, a single file
 * upload with a progress dialog, several files, a file that cannot be opened, and connection
 * failures that are told apart by code.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static com.welteno.al_azhar.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welteno.al_azhar.MainActivity;
import com.welteno.al_azhar.R;
import com.welteno.al_azhar.TestSupport;
import com.welteno.al_azhar.model.DataResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Job 12: MrCatzPost against ApiContact.php of the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MrCatzPostTest {
    private MainActivity activity;
    private final List<DataResponse> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        TestSupport.startApiServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The reply to a file upload lists act=Kirim among the fields, but the reply to a plain form
     * post does not.
     */
    private MrCatzPost post(String api) {
        HashMap<String, String> form = new HashMap<>();
        form.put("Nama", "Budi");
        form.put("Pesan", "Halo");
        return new MrCatzPost("Kirim", form, api).onCompleted(answers::add);
    }

    /**
     * Writes a file of size zero bytes into the cache folder, e.g. file("foto.jpg", 20000) for a
     * 20000 byte upload.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void formPostSendsItsFieldsAndStopsTheSpinner() throws Exception {
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        swipe.setRefreshing(true);
        post(MrCatzPost.CONTACT).setSwipeRefresh(swipe).connect();
        // Finishing the request turns off the refresh spinner that was passed in.
        idleUntil(() -> !swipe.isRefreshing());
        // "file: -" means the server received no file.
        assertEquals("Diterima Nama=Budi, Pesan=Halo; file: -", answers.get(0).getText());
    }

    @Test
    public void fileUploadShowsItsProgressInTheDialog() throws Exception {
        MrCatzPost post = post(MrCatzPost.CONTACT).setProgressDialog(activity, "Mengirim");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The request waits until the main looper has drawn the dialog, as a device would have.
        final List<Runnable> held = new ArrayList<>();
        // The IO scheduler is replaced by one that only stores tasks in held, so the upload cannot
        // start until the test runs it. The hook is reset straight after the call, so only this
        // request's work is held back.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        post.connectWithFile("foto", file("foto.jpg", 20000));
        RxJavaHooks.reset();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dialog.findViewById(R.id.pb).isShown());
        assertEquals("Proses Upload.. ", text(dialog, R.id.tvKetProgress));
        // The stored upload task runs on its own thread while the main looper keeps the dialog
        // updated.
        new Thread(held.get(0)).start();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("100%", text(dialog, R.id.tvPercent));
        // The upload carries act=Kirim as well as the form fields, and the file's name and size.
        assertEquals("Diterima Nama=Budi, Pesan=Halo, act=Kirim; file: foto foto.jpg (20000 byte)", answers.get(0).getText());
    }

    @Test
    public void severalFilesGoOneRequestEachAndOnlyTheLastAnswerIsReported() throws Exception {
        MrCatzPost post = post(MrCatzPost.CONTACT).setProgressDialog(activity, "Mengirim");
        Dialog dialog = ShadowDialog.getLatestDialog();
        post.connectWithMultiFile("berkas", new ArrayList<>(Arrays.asList(new MultiUpload(file("a.txt", 1), "gambar"),
                new MultiUpload(file("b.txt", 2), "dokumen"), new MultiUpload(file("c.txt", 3), "video"))));
        idleUntil(() -> !dialog.isShowing());
        // The label stops at "3 of 3", and only one answer is reported: the one for the last file,
        // c.txt, with its type video.
        assertEquals("Uploading 3 of 3 file", text(dialog, R.id.tvKetProgress));
        assertEquals(1, answers.size());
        assertEquals("Diterima Nama=Budi, Pesan=Halo, act=Kirim, type=video; file: berkas c.txt (3 byte)", answers.get(0).getText());
    }

    @Test
    public void aFileThatCannotBeOpenedIsReportedAndNotSent() throws Exception {
        final List<Throwable> errors = new ArrayList<>();
        File missing = new File(activity.getCacheDir(), "hilang.txt");
        // A missing file fails on its own and inside a batch with a good file, and in neither case
        // is anything answered.
        post(MrCatzPost.CONTACT).onError(errors::add).connectWithFile("foto", missing);
        post(MrCatzPost.CONTACT).onError(errors::add).connectWithMultiFile("berkas",
                new ArrayList<>(Arrays.asList(new MultiUpload(file("a.txt", 1), "gambar"), new MultiUpload(missing, "dokumen"))));
        // The wait also ends on an unexpected answer, so the test fails rather than hanging.
        idleUntil(() -> errors.size() == 2 || !answers.isEmpty());
        assertEquals(2, errors.size());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aTimeoutAndARefusedConnectionAreReportedApart() throws Exception {
        final List<Integer> failures = new ArrayList<>();
        // The silent socket is bound but never replies, so its request times out; the closed port
        // refuses at once. For that reason the refusal is recorded first, even though it is sent
        // second.
        try (ServerSocket silent = new ServerSocket(0); ServerSocket closed = new ServerSocket(0)) {
            closed.close();
            post("http://localhost:" + silent.getLocalPort() + "/").OnRequest((code, p) -> failures.add(code)).connect();
            post("http://localhost:" + closed.getLocalPort() + "/").OnRequest((code, p) -> failures.add(code)).connect();
            idleUntil(() -> failures.size() == 2);
        }
        assertEquals(Arrays.asList(MrCatzPost.NO_INTERNET_CONNECTION, MrCatzPost.REQUEST_TIME_OUT), failures);
        assertTrue(answers.isEmpty());
        assertEquals("Tidak ada koneksi internet", MrCatzPost.getMessageOnConnectionFailure(MrCatzPost.NO_INTERNET_CONNECTION));
        assertEquals("Koneksi time out", MrCatzPost.getMessageOnConnectionFailure(MrCatzPost.REQUEST_TIME_OUT));
        // A code that has no message, such as 5, gives an empty string.
        assertFalse(MrCatzPost.getMessageOnConnectionFailure(5).length() > 0);
    }
}
