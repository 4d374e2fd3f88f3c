/*
 * Streams a file into an OkHttp request in 4096-byte chunks. After each chunk it posts three
 * values through a main-thread Handler: the bytes sent so far, the file size and a whole percent.
 * The constructor rejects a path that is not a regular file, so contentLength and writeTo can read
 * it.
 */
package com.welteno.al_azhar.app;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file as a request body that reports, on the main thread, how much of it has been sent.
 */
public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final MediaType contentType;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, MediaType contentType, UploadCallbacks listener) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath());
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // For example, a 10000-byte file gives updates at 4096, 8192 and 10000 bytes, reported as
        // 40, 81 and 100 percent because integer division truncates. An empty file posts nothing,
        // so the division never sees a zero size.
        final long fileSize = file.length();
        byte[] buffer = new byte[4096];
        long uploaded = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                final long sent = uploaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(sent, fileSize, (int) (100 * sent / fileSize));
                    }
                });
            }
        }
    }

    public interface UploadCallbacks {
        void onProgressUpdate(long uploaded, long fileSize, int progress);
    }
}
