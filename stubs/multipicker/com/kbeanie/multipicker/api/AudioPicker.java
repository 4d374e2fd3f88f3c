/*
 * Stand-in for com.kbeanie:multipicker: picks one or more audio files (request code 9777).
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.PickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioPicker extends Picker {
    private AudioPickerCallback callback;

    public AudioPicker(Activity activity) {
        super(activity);
    }

    public AudioPicker(Fragment fragment) {
        super(fragment);
    }

    public void setAudioPickerCallback(AudioPickerCallback callback) {
        this.callback = callback;
    }

    public void pickAudio() {
        pickContent("audio/*", 9777);
    }

    @Override
    protected PickerCallback callback() {
        return callback;
    }

    @Override
    protected void deliver(List<File> files) {
        List<ChosenAudio> audios = new ArrayList<>();
        for (File file : files) audios.add(describe(new ChosenAudio(), file));
        // Delivered on submit's thread; the library works in the background and calls back on the
        // UI thread.
        if (callback != null) callback.onAudiosChosen(audios);
    }
}
