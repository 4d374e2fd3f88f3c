/*
 * Stand-in for com.kbeanie:multipicker: what the gallery and camera image pickers share, making
 * the chosen images smaller than the maximum size and writing their thumbnails.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.PickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

abstract class ImagePickerImpl extends Picker {
    private static final int THUMBNAIL_SIZE = 96;
    private ImagePickerCallback callback;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private boolean generateThumbnails;

    ImagePickerImpl(Activity activity) {
        super(activity);
    }

    ImagePickerImpl(Fragment fragment) {
        super(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void ensureMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        this.generateThumbnails = generateThumbnails;
    }

    @Override
    protected PickerCallback callback() {
        return callback;
    }

    /**
     * This stub decodes, shrinks and thumbnails each image on the thread that called submit,
     * before the callback runs; the library does this work on a background thread and posts its
     * callback to the UI thread.
     */
    @Override
    protected void deliver(List<File> files) throws IOException {
        List<ChosenImage> images = new ArrayList<>();
        for (File file : files) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth > maxWidth || bounds.outHeight > maxHeight) {
                scale(file, file, maxWidth, maxHeight);
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            }
            ChosenImage image = describe(new ChosenImage(), file);
            if (generateMetadata()) image.setDimensions(bounds.outWidth, bounds.outHeight);
            if (generateThumbnails) {
                // Only one thumbnail, at most 96 px on a side, is made here; the library's
                // ChosenImage also carries a second, smaller thumbnail.
                File thumbnail = new File(file.getParentFile(), "thumb_" + file.getName());
                scale(file, thumbnail, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
                image.setThumbnailPath(thumbnail.getAbsolutePath());
            }
            images.add(image);
        }
        if (callback != null) callback.onImagesChosen(images);
    }

    /** Writes source into target, shrunk to fit width x height with its proportions kept. */
    private static void scale(File source, File target, int width, int height) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) throw new IOException("Not an image: " + source);
        float ratio = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        try (OutputStream out = new FileOutputStream(target)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
