/*
 * Tests each MrCatzDialog mode through the Dialog that Robolectric reports as shown last, using
 * the view ids of its layout. open() builds and shows a dialog and stores that Dialog in shown,
 * which click, text and type then act on. click idles the main looper so work posted by a listener
 * finishes before the test checks anything. Callbacks are recorded in heard.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static com.welteno.al_azhar.mrCatzBaseClass.MrCatzDialog.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.TestHost;
import com.welteno.al_azhar.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 14: each mode of MrCatzDialog with its layout. */
@RunWith(RobolectricTestRunner.class)
public class MrCatzDialogTest {
    private TestHost activity;
    private Dialog shown;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /**
     * The shown Dialog must be captured straight after show(), because later dialogs replace the
     * latest one.
     */
    private MrCatzDialog open(int mode) {
        MrCatzDialog dialog = new MrCatzDialog(activity, mode);
        dialog.show();
        shown = ShadowDialog.getLatestDialog();
        return dialog;
    }

    /**
     * Clicks the view and runs the main looper until it is idle, so dismissals and toasts have
     * happened before the next assertion.
     */
    private void click(int id) {
        shown.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) shown.findViewById(id)).setText(value);
    }

    @Test
    public void confirmationAndNotificationCallTheirListenersOrDismiss() {
        // The confirmation and notification modes are expected to behave the same, so one loop
        // checks both.
        for (int mode : new int[]{MODE_KONFIRMASI, MODE_NOTIFIKASI}) {
            MrCatzDialog dialog = open(mode);
            dialog.setKeterangan("Hapus data?");
            dialog.setOkText("Ya");
            assertEquals("Hapus data?", text(R.id.tvKet));
            assertEquals("Ya", text(R.id.btOk));
            dialog.setOnOkClicked(() -> heard.add("ok"));
            dialog.setOnCancelClicked(() -> heard.add("cancel"));
            // While listeners are set, OK and cancel call them and the dialog stays open.
            click(R.id.btOk);
            click(R.id.btBatal);
            assertTrue(shown.isShowing());
            // Without an OK listener, OK just closes the dialog.
            dialog.setOnOkClicked(null);
            click(R.id.btOk);
            assertFalse(shown.isShowing());
            // A new dialog with no cancel listener closes on cancel. Each mode adds "ok" and
            // "cancel" once, which gives four entries in total.
            open(mode);
            click(R.id.btBatal);
            assertFalse(shown.isShowing());
        }
        assertEquals(List.of("ok", "cancel", "ok", "cancel"), heard);
    }

    @Test
    public void infoShowsTheMessageWithOk() {
        MrCatzDialog.showInfo(activity, "Tersimpan");
        shown = ShadowDialog.getLatestDialog();
        assertEquals("Tersimpan", text(R.id.tvKet));
        // Info mode has no cancel button in its layout.
        assertNull(shown.findViewById(R.id.btBatal));
        click(R.id.btOk);
        assertFalse(shown.isShowing());
    }

    @Test
    public void imageShowsNoImageOnAnErrorAndCloses() throws Exception {
        MrCatzDialog dialog = open(MODE_IMAGE);
        // The file does not exist, so the image load fails and falls back to base_noimage; loading
        // is asynchronous, so the test waits for a drawable.
        dialog.setImage("file:///tidak-ada.png");
        ImageView img = shown.findViewById(R.id.img);
        TestSupport.idleUntil(() -> img.getDrawable() != null);
        assertEquals(R.drawable.base_noimage, shadowOf(img.getDrawable()).getCreatedFromResId());
        click(R.id.imgclose);
        assertFalse(shown.isShowing());
    }

    @Test
    public void changePasswordChecksTheOldOneTheConfirmationAndTheLength() {
        // The stored password is what the old-password field is checked against.
        Pref.setString(activity, Pref.PASS, "lama123");
        MrCatzDialog dialog = open(MODE_GANTI_PASSWORD);
        dialog.setPasswordMinLength(8);
        dialog.getPassword(heard::add);
        // Each row holds old, new, confirmation and the expected toast. The rows test a wrong old
        // password, a mismatched confirmation, and "baru12", which has 6 characters against a
        // minimum of 8.
        String[][] tries = {{"salah", "baru1234", "baru1234", "Password lama yang anda inputkan salah!"},
                {"lama123", "baru1234", "baru9999", "Konfirmasi password tidak cocok!"},
                {"lama123", "baru12", "baru12", "Password minimal 8 karakter"}};
        for (String[] attempt : tries) {
            type(R.id.pLama, attempt[0]);
            type(R.id.pBaru, attempt[1]);
            type(R.id.pKonf, attempt[2]);
            click(R.id.btOk);
            assertEquals(attempt[3], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) shown.findViewById(R.id.cb_ShowPassword)).performClick();
        assertNull(((EditText) shown.findViewById(R.id.pBaru)).getTransformationMethod());
        // The old-password field still holds "lama123" from the last attempt, so only the new and
        // confirmation fields need typing.
        type(R.id.pBaru, "baru1234");
        type(R.id.pKonf, "baru1234");
        click(R.id.btOk);
        // Only the accepted password reaches the callback; the three failed attempts add nothing.
        assertEquals(List.of("baru1234"), heard);
        assertFalse(shown.isShowing());
    }

    @Test
    public void setPasswordNeedsAMatchAndTheLengthThenFillsTheField() {
        TextView field = new TextView(activity);
        field.setText("abc");
        MrCatzDialog dialog = open(MODE_SET_PASSWORD);
        dialog.setPasswordField(field);
        dialog.getPassword(heard::add);
        // The field's current text is preloaded into the repeat field.
        assertEquals("abc", text(R.id.pRe));
        type(R.id.pRe, "abd");
        click(R.id.btOk);
        assertEquals("Salah mengulangi password!", ShadowToast.getTextOfLatestToast());
        // "abc" now matches but is shorter than 6 characters, so the length check rejects it.
        type(R.id.pRe, "abc");
        click(R.id.btOk);
        assertEquals("Password Minimal 6 karakter!", ShadowToast.getTextOfLatestToast());
        type(R.id.pSet, "rahasia1");
        type(R.id.pRe, "rahasia1");
        click(R.id.btOk);
        // The accepted password is written into the given field and also passed to the callback.
        assertEquals("rahasia1", field.getText().toString());
        assertEquals(List.of("rahasia1"), heard);
        assertFalse(shown.isShowing());
    }

    @Test
    public void forgotPasswordHandsOverTheEmailAndTermsShowTheirText() {
        MrCatzDialog dialog = open(MODE_LUPA_PASSWORD);
        dialog.setOkText("Kirim");
        assertEquals("Kirim", text(R.id.btOk));
        dialog.getEmail(heard::add);
        type(R.id.pEmail, "a@b.id");
        click(R.id.btOk);
        assertFalse(shown.isShowing());
        open(MODE_LUPA_PASSWORD).getEmail(heard::add);
        click(R.id.btBatal);
        assertFalse(shown.isShowing());
        assertEquals(List.of("a@b.id"), heard);

        dialog = open(MODE_SYARAT);
        dialog.setSyaratText("<b>Syarat</b>");
        // In this mode tvKet is a WebView, and the terms text is loaded into it as HTML data.
        assertEquals("<b>Syarat</b>", shadowOf((WebView) shown.findViewById(R.id.tvKet)).getLastLoadData().data);
        click(R.id.btOk);
        assertFalse(shown.isShowing());
    }

    @Test
    public void addPhotoCallsCameraOrGalleryAndCancelCloses() {
        MrCatzDialog.OnChooseUploadMethodListener listener = new MrCatzDialog.OnChooseUploadMethodListener() {
            public void onCameraClicked() { heard.add("camera"); }
            public void onGalleryClicked() { heard.add("gallery"); }
        };
        // Camera, gallery and cancel all close the dialog; cancel calls neither listener method.
        for (int id : new int[]{R.id.tvCamera, R.id.tvGallery, R.id.tvCancel}) {
            open(MODE_ADD_PHOTO).setOnChooseUploadMethod(listener);
            click(id);
            assertFalse(shown.isShowing());
        }
        assertEquals(List.of("camera", "gallery"), heard);
    }

    @Test
    public void loadingShowsASpinnerOrAProgressWithItsText() {
        MrCatzDialog dialog = open(MODE_LOADING);
        dialog.setKeterangan("Memuat");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bgModeSpinner).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.bgModeProgress).getVisibility());
        assertEquals("Memuat", text(R.id.tvKet));
        // Switching to the progress style hides the spinner and sends the text to tvKetProgress;
        // setProgress(42) shows "42%".
        dialog.setLoadingStyle(LOADING_STYLE_PROGRESS);
        dialog.setKeterangan("Mengunggah");
        dialog.setProgress(42);
        assertEquals(View.GONE, shown.findViewById(R.id.bgModeSpinner).getVisibility());
        assertEquals("Mengunggah", text(R.id.tvKetProgress));
        assertEquals("42%", text(R.id.tvPercent));
    }
}
