/*
 * Stand-in for com.kbeanie:multipicker: receives what a file picker chose.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

public interface FilePickerCallback extends PickerCallback {
    void onFilesChosen(List<ChosenFile> files);
}
