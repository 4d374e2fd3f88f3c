/*
 * Shows one content item. onCreateView binds the views, sets up the WebView and posts a
 * ContentDetail request; a successful response fills in the title, share link and page URL, and
 * the WebView then loads that URL. The spinner and the no-data panel are switched by three paths:
 * the request callbacks, WebView progress reaching 100, and a load error. Links to document files
 * are caught before the WebView follows them: an existing local copy can be opened or fetched
 * again, and otherwise a download starts after a storage permission check. This fragment is the
 * download listener, so progress, completion and failure come back here to drive one progress
 * dialog and open the finished file.
 */
package com.welteno.al_azhar.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.model.DataResponse;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzDialog;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzDownload;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzFragment;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzPost;
import com.welteno.al_azhar.mrCatzBaseClass.Permission;
import com.welteno.al_azhar.util.CommonUtilities;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.HashMap;

/**
 * Passed as the listener to each MrCatzDownload started in startDownload, so the three callbacks
 * at the end of the class receive that download's events.
 */
public class ContentDetailFragment extends MrCatzFragment implements MrCatzDownload.DownloadListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btShare)
    ImageView btShare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.bgNoData)
    FrameLayout bgNoData;
    @BindView(R.id.loading)
    SpinKitView loading;
    @BindView(R.id.btNoData)
    Button btNoData;

    /**
     * Sent as ContentId, so a fragment built without create or setContent_id asks for an empty id.
     */
    private String content_id = "";
    /**
     * Filled only by a successful response, and the share button stays hidden until then, so
     * sharing uses the link from the latest success.
     */
    private String shareLink  = "";
    /**
     * Holds the detail page address last given to loadUrl; shouldOverrideUrlLoading declares its
     * own local of the same name, which hides this field there.
     */
    private String url        = "";

    /**
     * At most one dialog is kept; showDownloadProgressDialog dismisses the old one before
     * replacing it.
     */
    private MrCatzDialog downloadProgressDialog;

    /**
     * Factory that chains the setter, which returns the same instance.
     */
    public static ContentDetailFragment create(String content_id){
        return new ContentDetailFragment().setContent_id(content_id);
    }

    public ContentDetailFragment setContent_id(String content_id) {
        this.content_id = content_id;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_detail, container, false);
        ButterKnife.bind(this,view);

        getCatzActivity().setToolbar(toolbar,false,"");
        getCatzActivity().showBackButton(true);

        // Hidden until getData succeeds, because before that there is no share link to send.
        btShare.setVisibility(View.GONE);

        // The clients must be attached before getData's callback calls loadUrl, or the first page
        // would load without progress or link handling.
        setWebView();
        getData();

        return view;
    }

    /**
     * Enables pinch zoom without on-screen buttons, JavaScript, and a wide viewport with overview
     * mode so pages are scaled to the screen width.
     */
    private void setWebView(){
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means the page finished, so both the spinner and the no-data panel
                // go; the null check skips this once unbind has cleared the view fields.
                if(newProgress == 100 && webView !=null){
                    loading.setVisibility(View.GONE);
                    bgNoData.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if(webView !=null){
                    // The no-argument Handler posts to the current thread's looper, the UI thread
                    // here; the spinner hides 200 ms later and the panel is left as it is.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(View.GONE);

                        }
                    }, 200);
                }

            }

            @Override
            @RequiresApi(
                    api = 21
            )
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                int end = url.lastIndexOf(".");
                boolean isOffice = false;
                if(end != -1){
                    final String extension = url.substring(end);
                    isOffice = CommonUtilities.allowedDocumentExtension(extension);
                }
                // Document links that already point at one of the two viewer prefixes are not
                // intercepted, so those previews keep loading inside the WebView.
                if (isOffice && !url.startsWith("https://docs.google.com/viewer") && !url.startsWith("http://viewer.example/viewerJS/#")) {
                    // The file name is everything after the last slash, so the example above gives
                    // "report.pdf", and that name picks the local path.
                    final String filename = url.substring(url.lastIndexOf("/")+1);
                    Log.e("file ==",filename);

                    final File downloadFile = CommonUtilities.getFilePath(filename);
                    // With a local copy, the user chooses between opening it and downloading
                    // again; without one, the download starts directly.
                    if (downloadFile.exists()) {

                        final MrCatzDialog dialog = new MrCatzDialog(getCatzActivity(), MrCatzDialog.MODE_KONFIRMASI);
                        dialog.setKeterangan("Dokumen sudah di download!");
                        dialog.setOkText("Buka File");
                        dialog.setCancelText("Download lagi");
                        dialog.cancelable(true);

                        dialog.setOnOkClicked(new MrCatzDialog.OnAlertOkClickListener() {
                            @Override
                            public void onOkClicked() {
                                dialog.dismiss();
                                // The file is opened as a PDF when its extension is "pdf" in any
                                // letter case, and otherwise it goes to the office-file opener
                                // with that extension.
                                if (com.blankj.utilcode.util.FileUtils.getFileExtension(downloadFile).equalsIgnoreCase("pdf")){
                                    CommonUtilities.openPDFFile(getCatzActivity(), downloadFile);
                                }else {
                                    CommonUtilities.openOfficeFile(getCatzActivity(), downloadFile, com.blankj.utilcode.util.FileUtils.getFileExtension(downloadFile));
                                }
                            }
                        });

                        dialog.setOnCancelClicked(new MrCatzDialog.OnAlertCancelClickListener() {
                            @Override
                            public void onCancelClicked() {
                                dialog.dismiss();
                                // Downloading again follows the same permission-checked path as a
                                // first download.
                                startDownload(filename,url);
                            }
                        });
                        dialog.show();
                    } else {
                        // Start the download
                        startDownload(filename,url);
                    }
                    // Returning true stops the WebView from loading the document link; false lets
                    // any other link load normally.
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Called from onCreateView and from the retry button; MemberId and LoginSession are fixed at
     * "0", so the request is made without a logged-in member.
     */
    public void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("Method","ContentDetail");
        map.put("Channel","android");
        map.put("MemberId","0");
        map.put("LoginSession","0");
        map.put("ContentId",content_id);

        new MrCatzPost("ContentDetail",map,MrCatzPost.CONTENT)
                .onCompleted(new MrCatzPost.OnCompletedListener() {
                    @Override
                    public void onCompleted(DataResponse response) {
                        if(response.getStatus()){
                            title.setText(response.getContent().getCategory());
                            shareLink = response.getContent().getShareLink();

                            btShare.setVisibility(View.VISIBLE);
                            // The detail field is used as the page URL; the spinner stays up until
                            // that page reaches 100% progress.
                            url = response.getContent().getDetail();
                            webView.loadUrl(url);
                            bgNoData.setVisibility(View.GONE);
                        }else{
                            // With a false status, the server's text is shown in the no-data panel
                            // and the WebView is not loaded.
                            loading.setVisibility(View.GONE);
                            tvNoData.setText(response.getText());
                            bgNoData.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .onError(new MrCatzPost.OnErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // A network error hides the spinner and shows the retry panel, with the
                        // connection text that OnRequest gives.
                        Log.e("error===",String.valueOf(e.getLocalizedMessage()));
                        loading.setVisibility(View.GONE);
                        bgNoData.setVisibility(View.VISIBLE);
                    }
                })
                .OnRequest(new MrCatzPost.RequestListener() {
                    @Override
                    public void OnConnectionFailure(int errCode, MrCatzPost mrCatzPost) {
                        tvNoData.setText(MrCatzPost.getMessageOnConnectionFailure(errCode));
                    }
                })
                .connect();
    }

    /**
     * Both buttons share this one handler, which tells them apart by view id.
     */
    @OnClick({R.id.btShare, R.id.btNoData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btShare:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is the shown title, then " - ", then the link, e.g. title T and
                // link L give "T - L".
                intent.putExtra(Intent.EXTRA_TEXT, title.getText()+" - "+shareLink);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"Share to :"));
                break;
            case R.id.btNoData:
                // A retry shows the spinner again; it is hidden once the new page reaches 100%
                // progress, or when the request fails.
                loading.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }

    /**
     * Asks for write access to external storage with request code 1; only when it is granted does
     * a non-cancelable progress dialog appear and the download start, reporting back to this
     * fragment.
     */
    private void startDownload(String filename,String urlDownload) {
        addPermissionCheck(new Permission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)
                .setListener(new Permission.PermissionListener() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        showDownloadProgressDialog(false);
                        new MrCatzDownload(getCatzActivity(), filename, urlDownload)
                                .setListener(ContentDetailFragment.this)
                                .start();

                    }

                    @Override
                    public void onPermissionDenied(int requestCode) {

                    }
                })
                .request());
    }

    /**
     * Dismisses any earlier dialog first so repeated downloads do not stack dialogs, then starts
     * the new one at 0 progress.
     */
    private void showDownloadProgressDialog(boolean cancelable) {
        if (downloadProgressDialog != null)
            downloadProgressDialog.dismiss();

        downloadProgressDialog = new MrCatzDialog(getCatzActivity(), MrCatzDialog.MODE_LOADING);
        downloadProgressDialog.setLoadingStyle(MrCatzDialog.LOADING_STYLE_PROGRESS);
        downloadProgressDialog.setKeterangan("Silahkan tunggu...");
        downloadProgressDialog.setProgress(0);
        downloadProgressDialog.cancelable(cancelable);
        downloadProgressDialog.show();
    }

    /**
     * Null-safe because the dialog exists only after a download has begun; the field keeps the
     * dismissed dialog.
     */
    private void hideDownloadProgressDialog() {
        if (downloadProgressDialog != null)
            downloadProgressDialog.dismiss();

    }
    /**
     * Closes the progress dialog, then opens the file with the same PDF-or-office choice used for
     * an existing copy.
     */
    @Override
    public void onDownloadComplete(File file) {
        hideDownloadProgressDialog();
        if (com.blankj.utilcode.util.FileUtils.getFileExtension(file).equalsIgnoreCase("pdf")){
            CommonUtilities.openPDFFile(getCatzActivity(), file);
        }else {
            CommonUtilities.openOfficeFile(getCatzActivity(),file, com.blankj.utilcode.util.FileUtils.getFileExtension(file));
        }
    }

    /**
     * The null check covers progress arriving when no dialog has been created.
     */
    @Override
    public void onProgress(int progress) {
        if (downloadProgressDialog != null)
            downloadProgressDialog.setProgress(progress);
    }

    /**
     * Closes the progress dialog and shows the download's message as a short toast.
     */
    @Override
    public void onError(String message) {
        hideDownloadProgressDialog();
        Toast.makeText(getCatzActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
