/*
 * Each Permission is built for an activity or a fragment with a permission array and a request
 * code, then given a listener and asked to request. The object returned by request is registered
 * with addPermissionCheck so that a later onRequestPermissionsResult can find it by code. The
 * listener writes "granted n" or "denied n" into heard. Robolectric records requests on the
 * activity's shadow without showing any dialog, so the tests hand results back by calling
 * onRequestPermissionsResult directly.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.welteno.al_azhar.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job 19: Permission from an activity and from a fragment, results routed by request code. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] CAMERA_AND_AUDIO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private MainActivity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Permission.PermissionListener listener() {
        return new Permission.PermissionListener() {
            public void onPermissionGranted(int requestCode) { heard.add("granted " + requestCode); }
            public void onPermissionDenied(int requestCode) { heard.add("denied " + requestCode); }
        };
    }

    @Test
    public void heldPermissionsAreGrantedAtOnce() {
        // Granting on the application's shadow makes both permissions count as held. request must
        // then report "granted 7" at once and never ask the system, as the null last request
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_AUDIO);
        new Permission(activity, CAMERA_AND_AUDIO, 7).setListener(listener()).request();
        assertEquals(List.of("granted 7"), heard);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void activityResultsReachThePermissionOfTheirCodeAndAnyDenialDenies() {
        // Two pending checks with codes 1 and 2. The later request, code 2, is the last one
        // recorded.
        activity.addPermissionCheck(new Permission(activity, CAMERA_AND_AUDIO, 1).setListener(listener()).request());
        activity.addPermissionCheck(new Permission(activity, CAMERA_AND_AUDIO, 2).setListener(listener()).request());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A single DENIED among the results is enough to report "denied 2".
        activity.onRequestPermissionsResult(2, CAMERA_AND_AUDIO, new int[]{GRANTED, DENIED});
        activity.onRequestPermissionsResult(1, CAMERA_AND_AUDIO, new int[]{GRANTED, GRANTED});
        // An empty results array for code 1 counts as a denial. It still reaches the code 1 check
        // after that check has already been granted once.
        activity.onRequestPermissionsResult(1, CAMERA_AND_AUDIO, new int[0]);
        assertEquals(List.of("denied 2", "granted 1", "denied 1"), heard);
    }

    @Test
    public void fragmentRequestsReachTheFragmentsPermission() {
        MrCatzFragment fragment = new MrCatzFragment();
        activity.addFragment("plain", fragment);
        shadowOf(getMainLooper()).idle();
        fragment.addPermissionCheck(new Permission(fragment, CAMERA_AND_AUDIO, 3).setListener(listener()).request());
        // The fragment's request is recorded on the activity's shadow. The test passes back the
        // recorded code rather than assuming 3, and the listener must still report "granted 3".
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, CAMERA_AND_AUDIO, new int[]{GRANTED, GRANTED});
        assertEquals(List.of("granted 3"), heard);
    }
}
