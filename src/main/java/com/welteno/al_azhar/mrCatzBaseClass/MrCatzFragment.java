/*
 * Base fragment that gives subclasses a child-fragment stack in R.id.container, back handling that
 * offers back to the top child first, an optional broadcast receiver held only while resumed,
 * permission-result dispatch to registered Permission objects, and file picking through
 * MrCatzTakeFile. Children are tagged with the same name as their back-stack entry, which
 * onBackPress uses to find the top child. A picker call stores its MrCatzTakeFile and
 * onActivityResult later forwards the result to it; camera captures also keep a picker path that
 * is saved and restored with the instance state.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.util.CommonUtilities;
import com.welteno.al_azhar.util.FragmentTransactionAnimation;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;

import java.util.ArrayList;

public class MrCatzFragment extends Fragment {

    /**
     * Only the latest picker is kept; each get* call replaces it, so onActivityResult reaches just
     * the most recent request.
     */
    private MrCatzTakeFile takeFile;
    /**
     * Set only by the camera capture methods; gallery, audio and file picks leave it unchanged.
     */
    private String pickerPath;
    private MrCatzFragment fragment;
    private ArrayList<Permission> permissionArray = new ArrayList<>();

    /**
     * Child back-stack depth at which onBackPress stops handling back; the default 0 means it
     * handles back until the child stack is empty.
     */
    private int childFragmentMinBackStack = 0;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    };

    // Override this method to handle Broadcast receiver... and define Levels for the fragment
    public void onReceiveBroadcast(Context context, Intent intent) {}

    public int fragmentLevel() {
        return 1;
    }

    public String fragmentSection() {
        return "";
    }

    /**
     * Subclasses return true to receive MR_CATZ_BROADCAST_INTENT while resumed; it must give the
     * same answer in onResume and onPause.
     */
    public Boolean registerReceiver() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered on every resume and unregistered on every pause.
        if (registerReceiver())
            getCatzActivity().registerReceiver(mMessageReceiver, new IntentFilter(MrCatzActivity.MR_CATZ_BROADCAST_INTENT));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (registerReceiver()) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, as when registerReceiver() answered false at resume and true at pause.
            try {
                getCatzActivity().unregisterReceiver(mMessageReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Throws ClassCastException if the host activity is not a MrCatzActivity, and gives null while
     * the fragment is not attached.
     */
    public MrCatzActivity getCatzActivity() {
        return (MrCatzActivity) getActivity();
    }


    /**
     * The parent must be a MrCatzFragment; a top-level fragment gets null.
     */
    public MrCatzFragment getCatzParentFragment() {
        return (MrCatzFragment) getParentFragment();
    }

    /**
     * For example, a value of 1 keeps the first child: with one entry left onBackPress returns
     * false and the caller handles back.
     */
    public void setChildFragmentMinBackStack(int value) {
        childFragmentMinBackStack = value;
    }


    // Override this method to handle back pressed..
    public boolean onBackPress() {

        // False tells the caller that this fragment did not consume back.
        if (getChildFragmentManager().getBackStackEntryCount() == childFragmentMinBackStack)
            return false;

        FragmentManager childFm = getChildFragmentManager();
        // Gives the child on top, the one named by the top back stack entry, the first chance to
        // consume back. Every child must be a MrCatzFragment.
        MrCatzFragment currentFragment = (MrCatzFragment) childFm.findFragmentByTag(childFm.getBackStackEntryAt(childFm.getBackStackEntryCount() - 1).getName());
        if (!currentFragment.onBackPress()) {
            childFm.popBackStackImmediate();
        }
        return true;
    }


    /**
     * When a back-stack entry is named stackStateName, popBackStackImmediate(name, 0) pops only
     * the entries above it and returns true, so that child is shown again and the new fragment is
     * dropped: from [A, B, C], addFragment("A", x) leaves [A]. A fragment tagged with the name but
     * absent from the back stack also blocks the add.
     */
    public void addFragment(String stackStateName, MrCatzFragment fragment, FragmentTransactionAnimation animation) {

        CommonUtilities.hideSoftKeyboard(getCatzActivity());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (!getChildFragmentManager().popBackStackImmediate(stackStateName, 0) &&
                getChildFragmentManager().findFragmentByTag(stackStateName) == null) {

            if (fragmentTransaction.isAddToBackStackAllowed()) {
                if (animation != null) {
                    fragmentTransaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit);
                }
                // add keeps the current children in the container beneath the new one, unlike
                // replace, which removes them.
                fragmentTransaction.add(R.id.container, fragment, stackStateName)
                        .addToBackStack(stackStateName).commit();
            }
        }

    }


    public void replaceFragment(String stackStateName, MrCatzFragment fragment, FragmentTransactionAnimation animation) {

        CommonUtilities.hideSoftKeyboard(getCatzActivity());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (!getChildFragmentManager().popBackStackImmediate(stackStateName, 0) &&
                getChildFragmentManager().findFragmentByTag(stackStateName) == null) {

            if (fragmentTransaction.isAddToBackStackAllowed()) {

                if (animation != null) {
                    fragmentTransaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit);
                }

                fragmentTransaction.replace(R.id.container, fragment, stackStateName)
                        .addToBackStack(stackStateName).commit();
            }
        }
    }


    public void addFragment(String stackStateName, MrCatzFragment fragment) {
        addFragment(stackStateName, fragment, null);
    }

    public void replaceFragment(String stackStateName, MrCatzFragment fragment) {
        replaceFragment(stackStateName, fragment, null);
    }


    /**
     * Asynchronous, unlike the immediate pop in onBackPress, and it ignores
     * childFragmentMinBackStack.
     */
    public void popBackFragment() {
        getChildFragmentManager().popBackStack();
    }


    //Permission Checks --------------------------------

    public void addPermissionCheck(Permission object) {
        // Duplicates are kept, but only the first Permission with a given request code ever
        // receives results.
        permissionArray.add(object);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first match; a code that no Permission registered goes no further than
        // super.
        for (Permission p : permissionArray) {
            if (requestCode == p.getRequestCode()) {
                p.setOnPermissionResult(permissions, grantResults);
                break;
            }
        }
    }


    //Take Files --------------------------------


    public void getImageFromCamera(ImagePickerCallback callback) {
        takeFile = new MrCatzTakeFile(this)
                .setImagePickerCallBack(callback)
                .takeImage();
        // Kept so onSaveInstanceState can store it if the fragment is recreated while the camera
        // is open.
        pickerPath = takeFile.getPickerPath();
    }

    public void getImageFromGallery(ImagePickerCallback callback, Boolean allowMultiple) {
        takeFile = new MrCatzTakeFile(this)
                .setImagePickerCallBack(callback)
                .pickImage(allowMultiple);
    }

    public void getVideoFromCamera(VideoPickerCallback callback, int seconds) {
        takeFile = new MrCatzTakeFile(this)
                .setVideoPickerCallBack(callback)
                .takeVideo(seconds);
        pickerPath = takeFile.getPickerPath();
    }

    public void getVideoFromGallery(VideoPickerCallback callback, Boolean allowMultiple) {
        takeFile = new MrCatzTakeFile(this)
                .setVideoPickerCallBack(callback)
                .pickVideo(allowMultiple);
    }

    public void getAudio(AudioPickerCallback callback, Boolean allowMultiple) {
        takeFile = new MrCatzTakeFile(this)
                .setAudioPickerCallBack(callback)
                .pickAudio(allowMultiple);
    }

    public void getFile(FilePickerCallback callback, Boolean allowMultiple) {
        takeFile = new MrCatzTakeFile(this)
                .setFilePickerCallBack(callback)
                .pickFiles(allowMultiple);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // takeFile is not part of the saved state, so after recreation it is null and the result
        // is ignored here.
        if (takeFile != null)
            takeFile.setOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the key written in onSaveInstanceState; when the key is absent pickerPath keeps
        // its current value.
        if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (pickerPath != null) {
            outState.putString("picker_path", pickerPath);
        }
        super.onSaveInstanceState(outState);
    }

}
