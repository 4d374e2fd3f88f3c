/*
 * Stand-in for com.kbeanie:multipicker: what the gallery and camera video pickers share, writing
 * a preview image of each chosen video where the platform can make one.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.PickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the files that submit collects into ChosenVideo entries, in order. When preview images are
 * asked for, it writes a JPEG beside each video the platform can thumbnail, then hands the list to
 * the callback.
 */
abstract class VideoPickerImpl extends Picker {
    private VideoPickerCallback callback;
    private boolean generatePreviewImages;

    VideoPickerImpl(Activity activity) {
        super(activity);
    }

    VideoPickerImpl(Fragment fragment) {
        super(fragment);
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGeneratePreviewImages(boolean generatePreviewImages) {
        this.generatePreviewImages = generatePreviewImages;
    }

    @Override
    protected PickerCallback callback() {
        return callback;
    }

    @Override
    protected void deliver(List<File> files) throws IOException {
        List<ChosenVideo> videos = new ArrayList<>();
        for (File file : files) {
            ChosenVideo video = describe(new ChosenVideo(), file);
            Bitmap preview = generatePreviewImages
                    ? ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND)
                    : null;
            if (preview != null) {
                File previewFile = new File(file.getParentFile(), "preview_" + file.getName() + ".jpg");
                try (OutputStream out = new FileOutputStream(previewFile)) {
                    preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                video.setPreviewImage(previewFile.getAbsolutePath());
            }
            videos.add(video);
        }
        if (callback != null) callback.onVideosChosen(videos);
    }
}
