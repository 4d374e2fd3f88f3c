/*
 * Stand-in for com.kbeanie:multipicker: one file the user chose, as copied into the picker's
 * cache location (or as written by the camera).
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String originalPath;
    private String displayName;
    private String mimeType;
    private long size;
    private int requestId;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
