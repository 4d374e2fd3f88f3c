package com.welteno.al_azhar.util;

import android.content.Context;

import com.kbeanie.multipicker.api.CacheLocation;
import com.welteno.al_azhar.mrCatzBaseClass.Pref;

public class PickerUtils {

    /**
     * The cache location saved in Pref; the app's external storage folder while none is saved.
     */
    public static int getSavedCacheLocation(Context context) {
        int location = Pref.getCacheLocation(context);
        return location == 0 ? CacheLocation.EXTERNAL_STORAGE_APP_DIR : location;
    }
}
