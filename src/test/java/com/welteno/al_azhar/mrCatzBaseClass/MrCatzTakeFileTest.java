/*
 * Drives MrCatzTakeFile under Robolectric, both through TestHost (an activity) and through a
 * MrCatzFragment. Each pick is started, and the started intent is read back from the activity's
 * shadow. A result is then fed back with receiveResult so that the picker callbacks fire. Every
 * callback writes "kind name" strings into the shared chosen list, so the assertions compare that
 * list. imageFixedRotation is checked by writing JPEGs with and without an EXIF orientation tag,
 * then comparing decoded bounds or raw bytes.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.welteno.al_azhar.TestHost;
import com.welteno.al_azhar.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 17: MrCatzTakeFile's picks from an activity and a fragment, and imageFixedRotation. */
@RunWith(RobolectricTestRunner.class)
public class MrCatzTakeFileTest {
    /**
     * Rebuilt by start before every test, so no picker or result carries over between tests.
     */
    private TestHost activity;
    /**
     * Records every callback in arrival order. JUnit 4 creates a new test object for each test
     * method, so the list starts empty in each test.
     */
    private final List<String> chosen = new ArrayList<>();

    /**
     * An inner, non-static class, so it can append to the enclosing test's chosen list. One object
     * implements all four callback interfaces, so the same heard can be passed to every kind of
     * pick.
     */
    private class Heard implements ImagePickerCallback, VideoPickerCallback, AudioPickerCallback, FilePickerCallback {
        private void add(String kind, List<? extends ChosenFile> files) {
            // Only the last path segment is kept, e.g. an original path ending in "/foto.jpg" from
            // an image pick gives "image foto.jpg". This lets captured files with generated names
            // be matched by prefix alone.
            for (ChosenFile file : files) chosen.add(kind + " " + new File(file.getOriginalPath()).getName());
        }

        public void onImagesChosen(List<ChosenImage> images) { add("image", images); }
        public void onVideosChosen(List<ChosenVideo> videos) { add("video", videos); }
        public void onAudiosChosen(List<ChosenAudio> audios) { add("audio", audios); }
        public void onFilesChosen(List<ChosenFile> files) { add("file", files); }
        /**
         * Errors go into the same list, so an unexpected error shows up as an extra entry and
         * breaks the size and equality checks.
         */
        public void onError(String message) { chosen.add("error " + message); }
    }

    private final Heard heard = new Heard();

    @Before
    public void start() throws Exception {
        TestSupport.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /**
     * Writes a blank width x height bitmap as a JPEG at quality 90 into the cache directory. Only
     * the dimensions and the fact that the file decodes matter here.
     */
    private File image(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Wraps a file: Uri as the intent's data, the shape of a result returned by a content chooser.
     */
    private Intent picked(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * getNextStartedActivityForResult consumes the recorded start, so each call returns the next
     * pending one. Calling it exactly once per pick keeps picks and expectations paired.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void eachPickStartsItsIntentWithItsRequestCode() {
        // Each pick is paired by index with the expected string at the same position.
        Runnable[] picks = {() -> activity.getImageFromCamera(heard), () -> activity.getImageFromGallery(heard, true),
                () -> activity.getVideoFromCamera(heard, 30), () -> activity.getVideoFromGallery(heard, false),
                () -> activity.getAudio(heard, false), () -> activity.getFile(heard, false)};
        String[] expected = {MediaStore.ACTION_IMAGE_CAPTURE + " null 4222", Intent.ACTION_GET_CONTENT + " image/* 3111",
                MediaStore.ACTION_VIDEO_CAPTURE + " null 6444", Intent.ACTION_GET_CONTENT + " video/* 5333",
                Intent.ACTION_GET_CONTENT + " audio/* 9777", Intent.ACTION_GET_CONTENT + " */* 7555"};
        for (int i = 0; i < picks.length; i++) {
            picks[i].run();
            ShadowActivity.IntentForResult request = started();
            assertEquals(expected[i], request.intent.getAction() + " " + request.intent.getType() + " " + request.requestCode);
        }
        // A separate capture after the loop checks that the 30 passed in arrives as the duration
        // limit. The default of 0 would fail the check if the extra were missing.
        activity.getVideoFromCamera(heard, 30);
        assertEquals(30, started().intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
    }

    @Test
    public void aChosenOrCapturedFileReachesItsCallbackAndACancelNothing() throws Exception {
        File photo = image("foto.jpg", 8, 8);
        activity.getImageFromGallery(heard, false);
        ShadowActivity.IntentForResult request = started();
        // The canceled result comes first and must add nothing, so the OK result that follows is
        // the only entry at index 0.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, picked(photo));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked(photo));

        activity.getImageFromCamera(heard);
        request = started();
        // The camera pick names its output Uri in EXTRA_OUTPUT. The test plays the camera by
        // writing the photo's bytes there before returning the result.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // Null data, as from a camera app that only writes to EXTRA_OUTPUT, so the picker must
        // find the file from its own output location.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Two entries: the gallery pick and the capture. The cancel contributed nothing.
        assertEquals(2, chosen.size());
        assertEquals("image foto.jpg", chosen.get(0));
        // The captured file's name is generated, so only its prefix is checked.
        assertTrue(chosen.get(1).startsWith("image CAPTURE_"));
    }

    @Test
    public void aFragmentsPickAndARebuiltPickerDeliverTheirFiles() throws Exception {
        File audio = new File(activity.getCacheDir(), "adzan.mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        MrCatzFragment fragment = new MrCatzFragment();
        activity.addFragment("plain", fragment);
        // Runs the pending fragment transaction so the fragment is attached before it starts an
        // activity for a result.
        shadowOf(getMainLooper()).idle();
        fragment.getAudio(heard, false);
        // The fragment's start is recorded on the activity's shadow, and the result goes to the
        // activity, which must route it to the fragment's picker.
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, picked(audio));

        // A fresh MrCatzTakeFile with only a callback set is given a result by request code (5333,
        // the video gallery pick) and must still deliver it.
        new MrCatzTakeFile(activity).setVideoPickerCallBack(heard).setOnActivityResult(5333, Activity.RESULT_OK, picked(audio));
        // This canceled image result adds nothing, which is why the expected list has no image
        // entry.
        new MrCatzTakeFile(fragment).setImagePickerCallBack(heard).setOnActivityResult(3111, Activity.RESULT_CANCELED, picked(audio));
        new MrCatzTakeFile(activity).setFilePickerCallBack(heard).setOnActivityResult(7555, Activity.RESULT_OK, picked(audio));
        assertEquals(List.of("audio adzan.mp3", "video adzan.mp3", "file adzan.mp3"), chosen);
    }

    @Test
    public void imageFixedRotationTurnsA90DegreeImageUprightAndLeavesANormalOne() throws Exception {
        // The image is 40 wide and 20 high and is tagged as rotated 90 degrees, so once turned
        // upright it must decode as 20x40.
        File turned = image("miring.jpg", 40, 20);
        ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // inJustDecodeBounds fills in only outWidth and outHeight, without decoding any pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The file returned by imageFixedRotation is decoded, because it may not be the file that
        // was passed in.
        BitmapFactory.decodeFile(MrCatzTakeFile.imageFixedRotation(turned.getAbsolutePath()).getAbsolutePath(), bounds);
        assertEquals("20x40", bounds.outWidth + "x" + bounds.outHeight);

        File normal = image("tegak.jpg", 40, 20);
        byte[] before = Files.readAllBytes(normal.toPath());
        // An image with no orientation tag must come back as the same File with its bytes
        // untouched.
        assertEquals(normal, MrCatzTakeFile.imageFixedRotation(normal.getAbsolutePath()));
        assertArrayEquals(before, Files.readAllBytes(normal.toPath()));
    }
}
