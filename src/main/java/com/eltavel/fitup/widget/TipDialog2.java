package com.eltavel.fitup.widget;

import android.content.Context;

import com.eltavel.fitup.R;

/**
 * A tip with a title and one button.
 */
public class TipDialog2 extends TipDialog {
    public TipDialog2(Context context) {
        super(context, R.layout.dialog_tip2);
    }
}
