/*
 * Tests CustomVideoView inside a TestHost activity, where it sits in a RelativeLayout with 200 by
 * 100 layout params and 5 px margins and has a fullscreen button. The first test checks that the
 * button flips the requested orientation and that orientation changes swap between those original
 * params and centred full-parent params while a label changes text. The second checks that extra
 * views and the fullscreen button appear on start, pause and touch, and hide three seconds later.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteno.al_azhar.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 18: CustomVideoView in an AppCompat activity. */
@RunWith(RobolectricTestRunner.class)
public class CustomVideoViewTest {
    private TestHost activity;
    private CustomVideoView video;
    /**
     * Kept so the test can assert that portrait gives back this very object, not a copy.
     */
    private RelativeLayout.LayoutParams small;
    private Button fullscreen;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TestHost.class).setup().get();
        video = new CustomVideoView(activity);
        small = new RelativeLayout.LayoutParams(200, 100);
        small.setMargins(5, 5, 5, 5);
        RelativeLayout frame = new RelativeLayout(activity);
        frame.addView(video, small);
        activity.setContentView(frame);
        fullscreen = new Button(activity);
        video.setFullScreenButton(fullscreen);
    }

    /**
     * Builds a bare configuration with only the orientation set, for passing to
     * setViewOnOrientation.
     */
    private static Configuration turned(int orientation) {
        Configuration configuration = new Configuration();
        configuration.orientation = orientation;
        return configuration;
    }

    @Test
    public void fullscreenFlipsTheOrientationAndTheOrientationSwapsTheLayout() {
        TextView label = new TextView(activity);
        video.setTextFullscreen(label);
        // Starting from portrait, the first click asks for landscape and the second click asks for
        // portrait again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        video.setViewOnOrientation(turned(Configuration.ORIENTATION_PORTRAIT));
        assertSame(small, video.getLayoutParams());
        video.setViewOnOrientation(turned(Configuration.ORIENTATION_LANDSCAPE));
        // A second landscape call must not replace the saved portrait params with the fullscreen
        // ones, since the portrait call after it still has to return small.
        video.setViewOnOrientation(turned(Configuration.ORIENTATION_LANDSCAPE));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        // Fullscreen drops the 5 px margins along with the size.
        assertEquals(0, params.leftMargin);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals("EXIT FULLSCREEN", label.getText().toString());

        video.setViewOnOrientation(turned(Configuration.ORIENTATION_PORTRAIT));
        assertSame(small, video.getLayoutParams());
        assertEquals("FULLSCREEN", label.getText().toString());
    }

    @Test
    public void extraViewsShowOnStartPauseAndTouchAndHideThreeSecondsLater() {
        View extra = new View(activity);
        video.addExtraView(extra);
        // Each of these three triggers must show the views; the touch is an ACTION_DOWN at (1, 1).
        Runnable[] shows = {video::start, video::pause, () -> video.onTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0))};
        for (Runnable show : shows) {
            // Reset to GONE so each trigger has to show the view again by itself.
            extra.setVisibility(View.GONE);
            show.run();
            // At 2999 ms the views are still visible and one more millisecond hides them, so the
            // delay is exactly 3000 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2999));
            assertEquals(View.VISIBLE, extra.getVisibility());
            assertEquals(View.VISIBLE, fullscreen.getVisibility());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(View.GONE, extra.getVisibility());
            assertEquals(View.GONE, fullscreen.getVisibility());
        }
    }
}
