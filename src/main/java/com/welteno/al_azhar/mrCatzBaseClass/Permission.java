/*
 * Runs an Android runtime permission request from an Activity or a Fragment and reports the
 * outcome to a PermissionListener along with the request code. request() reports success through
 * the listener at once when every permission is already held; otherwise it asks the system. The
 * host must then pass its onRequestPermissionsResult arguments to setOnPermissionResult. The
 * listener has to be set before request(), because the already-granted path calls it immediately.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Permission {

    private String[] permissions;
    private Context context;
    private int requestCode;
    private PermissionListener listener;
    private Activity activity;
    private Fragment fragment;
    /**
     * The constructor chosen decides whether request() goes through the fragment or through the
     * activity.
     */
    private Boolean isFragment = false;


    public Permission(Activity activity,String[] permissions, int requestCode) {
        this.context = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
    }
    public Permission(Fragment fragment,String[] permissions, int requestCode) {
        this.context = fragment.getActivity();
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.fragment = fragment;
        isFragment = true;

    }

    public Permission request(){
        if(isFragment){
            requestOnFragment(fragment);
        }else{
            requestOnActivity(activity);
        }
        return this;
    }


    public Permission setListener(PermissionListener listener) {
        this.listener=listener;
        return this;
    }

    private void requestOnFragment(Fragment fragment){
        if(checkPermission()){
            listener.onPermissionGranted(getRequestCode());
        } else{
            // Asking through the fragment delivers the result to the fragment's own
            // onRequestPermissionsResult, not to the activity's.
            fragment.requestPermissions(
                    permissions,
                    requestCode
            );
        }
    }
    private void requestOnActivity(Activity activity){
        if(checkPermission()){
            listener.onPermissionGranted(getRequestCode());
        } else{
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    requestCode
            );
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * The request code is not checked here, so the host should pass only results whose code
     * matches getRequestCode(). A single non-granted entry makes the whole request denied; for
     * example, GRANTED followed by DENIED calls onPermissionDenied. An empty array, which Android
     * gives when the request is interrupted, also counts as denied.
     */
    public void setOnPermissionResult(String[] permissions, int[] grantResults) {
        boolean denied=false;
        if (grantResults.length > 0) {
            for(int i:grantResults){
                if(i!=PackageManager.PERMISSION_GRANTED){
                    denied = true;
                }
            }
            if(denied){
                Log.e("PERMISSION TAG ==== ","permission denied");
                listener.onPermissionDenied(getRequestCode());
            }else{
                Log.e("PERMISSION TAG ==== ","permission granted");
                listener.onPermissionGranted(getRequestCode());
            }
        }else{
            Log.e("PERMISSION TAG ==== ","permission denied2");
            listener.onPermissionDenied(getRequestCode());
        }
    }

    public Boolean checkPermission(){
        // For a Fragment host the context is getActivity() captured at construction.
        // Below API 23 permissions are granted at install, so this always returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each callback receives the request code given to the constructor, so one listener can serve
     * several Permission objects.
     */
    public interface PermissionListener{
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }
}
