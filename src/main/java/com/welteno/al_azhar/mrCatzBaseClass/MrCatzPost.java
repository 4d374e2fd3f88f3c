/*
 * Sends one POST request to a server endpoint through the app's REST client, and hands the parsed
 * DataResponse to listeners on the Android main thread. A request carries either form fields only
 * (connect), form fields plus one file (connectWithFile), or form fields plus a list of files
 * uploaded one request at a time (connectWithMultiFile). The listeners, progress dialog and
 * swipe-refresh layout are set through chained setters before a connect method runs. The connect
 * methods read withProgressDialog and progressDialog while they build the request, and callbacks
 * read the listener fields when they fire. Success, error and upload-progress callbacks all share
 * the dialog and swipe-refresh state so they can close or update them.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.Context;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welteno.al_azhar.app.App;
import com.welteno.al_azhar.app.ProgressRequestBody;
import com.welteno.al_azhar.model.DataResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MrCatzPost {

    /**
     * Endpoint script names meant to be passed as the API path argument of the constructor.
     */
    public static final String SPLASHSCREEN = "ApiSplashScreen.php";
    public static final String HOME = "ApiHome.php";
    public static final String CONTENT = "ApiContent.php";
    public static final String CONTACT = "ApiContact.php";

    /**
     * Sent only as the separate act multipart part in the file-upload paths; connect() posts just
     * API and param.
     */
    private String act = "";
    private String API = "";
    private Map<String,String> param;
    private Observable<DataResponse> observable;
    private Subscription subscription;
    private OnCompletedListener onCompletedListener;
    private OnErrorListener onErrorListener;
    private RequestListener requestListener;
    private Boolean withProgressDialog = false;
    private MrCatzDialog progressDialog;
    private Boolean withSwipeRefresh = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean withFile = false;
    private Boolean withMultiFile = false;
    private File file;
    /**
     * Filled by the connect-with-file methods, one text part per entry of param, and shared by
     * every request of a multi-file upload.
     */
    private HashMap<String, RequestBody> multiPartParam = new HashMap<>();
    private ProgressRequestBody fileRequestBody = null;
    /**
     * Holds the file part of the current request; in multi-file mode each step replaces it.
     */
    private MultipartBody.Part multiPartFile = null;
    private RequestBody rbAct;
    private String fileKey;
    private ArrayList<MultiUpload> files;

    public String getAct() {

        return act;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public String getAPI() {
        return API;
    }

    public Boolean isWithFile() {
        return withFile;
    }

    public Boolean isWithMultiFile() {
        return withMultiFile;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public ArrayList<MultiUpload> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<MultiUpload> files) {
        this.files = files;
    }

    public File getFile() {
        return file;
    }

    public MrCatzPost(String act, Map<String,String> param, String API) {
        this.act = act;
        this.param = param;
        this.API = API;
    }

    /**
     * Failure codes passed to RequestListener.OnConnectionFailure and accepted by
     * getMessageOnConnectionFailure.
     */
    public static final int NO_INTERNET_CONNECTION = 0;
    public static final int REQUEST_TIME_OUT = 1;

    /**
     * Returns the user message for NO_INTERNET_CONNECTION or REQUEST_TIME_OUT; any other code
     * gives an empty string.
     */
    public static String getMessageOnConnectionFailure(int type) {
        if(type == NO_INTERNET_CONNECTION) {
            return "Tidak ada koneksi internet";
        } else if(type == REQUEST_TIME_OUT) {
            return "Koneksi time out";
        }
        return "";
    }

    /**
     * Posts param as plain fields; the dialog, if any, is already showing from setProgressDialog
     * and closes in initSubscription's callbacks.
     */
    public void connect() {
        observable = App.getRestClient().getApiService().post(API, param);
        initSubscription();
    }
    /**
     * param must be non-null because its keys are iterated, and setProgressDialog must come first
     * for the upload styling below to apply. A null file still sends the request, with
     * multiPartFile left as it was and the spinner style.
     */
    public void connectWithFile(String fileKey, File file) {
        withFile = true;
        this.fileKey = fileKey;
        this.file = file;

        // act travels as its own multipart text part, which the multi-file path reuses for every
        // step.
        rbAct = RequestBody.create(
                MediaType.parse("multipart/form-data"), this.act);
        // Each form value is wrapped as a multipart text part under its own key, so the server
        // receives it like a normal field.
        for(String key : param.keySet()) {
            String value = param.get(key);
            Log.e("PARAMS === ", value);
            RequestBody rb = RequestBody.create(
                    MediaType.parse("multipart/form-data"), value);
            multiPartParam.put(key, rb);
        }

        if(file!=null) {
            try {
                // Registering uploadCallbackListener here is what drives the dialog's percentage
                // while the file is written.
                this.fileRequestBody = new ProgressRequestBody(file, MediaType.parse("multipart/form-data"), uploadCallbackListener);
            } catch (FileNotFoundException e) {
                // A file that cannot be opened ends the upload here, reported as a failed request.
                reportError(e);
                return;
            }
            this.multiPartFile = MultipartBody.Part.createFormData(fileKey, file.getName(), this.fileRequestBody);
            if(withProgressDialog) {
                progressDialog.setLoadingStyle(MrCatzDialog.LOADING_STYLE_PROGRESS);
                progressDialog.setKeterangan("Proses Upload.. ");
                progressDialog.setProgress(0);
            }
        } else {
            if(withProgressDialog) {
                progressDialog.setLoadingStyle(MrCatzDialog.LOADING_STYLE_SPINNER);
                progressDialog.setKeterangan("Silahkan Tunggu.. ");
            }
        }

        // The dialog was shown by setProgressDialog already; this shows it again after its style
        // and label were changed.
        if(withProgressDialog) progressDialog.show();

        observable = App.getRestClient().getApiService().postWithFile(API, rbAct, multiPartParam, multiPartFile);
        initSubscription();
    }

    /**
     * files must hold at least one entry, since the first step reads files.get(0) at once.
     */
    public void connectWithMultiFile(String fileKey, ArrayList<MultiUpload> files) {
        withMultiFile = true;
        this.fileKey = fileKey;

        rbAct = RequestBody.create(
                MediaType.parse("multipart/form-data"), this.act);

        this.files = files;

        for(String key : param.keySet()) {
            String value = param.get(key);
            Log.e("PARAMS === ", value);
            RequestBody rb = RequestBody.create(
                    MediaType.parse("multipart/form-data"), value);
            multiPartParam.put(key, rb);
        }

        // The label is left empty here because each step writes its own "Uploading n of m" text.
        if(withProgressDialog) {
            progressDialog.setLoadingStyle(MrCatzDialog.LOADING_STYLE_PROGRESS);
            progressDialog.setKeterangan("");
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        // Files are uploaded one after another, starting with the first
        initSubscriptionWithMultiFile(fileKey, 0);
    }

    /**
     * The request runs on the io scheduler and callbacks arrive on the main thread, so listeners
     * can touch views. onNext delivers the response before onCompleted closes the dialog and the
     * swipe spinner.
     */
    private void initSubscription() {
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResponse>() {
                    @Override
                    public void onCompleted() {
                        if(withProgressDialog) progressDialog.dismiss();
                        if(withSwipeRefresh) swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportError(e);
                        // SocketTimeoutException is itself an IOException, so it must be tested
                        // first or timeouts would be reported as no connection. Errors of other
                        // types reach only onErrorListener.
                        if(e instanceof SocketTimeoutException) {
                            if(requestListener != null) requestListener.OnConnectionFailure(REQUEST_TIME_OUT, MrCatzPost.this);
                        } else if (e instanceof IOException) {
                            if(requestListener != null) requestListener.OnConnectionFailure(NO_INTERNET_CONNECTION, MrCatzPost.this);
                        }
                    }

                    @Override
                    public void onNext(DataResponse dataResponse) {
                        if(onCompletedListener != null) onCompletedListener.onCompleted(dataResponse);
                    }
                });
    }

    /**
     * Ends a failed request: the dialog and swipe spinner close and onErrorListener hears why.
     */
    private void reportError(Throwable e) {
        e.printStackTrace();
        if(withProgressDialog) progressDialog.dismiss();
        if(withSwipeRefresh) swipeRefreshLayout.setRefreshing(false);
        if (onErrorListener != null) onErrorListener.onError(e);
    }

    /**
     * Sends one request for files[index], with the shared act and field parts plus a type part
     * from that entry. The next step is started only from onNext.
     */
    private void initSubscriptionWithMultiFile(final String fileKey, final int index) {
        RequestBody type = RequestBody.create(
                MediaType.parse("multipart/form-data"), files.get(index).getType());
        // For index 1 of three files the label reads "Uploading 2 of 3 file".
        if(withProgressDialog) progressDialog.setKeterangan("Uploading " + (index + 1) + " of " + files.size() + " file");
        if(files.get(index)!=null) {
            try {
                this.fileRequestBody = new ProgressRequestBody(files.get(index).getFile(), MediaType.parse("multipart/form-data"), uploadCallbackListener);
            } catch (FileNotFoundException e) {
                // As in connectWithFile: this file and the ones after it are not sent.
                reportError(e);
                return;
            }
            this.multiPartFile = MultipartBody.Part.createFormData(fileKey, files.get(index).getFile().getName(), this.fileRequestBody);
        }

        observable = App.getRestClient().getApiService().postWithMultiFile(API, rbAct, type, multiPartParam, multiPartFile);
        // The field is replaced at each step, so unsubscribe() cancels the step in flight; with no
        // onNext arriving, no later step starts.
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResponse>() {
                    @Override
                    public void onCompleted() {
                        // Earlier steps leave the dialog open for the next file; only the last
                        // step closes it.
                        if(index+1 == files.size()) {
                            if (withProgressDialog) progressDialog.dismiss();
                            if (withSwipeRefresh) swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportError(e);
                        if(e instanceof SocketTimeoutException) {
                            if(requestListener != null) requestListener.OnConnectionFailure(REQUEST_TIME_OUT, MrCatzPost.this);
                        } else if (e instanceof IOException) {
                            if(requestListener != null) requestListener.OnConnectionFailure(NO_INTERNET_CONNECTION, MrCatzPost.this);
                        }
                    }

                    @Override
                    public void onNext(DataResponse dataResponse) {
                        // With three files, the responses of steps 0 and 1 reset progress and
                        // start the next step. The response of step 2 is the only one given to
                        // onCompletedListener.
                        if(index+1 < files.size()) {
                            if(withProgressDialog) progressDialog.setProgress(0);
                            initSubscriptionWithMultiFile(fileKey, index + 1);
                        } else {
                            if(onCompletedListener != null) onCompletedListener.onCompleted(dataResponse);
                        }
                    }
                });
    }

    /**
     * Each setter returns this so the listeners and UI can be chained before a connect call.
     */
    public MrCatzPost onCompleted(OnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
        return this;
    }

    public MrCatzPost onError(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public MrCatzPost OnRequest(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    /**
     * Only turns the refresh spinner off when the request finishes or fails; it never turns it on.
     */
    public MrCatzPost setSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        withSwipeRefresh = true;
        return this;
    }

    /**
     * Shows the given dialog at once, before any request starts, and marks it for closing by the
     * callbacks.
     */
    public MrCatzPost setProgressDialog(MrCatzDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.progressDialog.show();
        withProgressDialog = true;
        return this;
    }

    /**
     * Builds a loading-mode dialog showing the given text, then behaves like the overload above.
     */
    public MrCatzPost setProgressDialog(Context context, String keterangan) {
        this.progressDialog = new MrCatzDialog(context, MrCatzDialog.MODE_LOADING);
        this.progressDialog.setKeterangan(keterangan);
        this.progressDialog.show();
        withProgressDialog = true;
        return this;
    }

    public interface OnCompletedListener {
        void onCompleted(final DataResponse dataResponse);
    }

    public interface OnErrorListener {
        void onError(Throwable e);
    }

    public interface RequestListener {
        void OnConnectionFailure(int errCode, MrCatzPost mrCatzPost);
    }

    /**
     * subscription stays null until a connect method has run, hence the check.
     */
    public void unsubscribe() {
        if(subscription != null) subscription.unsubscribe();
    }

    public Boolean isUnsubscribe() {
        return subscription.isUnsubscribed();
    }



    /**
     * The progress value is pushed only while a dialog is set, showing and enabled; this callback
     * is passed to every ProgressRequestBody built here.
     */
    private ProgressRequestBody.UploadCallbacks uploadCallbackListener = new ProgressRequestBody.UploadCallbacks() {
        @Override
        public void onProgressUpdate(long uploaded, long fileSize, int progress) {
            if(progressDialog != null) {
                if(progressDialog.isShowing()) {
                    if(withProgressDialog) {
                        progressDialog.setProgress(progress);
                    }
                }
            }
        }
    };
}
