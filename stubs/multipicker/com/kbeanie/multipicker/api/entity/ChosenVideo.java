/*
 * Stand-in for com.kbeanie:multipicker: a chosen video, with its preview image when one was made.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {
    private String previewImage;

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }
}
