package com.welteno.al_azhar.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.welteno.al_azhar.R;

/**
 * The application: builds the REST client for the API server named by R.string.base_url, and the
 * notification channel that MrCatzDownload posts its progress to.
 */
public class App extends Application {

    private static RestClient restClient;

    @Override
    public void onCreate() {
        super.onCreate();
        restClient = new RestClient(getString(R.string.base_url));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.welteno.al_azhar.default",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static RestClient getRestClient() {
        return restClient;
    }
}
