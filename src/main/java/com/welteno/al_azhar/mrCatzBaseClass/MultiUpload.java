/*
 * Holds an upload file together with the type string sent beside it. Both are fixed at
 * construction, and neither is checked for null.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import java.io.File;

/**
 * One file of MrCatzPost.connectWithMultiFile, sent with its type.
 */
public class MultiUpload {

    private final File file;
    private final String type;

    public MultiUpload(File file, String type) {
        this.file = file;
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public String getType() {
        return type;
    }
}
