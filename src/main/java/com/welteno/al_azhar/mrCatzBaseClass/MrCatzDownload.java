/*
 * Downloads a file through the app's Retrofit API service, writes the body to a local file on a
 * background AsyncTask, and reports progress to a status bar notification and an optional
 * listener. The constructor posts notification 0; start() trims the URL and enqueues the call; a
 * successful response starts a DownloadFileTask, whose saveToDisk streams the bytes and publishes
 * (bytes so far, total) pairs through doProgress. onProgressUpdate runs on the main thread and
 * turns each pair into a percentage, the finished notification or an error. saveToDisk publishes
 * through the downloadFileTask field, so it works only inside the task that start() created.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.app.App;
import com.welteno.al_azhar.util.CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MrCatzDownload {

    private DownloadListener listener;

    private String url;
    private String filename;
    private Context context;
    private int totalFileSize;


    private static final String TAG = "MrCatzDownload ==";
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set anew for each successful response and read by saveToDisk, which publishes its progress
     * through it.
     */
    private DownloadFileTask downloadFileTask;
    private File outputFile;

    /**
     * Posts the "Downloading File" notification at once, before start() is called, under the given
     * channel id, which on Android 8 and later must already exist for it to show.
     */
    public MrCatzDownload(Context context, String fileName, String fileUrl) {
        this.filename = fileName;
        this.url = fileUrl;
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context, "com.welteno.al_azhar.default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download")
                .setContentText("Downloading File")
                .setAutoCancel(true);
        // Id 0 is shared with sendNotification and onDownloadComplete, so each later notify
        // replaces this one instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public MrCatzDownload setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {

        String newUrl = url.substring(url.lastIndexOf("/lp/") + 1);
        Log.e(TAG, newUrl);
        Call<ResponseBody> request = App.getRestClient().getApiService().downloadFile(newUrl);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only a 2xx response is saved; any other status goes to onError and no file is
                // written.
                if (response.isSuccessful()) {
                    downloadFileTask = new DownloadFileTask();
                    downloadFileTask.execute(response.body());
                } else {
                    if (listener != null)
                        listener.onError("Connection failed " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                if (listener != null)
                    listener.onError(t.getLocalizedMessage());
            }
        });
    }

    // Saves the response body in the background and reports progress on the UI thread
    private class DownloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(ResponseBody... params) {
            // The result is always null and onPostExecute is empty; success and failure reach the
            // listener only through the markers published by saveToDisk.
            saveToDisk(params[0], filename);
            return null;
        }

        /**
         * Progress pairs are (bytes so far, total bytes), plus two markers that no byte count can
         * give: (-1, -1) means the write failed and (-100, -100) means it finished.
         */
        @Override
        protected void onProgressUpdate(Pair<Integer, Long>... progress) {

            Log.d("API123", progress[0].first + " ");

            if (progress[0].first == -1) {
                if (listener != null) listener.onError("Download failed");
            } else {
                if (progress[0].first == -100) {
                    onDownloadComplete();
                } else if (progress[0].second > 0) {
                    // OkHttp reports -1 as the content length when it is unknown. Such updates are
                    // dropped, and so is the -1 failure marker. The completion marker is left to
                    // onDownloadComplete, so its finished notification stays.
                    // For example, 2048 of 8192 bytes gives 25.
                    int currentProgress = (int) ((double) progress[0].first / (double) progress[0].second * 100);
                    Log.d("API1234", currentProgress + " ");
                    sendNotification(currentProgress);
                }
            }

        }

        /**
         * publishProgress is protected and final in AsyncTask, so this public wrapper is what lets
         * the outer saveToDisk publish from the background thread.
         */
        public void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    private void sendNotification(int progress) {

        if (listener != null)
            listener.onProgress(progress);

        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText("Downloading file " + totalFileSize + "/" + totalFileSize + " MB");
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void onDownloadComplete() {
        if (listener != null) {
            listener.onProgress(100);
            listener.onDownloadComplete(CommonUtilities.getFilePath(filename));
        }

        // Cancelling first drops the progress notification; setProgress(0, 0, false) then removes
        // the bar before the same id is posted again as "File Downloaded".
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Downloaded");
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Runs on the AsyncTask thread, so it calls no listener itself: progress, completion and
     * failure reach the listener on the main thread through doProgress.
     */
    private void saveToDisk(ResponseBody body, String filename) {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            outputFile = CommonUtilities.getFilePath(filename);

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            long fileSize = body.contentLength();
            int fileSizeDownloaded = 0;

            int count;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
                fileSizeDownloaded += count;

                // One pair is published per chunk, so a 10000-byte body read in full chunks gives
                // three updates, at 4096, 8192 and 10000 bytes.
                downloadFileTask.doProgress(new Pair<>(fileSizeDownloaded, fileSize));
                Log.d(TAG, "Progress: " + fileSizeDownloaded + "/" + fileSize + " >>>> " + (float) fileSizeDownloaded / fileSize);
            }

            outputStream.flush();
            Log.e(TAG, outputFile.getParent());

            // Reached only after every byte was written and flushed without an IOException, so
            // completion is never reported for a partial copy.
            downloadFileTask.doProgress(new Pair<>(-100, -100L));

        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from opening, reading, writing or flushing publishes the failure
            // marker; the partly written file is left on disk.
            downloadFileTask.doProgress(new Pair<>(-1, -1L));
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every callback arrives on the main thread, from Retrofit's callbacks or from
     * onProgressUpdate. onProgress gets 0 to 100, and 100 once more just before
     * onDownloadComplete.
     */
    public interface DownloadListener {
        void onDownloadComplete(File file);

        void onError(String message);

        void onProgress(int progress);
    }


}
