/*
 * Stand-in for com.kbeanie:multipicker (an AndroidX build is not served): the part every picker
 * shares. A picker starts the system intent for its kind from its host activity or fragment with
 * its request code; the host hands the result intent to submit(), and the picker copies what was
 * chosen into its cache location and gives the copies to its callback. Camera pickers write to a
 * file that the host app's FileProvider ("<package>.fileprovider", covering external storage)
 * shares with the camera.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.PickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

abstract class Picker {
    private final Activity activity;
    private final Fragment fragment;
    protected final Context context;
    private boolean allowMultiple;
    private int cacheLocation = CacheLocation.EXTERNAL_STORAGE_APP_DIR;
    private int requestId;
    private boolean generateMetadata;
    private Bundle extras;
    /** The file a camera picker asked the camera to write. */
    protected String outputPath;

    Picker(Activity activity) {
        this.activity = activity;
        this.fragment = null;
        this.context = activity;
    }

    Picker(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public void allowMultiple() {
        allowMultiple = true;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    /** Given back on every chosen file, so a caller can tell its requests apart. */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /** Handed on to the app that the picker starts, such as a camera's duration limit. */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** Size and mime type (and, for images, width and height) of each chosen file. */
    public void shouldGenerateMetadata(boolean generateMetadata) {
        this.generateMetadata = generateMetadata;
    }

    protected abstract PickerCallback callback();

    /** Makes the entries for the chosen files, in order, and gives them to the callback. */
    protected abstract void deliver(List<File> files) throws IOException;

    protected void pickContent(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        start(intent, requestCode);
    }

    protected String capture(String action, String extension, int requestCode) {
        File file = new File(CacheLocation.directory(context, cacheLocation),
                "CAPTURE_" + System.currentTimeMillis() + extension);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(action)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        outputPath = file.getAbsolutePath();
        start(intent, requestCode);
        return outputPath;
    }

    private void start(Intent intent, int requestCode) {
        if (extras != null) intent.putExtras(extras);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A camera picker keeps the file it asked for; any other picker copies each chosen uri, one
     * or several, into its cache location.
     */
    public void submit(Intent data) {
        try {
            List<File> files = new ArrayList<>();
            if (outputPath != null) {
                File captured = new File(outputPath);
                if (!captured.isFile() || captured.length() == 0)
                    throw new IOException("Nothing was captured to " + outputPath);
                files.add(captured);
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) files.add(copy(clip.getItemAt(i).getUri()));
            } else if (data != null && data.getData() != null) {
                files.add(copy(data.getData()));
            } else {
                throw new IOException("No file was chosen");
            }
            deliver(files);
        } catch (IOException | RuntimeException e) {
            if (callback() != null) callback().onError(e.getMessage());
        }
    }

    private File copy(Uri uri) throws IOException {
        File target = new File(CacheLocation.directory(context, cacheLocation), new File(uri.getPath()).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) out.write(buffer, 0, count);
        }
        return target;
    }

    protected <T extends ChosenFile> T describe(T chosen, File file) {
        chosen.setOriginalPath(file.getAbsolutePath());
        chosen.setDisplayName(file.getName());
        chosen.setRequestId(requestId);
        if (generateMetadata) {
            chosen.setSize(file.length());
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            chosen.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        }
        return chosen;
    }

    protected boolean generateMetadata() {
        return generateMetadata;
    }
}
