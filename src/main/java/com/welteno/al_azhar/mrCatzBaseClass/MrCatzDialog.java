/*
 * Builds and runs one AlertDialog whose layout and button behaviour are fixed in the constructor
 * by a mode constant: messages and confirmations, an image viewer, password set, change and reset
 * forms, a terms page, an upload-source picker and a loading indicator. The constructor inflates
 * the mode's layout, stores its views in shared fields and wires click handlers. Callers then fill
 * text or attach listeners through the setters and call show, which attaches the layout and
 * displays it. Each setter touches views that only some modes look up, so it works only with the
 * modes whose init step set its field. Results leave through the listener interfaces, fired from
 * the OK handlers.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welteno.al_azhar.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.squareup.picasso.Picasso;

public class MrCatzDialog {
    /**
     * Mode values passed to the constructor; initDialog switches on them to pick the layout and
     * init step, and any other value leaves the layout unset.
     */
    public static final int MODE_KONFIRMASI = 0;
    public static final int MODE_REPORT = 1;
    public static final int MODE_IMAGE = 2;
    public static final int MODE_GANTI_PASSWORD = 3;
    public static final int MODE_LUPA_PASSWORD = 4;
    public static final int MODE_NOTIFIKASI = 5;
    public static final int MODE_SET_PASSWORD = 6;
    public static final int MODE_SYARAT = 7;
    public static final int MODE_ADD_PHOTO = 8;
    public static final int MODE_LOADING = 9;

    /**
     * Values for setLoadingStyle, which choose between the spinner panel and the percentage
     * progress panel of the loading layout.
     */
    public static final int LOADING_STYLE_SPINNER = 0;
    public static final int LOADING_STYLE_PROGRESS = 1;

    private AppCompatActivity activity;
    /**
     * Kept for inflating, toasts and image loading; it is the same object as activity, only typed
     * more loosely.
     */
    private Context context;

    /**
     * The inflated layout for the chosen mode; show attaches it to the dialog, and every view
     * lookup in the setters goes through it.
     */
    private View alertLayout;
    private AlertDialog alert;

    /**
     * Set by the default, set-password, reset and change-password modes; the cancel button is left
     * null in report mode.
     */
    private Button btnok, btnbtl;
    private ImageView img;
    private EditText newPasswordField;
    private EditText repeatPasswordField;

    /**
     * Listeners stay null until their setter runs; each handler checks for null except the upload
     * picker, which calls its listener directly.
     */
    private OnAlertOkClickListener okClickListener;
    private OnAlertCancelClickListener cancelClickListener;
    private GetPasswordOnOkClickListener getPasswordOnOkClickListener;
    private GetEmailOnOkClickListener getEmailOnOkClickListener;
    private OnChooseUploadMethodListener onChooseUploadMethodListener;
    private SpinKitView spinkit;
    private TextView keterangan;

    /**
     * Written by show and dismiss but not read by isShowing, which asks the dialog itself.
     */
    private boolean showing = false;
    private String syaratText;
    private TextView _password;
    /**
     * Shared by the set and change forms; with the default 6, a five-character password is
     * rejected and a six-character one is accepted.
     */
    private int passwordMinLength = 6;

    private String em;
    private String oldpass;
    private String e;

    /**
     * Report mode has no cancel button, and with no OK listener attached the OK button just
     * dismisses, so this is a one-button notice.
     */
    public static void showInfo(Context context, String pesan) {
        MrCatzDialog alert = new MrCatzDialog(context, MODE_REPORT);
        alert.setKeterangan(pesan);
        alert.show();
    }

    /**
     * Create Object of MrCatzDialog
     *
     * @param context context here
     * @param mode    mode of dialog
     *                - MODE_KONFIRMASI
     *                - MODE_REPORT
     *                - MODE_IMAGE
     *                - MODE_GANTI_PASSWORD
     *                - MODE_LUPA_PASSWORD
     *                - MODE_NOTIFIKASI
     *                - MODE_SET_PASSWORD
     *                - MODE_SYARAT
     *                - MODE_ADD_PHOTO
     *                - MODE_LOADING
     */
    public MrCatzDialog(Context context, int mode) {
        initDialog(context, mode);
    }

    private void initDialog(Context context, int mode) {
        this.context = context;
        // The cast means the context must be an AppCompatActivity; any other Context throws
        // ClassCastException here, before any view is built.
        activity = (AppCompatActivity) context;
        alert = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Each case inflates with a null parent because the view is later handed to the dialog by
        // setView rather than added to a view tree.
        switch (mode) {
            case MODE_KONFIRMASI:
                alertLayout = inflater.inflate(R.layout.base_alertkonfirmasi, null);
                initDefaultAlert(true);
                break;
            case MODE_REPORT:
                alertLayout = inflater.inflate(R.layout.base_alertreport, null);
                initDefaultAlert(false);
                break;
            case MODE_IMAGE:
                alertLayout = inflater.inflate(R.layout.base_alertimage, null);
                initViewImage();
                break;
            case MODE_NOTIFIKASI:
                alertLayout = inflater.inflate(R.layout.base_alertnotifikasi, null);
                initDefaultAlert(true);
                break;
            case MODE_GANTI_PASSWORD:
                alertLayout = inflater.inflate(R.layout.base_alertgantipassword, null);
                initGantiPassword();
                break;
            case MODE_LUPA_PASSWORD:
                alertLayout = inflater.inflate(R.layout.base_alertlupapassword, null);
                initLupaPassword();
                break;
            case MODE_SET_PASSWORD:
                alertLayout = inflater.inflate(R.layout.base_alertsetpassword, null);
                initSetPassword();
                break;
            case MODE_SYARAT:
                alertLayout = inflater.inflate(R.layout.base_alertsyarat, null);
                initSyarat();
                break;
            case MODE_ADD_PHOTO:
                alertLayout = inflater.inflate(R.layout.base_alertupload, null);
                initAddPhoto();
                break;
            case MODE_LOADING:
                alertLayout = inflater.inflate(R.layout.base_alertloading, null);
                initLoading();
                break;
        }
    }

    private void initLoading() {
        spinkit = alertLayout.findViewById(R.id.spin_kit);
        // Spinner style is the default, which also points keterangan at the spinner panel's text
        // view.
        setLoadingStyle(LOADING_STYLE_SPINNER);
        // A loading dialog cannot be closed by back or outside taps; only dismiss closes it.
        alert.setCancelable(false);
    }

    /**
     * Switches which panel is visible and retargets keterangan, so setKeterangan after this call
     * writes into the panel now showing; an unknown style changes nothing.
     */
    public void setLoadingStyle(int style) {
        LinearLayout spinner = alertLayout.findViewById(R.id.bgModeSpinner);
        LinearLayout progress = alertLayout.findViewById(R.id.bgModeProgress);
        switch (style) {
            case LOADING_STYLE_SPINNER:
                keterangan = alertLayout.findViewById(R.id.tvKet);
                spinner.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                break;
            case LOADING_STYLE_PROGRESS:
                keterangan = alertLayout.findViewById(R.id.tvKetProgress);
                spinner.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only valid in loading mode, the one mode that looks up spinkit.
     */
    public void setLoadingMode(Sprite mode) {
        spinkit.setIndeterminateDrawable(mode);
    }

    /**
     * Loading mode only. The label reads the value back from the bar, which clamps it to its
     * range, so with a maximum of 100, setProgress(150) shows 100%.
     */
    public void setProgress(int progress) {
        ProgressBar pb = alertLayout.findViewById(R.id.pb);
        TextView tvPercent = alertLayout.findViewById(R.id.tvPercent);
        pb.setProgress(progress);
        try {
            tvPercent.setText(pb.getProgress() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three options close the dialog before anything else happens, and back or outside taps
     * are disabled, so the only exits are these buttons.
     */
    private void initAddPhoto() {
        TextView tvCamera = alertLayout.findViewById(R.id.tvCamera);
        TextView tvGallery = alertLayout.findViewById(R.id.tvGallery);
        TextView tvCancel = alertLayout.findViewById(R.id.tvCancel);
        alert.setCancelable(false);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // No null check here: setOnChooseUploadMethod must be called before the user can
                // tap, or this line throws.
                onChooseUploadMethodListener.onCameraClicked();
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                onChooseUploadMethodListener.onGalleryClicked();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // Attached here as well as in show; both pass the same layout, so it appears once.
        alert.setView(alertLayout);
    }

    private void initViewImage() {
        // Only image mode sets img, so setImage works in no other mode.
        img = alertLayout.findViewById(R.id.img);
        ImageView imgclose = alertLayout.findViewById(R.id.imgclose);

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    private void initSyarat() {
        WebView tvKet = alertLayout.findViewById(R.id.tvKet);
        Button btOk = alertLayout.findViewById(R.id.btOk);
        alert.setCancelable(false);

        // syaratText is still null at construction, since no setter can have run yet.
        tvKet.loadData(syaratText, "text/html", null);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * The two fields start empty unless setPasswordField copies an existing value into them.
     */
    private void initSetPassword() {
        newPasswordField = alertLayout.findViewById(R.id.pSet);
        repeatPasswordField = alertLayout.findViewById(R.id.pRe);
        CheckBox cb = alertLayout.findViewById(R.id.cbsp);
        btnok = alertLayout.findViewById(R.id.btOk);
        btnbtl = alertLayout.findViewById(R.id.btBatal);

        // Checking shows both fields in plain text; unchecking restores masking on both.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    newPasswordField.setTransformationMethod(null);
                    repeatPasswordField.setTransformationMethod(null);
                } else {
                    newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    repeatPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passbaru = newPasswordField.getText().toString();
                String ulang = repeatPasswordField.getText().toString();

                // Match is checked before length, so "abc"/"abd" reports a mismatch even though
                // both are too short.
                if (ulang.equals(passbaru)) {
                    // With the default minimum, "abc" typed twice fails here and the dialog stays
                    // open for another try.
                    if (passbaru.length() < passwordMinLength) {
                        Toast.makeText(context, "Password Minimal " + passwordMinLength + " karakter!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The bound text view is updated before the listener fires, so the
                        // listener sees the new text already in place.
                        if (_password != null) {
                            _password.setText(passbaru);
                        }
                        if (getPasswordOnOkClickListener != null) {
                            getPasswordOnOkClickListener.onOkClicked(passbaru);
                        }
                        Toast.makeText(context, "Password tersimpan", Toast.LENGTH_SHORT).show();
                        // Only a successful save closes the dialog; each failure path leaves it
                        // open with a toast.
                        alert.dismiss();
                    }
                } else {
                    Toast.makeText(context, "Salah mengulangi password!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.setCancelable(false);
    }

    /**
     * OK passes the typed text on as entered, empty or not, and closes the dialog whether or not a
     * listener is set.
     */
    private void initLupaPassword() {
        final EditText emailField = alertLayout.findViewById(R.id.pEmail);
        btnok = alertLayout.findViewById(R.id.btOk);
        btnbtl = alertLayout.findViewById(R.id.btBatal);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getEmailOnOkClickListener != null) {
                    getEmailOnOkClickListener.onOkClicked(emailField.getText().toString());
                }
                alert.dismiss();
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    private void initGantiPassword() {
        // The stored password is read once at construction, so the later comparison uses that
        // value even if it changes while the dialog is open.
        oldpass = Pref.getString(context, Pref.PASS);
        final EditText oldField = alertLayout.findViewById(R.id.pLama);
        final EditText newField = alertLayout.findViewById(R.id.pBaru);
        final EditText confirmField = alertLayout.findViewById(R.id.pKonf);
        CheckBox cb = alertLayout.findViewById(R.id.cb_ShowPassword);
        btnok = alertLayout.findViewById(R.id.btOk);
        btnbtl = alertLayout.findViewById(R.id.btBatal);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                if (b) {
                    oldField.setTransformationMethod(null);
                    newField.setTransformationMethod(null);
                    confirmField.setTransformationMethod(null);
                } else {
                    oldField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        alert.setCancelable(false);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pLama = oldField.getText().toString();
                String pBaru = newField.getText().toString();
                String pKonf = confirmField.getText().toString();
                // Checks run in order: old password, confirmation match, then length; only the
                // first failure is shown.
                if (pLama.equals(oldpass)) {
                    if (pKonf.equals(pBaru)) {
                        // Unlike set mode, success closes the dialog without a toast; any message
                        // is left to the listener.
                        if (pKonf.length() >= passwordMinLength && pBaru.length() >= passwordMinLength) {
                            if (_password != null) {
                                _password.setText(pBaru);
                            }
                            if (getPasswordOnOkClickListener != null) {
                                getPasswordOnOkClickListener.onOkClicked(pBaru);
                            }
                            alert.dismiss();
                        } else {
                            Toast.makeText(context, "Password minimal " + passwordMinLength + " karakter", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Konfirmasi password tidak cocok!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Password lama yang anda inputkan salah!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * The flag decides whether the cancel button is looked up and wired; report mode passes false
     * because its layout has no cancel button.
     */
    private void initDefaultAlert(Boolean cancelable) {
        keterangan = alertLayout.findViewById(R.id.tvKet);
        btnok = alertLayout.findViewById(R.id.btOk);
        if (cancelable) {
            btnbtl = alertLayout.findViewById(R.id.btBatal);
        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an OK listener is set the dialog is not closed automatically; the listener
                // must call dismiss if it should close.
                if (okClickListener != null) {
                    okClickListener.onOkClicked();
                } else {
                    alert.dismiss();
                }
            }
        });

        if (cancelable) {
            btnbtl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button works the same way: a listener replaces the default
                    // dismiss.
                    if (cancelClickListener == null) {
                        alert.dismiss();
                    } else {
                        cancelClickListener.onCancelClicked();
                    }
                }
            });
        }
    }

    /**
     * Set Image in Alert Dialog
     *
     * @param uri :image url to show
     */
    public void setImage(String uri) {
        // Picasso loads the URL in the background and shows the no-image drawable if loading
        // fails; a null img here means the dialog is not in image mode.
        Picasso.with(context).load(uri).error(R.drawable.base_noimage).into(img);
    }

    /**
     * Set Password for MODE_SET_PASSWORD,
     * if you want get value from alert dialog can use getPassword method
     *
     * @param _password :set password
     */
    public void setPasswordField(TextView _password) {
        // Set-password mode only, since the two fields are looked up only there; the text view's
        // current value fills both, and a later successful save writes the new password back into
        // it.
        this._password = _password;
        newPasswordField.setText(this._password.getText().toString());
        repeatPasswordField.setText(this._password.getText().toString());
    }

    public void setSyaratText(String syaratText) {
        this.syaratText = syaratText;
        // The WebView was filled during construction, before the text was known
        View tvKet = alertLayout == null ? null : alertLayout.findViewById(R.id.tvKet);
        if (tvKet instanceof WebView) {
            ((WebView) tvKet).loadData(syaratText, "text/html", null);
        }
    }

    /**
     * Set Minimum Length of Password,
     * For MODE_SET_PASSWORD and MODE_GANTI_PASSWORD
     *
     * @param passwordMinLength the minimum password length
     */
    public void setPasswordMinLength(int passwordMinLength) {
        // Read when OK is tapped, not at construction, so it can be changed at any time before the
        // user confirms.
        this.passwordMinLength = passwordMinLength;
    }

    /**
     * Dismiss alert dialog
     */
    public void dismiss() {
        // Clears the flag and closes the dialog; calling it on a dialog that is not showing is
        // harmless for AlertDialog.
        showing = false;
        alert.dismiss();
    }

    /**
     * Set description text of the dialog
     *
     * @param text :text for alert dialog
     */
    public void setKeterangan(String text) {
        // Works in confirmation, report, notification and loading modes; in loading mode it
        // targets the panel picked by the latest setLoadingStyle.
        keterangan.setText(text);
    }

    /**
     * Set Ok Button Text
     *
     * @param text :text for ok button
     */
    public void setOkText(String text) {
        // Needs a mode that sets the OK button: the default modes, set, reset and change password.
        btnok.setText(text);
    }

    /**
     * Set Cancel Button Text
     *
     * @param text :text for cancel button
     */
    public void setCancelText(String text) {
        // Needs a mode with a cancel button; report, image, terms, upload and loading modes leave
        // it null.
        btnbtl.setText(text);
    }

    public void cancelable(Boolean b) {
        // Overrides the cancelable setting that several init steps apply, so calling it after
        // construction wins.
        alert.setCancelable(b);
    }

    /**
     * Show alert dialog
     */
    public void show() {
        showing = true;
        // The layout is attached on every show, so setters called before show still affect what
        // appears.
        alert.setView(alertLayout);
        alert.show();
    }

    /**
     * Check is alert dialog have been showing
     *
     * @return boolean showing
     */
    public boolean isShowing() {
        // Reflects closes by any route, including the built-in buttons and back presses, because
        // it asks the dialog directly.
        return alert.isShowing();
    }

    /**
     * Set on ok clicked listener
     *
     * @param okClickListener :listener for ok button
     */
    public void setOnOkClicked(OnAlertOkClickListener okClickListener) {
        // Replaces the default dismiss on OK in confirmation, report and notification modes; the
        // listener owns closing.
        this.okClickListener = okClickListener;
    }

    /**
     * Set on cancel clicked listener
     *
     * @param cancelClickListener :listener for cancel button
     */
    public void setOnCancelClicked(OnAlertCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Get Password from Alert Dialog
     *
     * @param getPasswordOnOkClickListener ;listener for password
     */
    public void getPassword(GetPasswordOnOkClickListener getPasswordOnOkClickListener) {
        // Despite the name, this only registers the listener; the password arrives later, when OK
        // passes validation in set or change mode.
        this.getPasswordOnOkClickListener = getPasswordOnOkClickListener;
    }

    public void getEmail(GetEmailOnOkClickListener getEmailOnOkClickListener) {
        // Registers the listener that receives the typed address when OK is tapped in reset mode.
        this.getEmailOnOkClickListener = getEmailOnOkClickListener;
    }

    public void setOnChooseUploadMethod(OnChooseUploadMethodListener onChooseUploadMethodListener) {
        this.onChooseUploadMethodListener = onChooseUploadMethodListener;
    }

    /**
     * Callback for the OK button of the default modes, with no data passed.
     */
    public interface OnAlertOkClickListener {
        void onOkClicked();
    }

    public interface OnAlertCancelClickListener {
        void onCancelClicked();
    }

    /**
     * Receives the new password after it has passed the length and match checks.
     */
    public interface GetPasswordOnOkClickListener {
        void onOkClicked(String password);
    }

    public interface GetEmailOnOkClickListener {
        void onOkClicked(String email);
    }

    /**
     * Both callbacks fire after the picker has already been dismissed.
     */
    public interface OnChooseUploadMethodListener {
        void onCameraClicked();

        void onGalleryClicked();
    }
}
