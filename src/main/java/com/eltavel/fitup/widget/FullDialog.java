package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog over the whole screen; its content draws its own backdrop.
 */
public class FullDialog extends Dialog {
    public FullDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
}
