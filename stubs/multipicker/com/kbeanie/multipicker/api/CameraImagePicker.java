/*
 * Stand-in for com.kbeanie:multipicker: takes a photo with the camera (request code 4222).
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class CameraImagePicker extends ImagePickerImpl {

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    /** Returns the path the camera writes to; keep it to reinitialize a new picker with it. */
    public String pickImage() {
        return capture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", 4222);
    }

    public void reinitialize(String path) {
        outputPath = path;
    }
}
