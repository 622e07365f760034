/*
 * Gives each screen one progress dialog, created on first use and reused across calls, plus short
 * toasts and a switch of the default locale.
 */
package com.eltavel.fitup.common;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Base of every screen: progress, toasts and the language set up.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    private boolean swipeBackEnable = true;

    public void showProgress(String message) {
        // Created once and kept, so later calls only change the message of the same dialog, which
        // cannot be cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // Not shown while the activity is finishing, and not shown again while already visible, so
        // repeated calls just update the text.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showInfoToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Formats numbers and dates in the language the screen shows.
     */
    public void initLanguageFont() {
        // Takes the top locale of the current configuration and makes it the JVM-wide default,
        // which every later default-locale format in the process then uses.
        Locale.setDefault(getResources().getConfiguration().getLocales().get(0));
    }
}
