/*
 * Stand-in for com.kbeanie:multipicker: a chosen image, with its size in pixels and thumbnail.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
    private int width;
    private int height;
    private String thumbnailPath;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
