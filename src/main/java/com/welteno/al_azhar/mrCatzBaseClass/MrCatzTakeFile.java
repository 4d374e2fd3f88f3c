/*
 * Starts image, video, audio and file picks through the multipicker library for either an Activity
 * or a Fragment host, and routes the host's activity results back to the picker that handles them.
 * The caller sets the callbacks first, because each take or pick method builds a fresh picker and
 * hands it whichever callback is stored at that moment. The host then forwards onActivityResult to
 * setOnActivityResult. When the matching picker field is still null, that method builds a new
 * picker from the stored host and callback before it submits the result intent. imageFixedRotation
 * and rotateBitmap are standalone static helpers that rewrite an image upright according to its
 * EXIF orientation.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welteno.al_azhar.util.PickerUtils;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MrCatzTakeFile{
    private Activity activity;
    private Fragment fragment;

    private Context context;
    /**
     * Exactly one of isFragment and isActivity is set, by whichever constructor was used, and
     * every picker is built from the host whose flag is true.
     */
    private Boolean isFragment = false;
    private Boolean isActivity = false;

    private ImagePickerCallback callback;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;

    private VideoPicker videoPicker;
    private CameraVideoPicker cameraVideoPicker;
    private VideoPickerCallback videoPickerCallback;

    private AudioPicker audioPicker;
    private AudioPickerCallback audioPickerCallBack;

    private FilePicker filePicker;
    private FilePickerCallback filePickerCallBack;

    /**
     * Holds the output path that CameraImagePicker.pickImage returns in takeImage;
     * setOnActivityResult passes it to camera pickers it has to rebuild, and getPickerPath exposes
     * it.
     */
    private String pickerPath;



    public MrCatzTakeFile(Activity activity){
        this.activity = activity;
        this.context = activity;
        this.isActivity = true;
    }

    public MrCatzTakeFile(Fragment fragment){
        this.fragment = fragment;
        // The Context, used only to look up the picker cache location, is the Activity the
        // fragment is attached to when this object is built.
        this.context = fragment.getActivity();
        this.isFragment = true;
    }

    /**
     * The callback setters only store the value and return this for chaining; a callback set after
     * a pick has started does not reach that picker unless setOnActivityResult has to rebuild it.
     */
    public MrCatzTakeFile setImagePickerCallBack(ImagePickerCallback callBack){
        this.callback  = callBack;
        return this;
    }

    public MrCatzTakeFile setVideoPickerCallBack(VideoPickerCallback callBack){
        this.videoPickerCallback  = callBack;
        return this;
    }

    public MrCatzTakeFile setAudioPickerCallBack(AudioPickerCallback callBack){
        this.audioPickerCallBack  = callBack;
        return this;
    }

    public MrCatzTakeFile setFilePickerCallBack(FilePickerCallback callBack){
        this.filePickerCallBack  =callBack;
        return this;
    }

    /*Image Picker*/
    public MrCatzTakeFile takeImage(){
        // Each call replaces any earlier camera picker, and the output path it returns is kept in
        // pickerPath for the result step.
        if(isFragment) cameraImagePicker = new CameraImagePicker(this.fragment);
        if(isActivity){ cameraImagePicker = new CameraImagePicker(this.activity); }
        cameraImagePicker.setImagePickerCallback(callback);
        cameraImagePicker.shouldGenerateMetadata(true);
        cameraImagePicker.shouldGenerateThumbnails(true);
        pickerPath = cameraImagePicker.pickImage();
        return this;
    }

    public MrCatzTakeFile pickImage(Boolean allowMultiple){
        // Each call builds a new ImagePicker, so allowMultiple and the other settings from an
        // earlier call do not carry over.
        if(isFragment){ imagePicker = new ImagePicker(this.fragment); }
        if(isActivity){ imagePicker = new ImagePicker(this.activity); }
        if(allowMultiple) imagePicker.allowMultiple();
        imagePicker.setRequestId(1234);/* Set a unique request ID. Must fit inside a 16 bit integer */
        imagePicker.ensureMaxSize(5090,5090);/* Ensure that the image is at max 5090x5090 resolution. */
        imagePicker.shouldGenerateMetadata(true); /* Should the plugin attempt to gather and return back all the metadata for the picked image? */
        imagePicker.shouldGenerateThumbnails(true); /* Should the plugin create thumbnails of the picked images? */
        imagePicker.setImagePickerCallback(callback);

        Bundle bundle = new Bundle();
        bundle.putInt("android.intent.extras.CAMERA_FACING", 1);
        // Picked images are copied to the cache location that PickerUtils returns for this
        // context.
        imagePicker.setCacheLocation(PickerUtils.getSavedCacheLocation(context));
        imagePicker.pickImage();
        return this;
    }

    /*Video Picker*/
    public MrCatzTakeFile takeVideo(int durationSecond){
        // Quality 0 and the duration limit in seconds go to the camera app through the picker.
        Bundle bundle = new Bundle();
        bundle.putInt(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
        bundle.putInt(android.provider.MediaStore.EXTRA_DURATION_LIMIT, durationSecond);
        // The bundle built above is attached through setExtras before pickVideo, so its limits
        // apply to this capture.
        if(isFragment) cameraVideoPicker = new CameraVideoPicker(this.fragment);
        if(isActivity){ cameraVideoPicker = new CameraVideoPicker(this.activity); }

        cameraVideoPicker.shouldGenerateMetadata(true);
        cameraVideoPicker.shouldGeneratePreviewImages(true);
        cameraVideoPicker.setVideoPickerCallback(videoPickerCallback);
        cameraVideoPicker.setExtras(bundle);
        cameraVideoPicker.pickVideo();
        return this;
    }

    public MrCatzTakeFile pickVideo(Boolean allowMultiple){
        if(isFragment){ videoPicker = new VideoPicker(this.fragment); }
        if(isActivity){ videoPicker = new VideoPicker(this.activity); }
        if(allowMultiple) videoPicker.allowMultiple();
        videoPicker.setVideoPickerCallback(videoPickerCallback);
        videoPicker.shouldGenerateMetadata(true);
        videoPicker.shouldGeneratePreviewImages(true);
        videoPicker.pickVideo();
        return this;
    }

    /*Audio Picker*/
    public MrCatzTakeFile pickAudio(Boolean allowMultiple){
        // getAudioPicker already stores the new picker in the field, so this assignment keeps the
        // same object.
        audioPicker=getAudioPicker();
        if(allowMultiple) audioPicker.allowMultiple();
        audioPicker.pickAudio();
        return this;
    }
    /**
     * Builds a fresh picker from the host, stores it in audioPicker and returns it, discarding any
     * earlier picker.
     */
    private AudioPicker getAudioPicker(){
        if(isFragment) audioPicker=new AudioPicker(this.fragment);
        if(isActivity) audioPicker=new AudioPicker(this.activity);
        audioPicker.setAudioPickerCallback(audioPickerCallBack);
        audioPicker.setCacheLocation(PickerUtils.getSavedCacheLocation(context));
        return this.audioPicker;
    }

    /*File Picker*/
    public MrCatzTakeFile pickFiles(Boolean allowMultiple){
        filePicker=getFilePicker();
        if(allowMultiple) filePicker.allowMultiple();
        filePicker.pickFile();
        return this;
    }
    private FilePicker getFilePicker(){
        if(isFragment) filePicker=new FilePicker(this.fragment);
        if(isActivity) filePicker=new FilePicker(this.activity);
        filePicker.setFilePickerCallback(filePickerCallBack);
        filePicker.setCacheLocation(PickerUtils.getSavedCacheLocation(context));
        return filePicker;
    }



    /**
     * Null until takeImage has run on this instance.
     */
    public String getPickerPath(){
        return pickerPath;
    }
    public void setOnActivityResult(int requestCode,int resultCode,Intent intent){
        // Results that are not RESULT_OK are ignored, so no callback fires for them; a request
        // code outside the cases below is ignored as well.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3111: { /* image from device */
                    // A picker is rebuilt only when its field is null, which happens when this
                    // instance did not start the pick itself, for example a new instance created
                    // after the host was recreated.
                    if(imagePicker==null){
                        if(isFragment) imagePicker=new ImagePicker(this.fragment);
                        if(isActivity) imagePicker=new ImagePicker(this.activity);
                        imagePicker.setImagePickerCallback(callback);
                    }
                    imagePicker.submit(intent);
                    break;
                }
                case 4222: { /* image from camera */
                    if(cameraImagePicker==null){
                        if(isFragment) cameraImagePicker=new CameraImagePicker(this.fragment);
                        if(isActivity) cameraImagePicker=new CameraImagePicker(this.activity);
                        cameraImagePicker.setImagePickerCallback(callback);
                        // reinitialize gives the rebuilt picker the camera output path; pickerPath
                        // holds one only if takeImage ran on this same instance.
                        cameraImagePicker.reinitialize(pickerPath);
                    }
                    cameraImagePicker.submit(intent);
                    break;
                }
                case 5333: { /* video from device */
                    if(videoPicker==null){
                        if(isFragment) videoPicker=new VideoPicker(this.fragment);
                        if(isActivity) videoPicker=new VideoPicker(this.activity);
                        videoPicker.setVideoPickerCallback(videoPickerCallback);
                    }
                    videoPicker.submit(intent);
                    break;
                }
                case 6444: { /* video from camera */
                    if(cameraVideoPicker==null){
                        // The camera video picker takes the saved path through its constructor
                        // instead of through reinitialize.
                        if(isFragment) cameraVideoPicker=new CameraVideoPicker(this.fragment,pickerPath);
                        if(isActivity) cameraVideoPicker=new CameraVideoPicker(this.activity,pickerPath);
                        cameraVideoPicker.setVideoPickerCallback(videoPickerCallback);
                    }
                    cameraVideoPicker.submit(intent);
                    break;
                }
                case 9777:{ /* audio */
                    // Audio and file pickers are rebuilt in the same way, with their callback and
                    // cache location.
                    if(audioPicker==null) audioPicker=getAudioPicker();
                    audioPicker.submit(intent);
                    break;
                }
                case 7555:{ /* file */
                    if(filePicker==null) filePicker=getFilePicker();
                    filePicker.submit(intent);
                    break;
                }
            }
        }
    }

    /**
     * Decodes the whole image and reads its EXIF orientation. For 90, 180 or 270 it rewrites the
     * file upright at the same path; for normal, undefined or mirrored orientations it returns the
     * file untouched. Example: a 4000x3000 photo tagged ROTATE_90 is rotated and saved as
     * 3000x4000. The returned File always points at path, whether or not it was rotated.
     */
    public static File imageFixedRotation(String path){
        File file, output = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        file = new File(path);

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Normal orientation is used when the EXIF data cannot be read.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if(ei!=null) orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                output = rotateBitmap(bitmap, 90,path);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                output = rotateBitmap(bitmap, 180,path);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                output = rotateBitmap(bitmap, 270,path);
                break;
            default:
                output = file;
        }
        return output;
    }

    /**
     * Rotates with a Matrix, which swaps width and height for 90 and 270, then overwrites path
     * with the result as PNG whatever the file's earlier format. PNG is lossless, so the quality
     * of 100 has no effect. Write errors are only printed, and the File is returned either way.
     */
    public static File rotateBitmap(Bitmap bitmap, int degrees,String path){
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File imageFile = new File(path);
        try {
            OutputStream fos = new FileOutputStream(imageFile);
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

}
