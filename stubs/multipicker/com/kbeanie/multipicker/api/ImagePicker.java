/*
 * Stand-in for com.kbeanie:multipicker: picks one or more images from the device (request code
 * 3111).
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Activity activity) {
        super(activity);
    }

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void pickImage() {
        pickContent("image/*", 3111);
    }
}
