/*
 * Stand-in for com.kbeanie:multipicker: records a video with the camera (request code 6444). The
 * constructors with a path rebuild a picker for a recording already started.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class CameraVideoPicker extends VideoPickerImpl {

    public CameraVideoPicker(Activity activity) {
        super(activity);
    }

    public CameraVideoPicker(Fragment fragment) {
        super(fragment);
    }

    public CameraVideoPicker(Activity activity, String path) {
        super(activity);
        outputPath = path;
    }

    public CameraVideoPicker(Fragment fragment, String path) {
        super(fragment);
        outputPath = path;
    }

    public String pickVideo() {
        return capture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", 6444);
    }
}
