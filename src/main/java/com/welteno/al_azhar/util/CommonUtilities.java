/*
 * Static helpers for downloaded documents. One decides from a link's extension whether it is a
 * document, one places the file under Pref.ALAZHAR_NOW_FILE_PATH, and one opens it in another app
 * through a FileProvider content URI, with a MIME type chosen from the extension. Another helper
 * hides the soft keyboard of an activity's focused view.
 */
package com.welteno.al_azhar.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welteno.al_azhar.mrCatzBaseClass.Pref;

import java.io.File;

public class CommonUtilities {

    /**
     * The extensions keep their leading dot, unlike the extension openOfficeFile takes, so callers
     * strip the dot before opening a file.
     */
    private static final String[] DOCUMENT_EXTENSIONS = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Whether a link with this extension, dot included (".pdf"), is a document to download.
     */
    public static boolean allowedDocumentExtension(String extension) {
        for (String allowed : DOCUMENT_EXTENSIONS) {
            // Matching ignores case, so ".PDF" is accepted, but "pdf" without the dot is not.
            if (allowed.equalsIgnoreCase(extension)) return true;
        }
        return false;
    }

    /**
     * Where a downloaded document of this name is kept; the folder is made when missing.
     */
    public static File getFilePath(String name) {
        File folder = new File(Pref.ALAZHAR_NOW_FILE_PATH);
        folder.mkdirs();
        return new File(folder, name);
    }

    public static void openPDFFile(Context context, File file) {
        openFile(context, file, "application/pdf");
    }

    /**
     * Opens a Word, Excel or PowerPoint document; extension is given without its dot.
     */
    public static void openOfficeFile(Context context, File file, String extension) {
        String type;
        switch (extension.toLowerCase()) {
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            default:
                type = "*/*";
        }
        openFile(context, file, type);
    }

    private static void openFile(Context context, File file, String type) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its roots, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Tidak ada aplikasi untuk membuka dokumen ini", Toast.LENGTH_SHORT).show();
        }
    }
}
