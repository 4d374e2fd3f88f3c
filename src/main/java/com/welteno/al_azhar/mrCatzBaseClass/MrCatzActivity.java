/*
 * Base activity that gives subclasses an opt-in broadcast receiver, fragment navigation inside
 * R.id.container keyed by one string used as both tag and back stack name, back press handling
 * that consults the drawer and the top fragment, toolbar and drawer toggle wiring, permission
 * result routing, and file picking through MrCatzTakeFile. Fragment lookups depend on add and
 * replace naming each back stack entry after its tag. The toolbar and drawer may be set in either
 * order, because whichever call comes second creates the toggle.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.util.CommonUtilities;
import com.welteno.al_azhar.util.FragmentTransactionAnimation;
import com.google.android.material.navigation.NavigationView;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;

import java.util.ArrayList;

public class MrCatzActivity extends AppCompatActivity {

    public static final String MR_CATZ_BROADCAST_INTENT = "MR_CATZ_BROADCAST_INTENT";

    private MrCatzTakeFile takeFile;
    private String pickerPath;
    /**
     * Becomes true only through setDrawerLayout, and only then does back first try to close the
     * drawer.
     */
    private Boolean isDrawerActivity = false;
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navView;
    private NavigationView.OnNavigationItemSelectedListener listenerNavView;

    private ArrayList<Permission> permissionArray = new ArrayList<>();

    public static Intent broadcastIntent() {
        return new Intent(MR_CATZ_BROADCAST_INTENT);
    }

    /**
     * Subclasses return true to opt in. onResume registers and onPause unregisters based on this
     * answer, so it must not change during the activity's life.
     */
    public Boolean registerReceiver() {
        return false;
    }

    /**
     * Forwards every broadcast carrying MR_CATZ_BROADCAST_INTENT to the overridable
     * onReceiveBroadcast.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    };

    public void onReceiveBroadcast(Context context, Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (registerReceiver())
            registerReceiver(mMessageReceiver, new IntentFilter(MR_CATZ_BROADCAST_INTENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (registerReceiver())
            unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After every back stack change, the top fragment is reported with its own section and
        // level. Nothing is reported when the stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                MrCatzFragment currentFragment = getCurrentFragment();
                if (currentFragment != null)
                    onFragmentStackChange(currentFragment, currentFragment.fragmentSection(), currentFragment.fragmentLevel());
            }
        });
    }

    public void onFragmentStackChange(MrCatzFragment fragment, String fragmentSection, int level) {
    }

    /**
     * Sets or clears the translucent status bar flag. On versions below KitKat nothing happens.
     */
    public void setActivityFitStatusBar(boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (value) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(winParams);
        }
    }

    // enables or disables the group and all of its descendants
    public void setLayoutEnabled(ViewGroup layout, Boolean enabled) {
        layout.setEnabled(enabled);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setLayoutEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * First pops back to an existing entry named idFragment and keeps that entry, in which case
     * the passed fragment is discarded. For example, with a stack of A, B, C, calling
     * addFragment("A", x) pops C and B and leaves A on top. Only when no such entry or tag exists
     * is the fragment added and pushed under that name.
     */
    public void addFragment(String idFragment, MrCatzFragment mrCatzFragment, FragmentTransactionAnimation fragmentAnimation) {
        CommonUtilities.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragmentManager.popBackStackImmediate(idFragment, 0)) {
            if (fragmentManager.findFragmentByTag(idFragment) == null) {
                if (fragmentTransaction.isAddToBackStackAllowed()) {
                    if (fragmentAnimation != null)
                        fragmentTransaction.setCustomAnimations(
                                fragmentAnimation.enter, fragmentAnimation.exit, fragmentAnimation.popEnter, fragmentAnimation.popExit
                        );
                    fragmentTransaction.add(R.id.container, mrCatzFragment, idFragment)
                            .addToBackStack(idFragment).commit();
                }
            }
        }
    }

    /**
     * Uses the same pop-or-create logic as addFragment, but replace removes whatever fragments
     * occupy the container before adding the new one.
     */
    public void replaceFragment(String idFragment, MrCatzFragment mrCatzFragment, FragmentTransactionAnimation fragmentAnimation) {
        CommonUtilities.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragmentManager.popBackStackImmediate(idFragment, 0)) {
            if (fragmentManager.findFragmentByTag(idFragment) == null) {
                if (fragmentTransaction.isAddToBackStackAllowed()) {
                    if (fragmentAnimation != null)
                        fragmentTransaction.setCustomAnimations(
                                fragmentAnimation.enter, fragmentAnimation.exit, fragmentAnimation.popEnter, fragmentAnimation.popExit
                        );
                    fragmentTransaction.replace(R.id.container, mrCatzFragment, idFragment)
                            .addToBackStack(idFragment)
                            .commit();
                }
            }
        }
    }

    /**
     * Defaults to the left and right slide animations, while replaceFragment without an animation
     * argument uses none.
     */
    public void addFragment(String idFragment, MrCatzFragment mrCatzFragment) {
        FragmentTransactionAnimation fragmentTransactionAnimation = new FragmentTransactionAnimation(
                R.anim.anim_left_in, R.anim.anim_left_out, R.anim.anim_right_in, R.anim.anim_right_out
        );
        addFragment(idFragment, mrCatzFragment, fragmentTransactionAnimation);
    }

    public void replaceFragment(String idFragment, MrCatzFragment mrCatzFragment) {
        replaceFragment(idFragment, mrCatzFragment, null);
    }

    public void popBackFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Back is handled in a fixed order: close an open drawer, then let the top fragment consume it
     * through onBackPress returning true, then pop. With one entry or none the activity finishes
     * instead, so the last fragment is never popped into an empty container. The drawer branch
     * assumes setDrawerLayout supplied a non-null drawer.
     */
    @Override
    public void onBackPressed() {
        MrCatzFragment currentFragment = getCurrentFragment();
        if (isDrawerActivity) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                if (currentFragment != null) {
                    Log.e("FRAGMENT == ", "HAVE CHILD");
                    if (!currentFragment.onBackPress()) {
                        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                            setFinish();
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else {
                    if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        setFinish();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            if (currentFragment != null) {
                if (!currentFragment.onBackPress()) {
                    if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        setFinish();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    setFinish();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    public MrCatzFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Takes the name of the top back stack entry and looks it up as a fragment tag. An
            // empty stack gives index -1, and the caught IndexOutOfBoundsException turns that into
            // null. A fragment of another type under that tag would throw an uncaught
            // ClassCastException.
            return (MrCatzFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setFinish() {
        supportFinishAfterTransition();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Back handling is delegated to onBackPressed, and false is returned after it.
        return false;
    }

    // starts the activity after a short delay
    public void startActivityFromDrawer(final Intent intent) {
        // A new Handler is created on each call, so the delayed start runs 500 ms later and this
        // class keeps no way to cancel it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 500);
    }

    public void setToolbar(Toolbar toolbar, Boolean showTitle, String title) {
        this.toolbar = toolbar;
        setSupportActionBar(this.toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar used here is
        // non-null.
        getSupportActionBar().setDisplayShowTitleEnabled(showTitle);
        if (showTitle)
            getSupportActionBar().setTitle(title);
    }

    /**
     * The toggle is built from the drawer field, so it is created here only when the drawer is
     * already set. If the drawer is set later, setDrawerLayout creates the toggle itself.
     */
    public void setToolbarWithDrawerLayout(Toolbar toolbar, Boolean showTitle, String title) {
        setToolbar(toolbar, showTitle, title);
        if (drawer != null) setToggle();
    }

    public void setToolbarTitle(String title) {
        // The title changes only after setToolbar has stored a toolbar, and the call is silently
        // ignored before that.
        if (this.toolbar != null)
            getSupportActionBar().setTitle(title);
    }

    public void showBackButton(Boolean show) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    public void showNavigationDrawerButton() {
        // toggle must already exist, and only setToggle creates it, so calling this before a
        // drawer and a toolbar are both set throws a NullPointerException.
        toggle.syncState();
        if (navView != null && listenerNavView != null)
            navView.setNavigationItemSelectedListener(listenerNavView);
    }

    public void setDrawerLayout(DrawerLayout drawer) {
        this.drawer = drawer;
        this.isDrawerActivity = true;
        if (toolbar != null) setToggle();
    }

    public void setDrawerLayout(DrawerLayout drawer, NavigationView navView, NavigationView.OnNavigationItemSelectedListener listenerNavView) {
        this.drawer = drawer;
        this.navView = navView;
        this.listenerNavView = listenerNavView;
        this.isDrawerActivity = true;
        if (toolbar != null) setToggle();
    }


    private void setToggle() {
        // Each call creates a new toggle and adds it as another drawer listener, and earlier
        // toggles stay registered.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        showNavigationDrawerButton();
    }

    public void setNavigationListener() {
        //override this
    }

    /**
     * Requests are matched later by request code, so each Permission should use a distinct code.
     */
    public void addPermissionCheck(Permission per) {
        permissionArray.add(per);
    }

    //this is handle for permission , DO NOT OVERRIDE
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first registered Permission whose code matches receives the result, and later
        // entries with the same code are skipped by the break.
        for (Permission p : permissionArray) {
            if (requestCode == p.getRequestCode()) {
                p.setOnPermissionResult(permissions, grantResults);
                break;
            }
        }
    }

    //===========================
    // Taking FILE FUNCTION
    //===========================
    public void getImageFromCamera(ImagePickerCallback callback) {
        takeFile = new MrCatzTakeFile(this)
                .setImagePickerCallBack(callback)
                .takeImage();
        // pickerPath is kept only for camera captures. Gallery, audio and file picks leave the
        // previous value in place.
        pickerPath = takeFile.getPickerPath();
    }

    public void getImageFromGallery(ImagePickerCallback callback, Boolean allowMultiple) {
        takeFile = new MrCatzTakeFile(this)
                .setImagePickerCallBack(callback)
                .pickImage(allowMultiple);
    }

    public void getVideoFromCamera(VideoPickerCallback callback, int durationInSeconds) {
        takeFile = new MrCatzTakeFile(this)
                .setVideoPickerCallBack(callback)
                .takeVideo(durationInSeconds);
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
    protected void onSaveInstanceState(Bundle outState) {
        // Storing the camera path lets it survive activity recreation while the capture is in
        // progress.
        if (pickerPath != null) {
            outState.putString("picker_path", pickerPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the picker started by the latest get call in this instance. takeFile
        // is not rebuilt on restore, so a recreated activity passes nothing on.
        if (takeFile != null) takeFile.setOnActivityResult(requestCode, resultCode, data);
    }

    //===========================
    // End FILE FUNCTION
    //===========================
}
