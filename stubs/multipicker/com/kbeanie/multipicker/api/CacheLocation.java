/*
 * Stand-in for com.kbeanie:multipicker, whose served build (1.1.31) takes the old support-library
 * Fragment: where the pickers put the copies of the files that the user chose.
 */
package com.kbeanie.multipicker.api;

import android.content.Context;

import java.io.File;

public final class CacheLocation {
    public static final int EXTERNAL_STORAGE_APP_DIR = 1;
    public static final int EXTERNAL_CACHE_DIR = 2;
    public static final int INTERNAL_APP_DIR = 3;

    private CacheLocation() {
    }

    static File directory(Context context, int location) {
        File dir;
        switch (location) {
            case EXTERNAL_CACHE_DIR:
                dir = context.getExternalCacheDir();
                break;
            case INTERNAL_APP_DIR:
                dir = context.getFilesDir();
                break;
            default:
                dir = context.getExternalFilesDir(null);
        }
        File pickerDir = new File(dir, "multipicker");
        pickerDir.mkdirs();
        return pickerDir;
    }
}
