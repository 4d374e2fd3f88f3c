/*
 * VideoView that takes its hosting AppCompatActivity from the context, installs its own
 * MediaController, and switches fullscreen by flipping the activity's requested orientation
 * between portrait and landscape. The host must forward configuration changes to
 * setViewOnOrientation, which swaps between the current layout params and a centered match-parent
 * copy. Registered extra views and the fullscreen button are shown on touch, start or pause, and a
 * Handler runnable hides them again 3000 ms later. Every constructor runs setActivity, so the
 * Handler and runnable exist before any show or hide call.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class CustomVideoView extends VideoView {

    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    /**
     * Filled by casting the constructor context, so inflating this view with any context that is
     * not an AppCompatActivity throws a ClassCastException during construction.
     */
    private AppCompatActivity activity;
    private RelativeLayout.LayoutParams paramsNotFullscreen;
    private View fullScreenClick;
    /**
     * Starts empty; setExtraView replaces the list itself, so views added later through
     * addExtraView go into the caller's list.
     */
    private ArrayList<View> extraView = new ArrayList<>();
    private TextView textFullscreen;
    private MediaController mediaController;

    final private String FULLSCREEN = "FULLSCREEN";
    final private String EXITFULLSCREEN = "EXIT FULLSCREEN";

    private Handler hideHandler;
    private Runnable hideRunnable;

    public CustomVideoView(Context context) {
        super(context);
        setActivity(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActivity(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setActivity(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views inflated from XML lock the activity to portrait as soon as inflation finishes.
        setDefaultOrientation(PORTRAIT);
    }

    public void setActivity(Context context){
        activity = (AppCompatActivity) context;
        setMediaController(new MediaController(context));
        hiddenInit();
    }

    /**
     * Only the LANDSCAPE (0) and PORTRAIT (1) constants do anything; any other value is silently
     * ignored.
     */
    public void setDefaultOrientation(int orientation){
        if (activity != null) {
            if(orientation == LANDSCAPE){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(orientation == PORTRAIT){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            Log.e("Set " + FULLSCREEN + " === ", "SETTING setActivity() nya dulu");
        }
    }

    /**
     * Each click toggles the orientation. A requested orientation of exactly portrait becomes
     * landscape, and any other value, including unspecified, becomes portrait. The resulting
     * configuration change reaches setViewOnOrientation only if the activity forwards it.
     */
    public void setFullScreenButton(View button){
        fullScreenClick = button;
        if (activity != null) {
            fullScreenClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        } else {
            Log.e("Set " + FULLSCREEN + " === ", "SETTING setActivity() nya dulu");
        }
    }

    public void setTextFullscreen(TextView text) {
        this.textFullscreen = text;
    }

    public void setExtraView(ArrayList<View> view) {
        this.extraView = view;
    }

    public void addExtraView(View view) {
        this.extraView.add(view);
    }

    /**
     * Showing cancels any pending hide before posting a new one, so repeated touches restart the
     * 3000 ms countdown instead of stacking hides. Hiding leaves a pending hide in place, where it
     * just repeats the hide.
     */
    public void setShowHideExtraView(boolean value) {
        if (value) {
            if (!this.extraView.isEmpty()) {
                for (int i = 0; i < this.extraView.size(); i++) {
                    this.extraView.get(i).setVisibility(View.VISIBLE);
                }
            }
            if (fullScreenClick != null) fullScreenClick.setVisibility(View.VISIBLE);
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 3000);
        } else {
            if (!this.extraView.isEmpty()) {
                for (int i = 0; i < this.extraView.size(); i++) {
                    this.extraView.get(i).setVisibility(View.GONE);
                }
            }
            if (fullScreenClick != null) fullScreenClick.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setViewOnOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The params from before fullscreen are kept until portrait puts them back, so a
            // repeated landscape call doesn't take the fullscreen copy for them.
            if (paramsNotFullscreen == null)
                paramsNotFullscreen = (RelativeLayout.LayoutParams) getLayoutParams();
            // In landscape a copy of the saved params is made, its margins are zeroed, it is
            // stretched to match the parent and centered, and the original params object is left
            // untouched.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramsNotFullscreen);
            params.setMargins(0, 0, 0, 0);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            setLayoutParams(params);
            if (textFullscreen != null) textFullscreen.setText(EXITFULLSCREEN);
            // The controller is drawn slightly translucent (0.8) over fullscreen video and
            // restored to opaque (1.0) in portrait.
            mediaController.setAlpha(0.8f);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Before any landscape call the view still has its own params.
            if (paramsNotFullscreen != null) setLayoutParams(paramsNotFullscreen);
            paramsNotFullscreen = null;
            if (textFullscreen != null) textFullscreen.setText(FULLSCREEN);
            mediaController.setAlpha(1.0f);
        }
    }

    @Override
    public void setMediaController(MediaController mediaController) {
        super.setMediaController(mediaController);
        this.mediaController = mediaController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller state is checked before super handles the event. A visible controller
        // hides the extra views, and a hidden one shows them and starts the 3000 ms hide timer.
        // This runs for every motion event, not only for taps.
        if (this.mediaController.isShowing()) {
            setShowHideExtraView(false);
        } else {
            setShowHideExtraView(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void pause() {
        // Pausing and starting both reveal the controls for another 3000 ms.
        super.pause();
        setShowHideExtraView(true);
    }

    @Override
    public void start() {
        super.start();
        setShowHideExtraView(true);
    }

    private void hiddenInit() {
        // The Handler binds to the looper of the thread that builds the view, which for an
        // inflated view is the main thread, so the hide runnable may touch views.
        hideHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                setShowHideExtraView(false);
            }
        };
    }
}
