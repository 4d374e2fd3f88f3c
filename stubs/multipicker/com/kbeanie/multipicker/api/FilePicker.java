/*
 * Stand-in for com.kbeanie:multipicker: picks one or more files of any type (request code 7555).
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.PickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePicker extends Picker {
    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        super(activity);
    }

    public FilePicker(Fragment fragment) {
        super(fragment);
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() {
        pickContent("*/*", 7555);
    }

    @Override
    protected PickerCallback callback() {
        return callback;
    }

    @Override
    protected void deliver(List<File> files) {
        List<ChosenFile> chosen = new ArrayList<>();
        for (File file : files) chosen.add(describe(new ChosenFile(), file));
        // Given straight to the callback on submit's thread; the library processes files in the
        // background and calls back on the UI thread.
        if (callback != null) callback.onFilesChosen(chosen);
    }
}
