/*
 * Stand-in for com.kbeanie:multipicker: picks one or more videos from the device (request code
 * 5333).
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class VideoPicker extends VideoPickerImpl {

    public VideoPicker(Activity activity) {
        super(activity);
    }

    public VideoPicker(Fragment fragment) {
        super(fragment);
    }

    public void pickVideo() {
        pickContent("video/*", 5333);
    }
}
