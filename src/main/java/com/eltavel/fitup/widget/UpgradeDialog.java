/*
 * Shows an upgrade notice in a dialog built from R.layout.dialog_upgrade. The constructor inflates
 * the layout, widens the window and looks up the version line, the tip text and two buttons once.
 * After that, the setters only relabel, rewire or show and hide those views. Callers supply the
 * tip, both button labels with their listeners, and whether the version line shows.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

/**
 * Tells of a new version: a tip, "later" and "update".
 */
public class UpgradeDialog extends Dialog {
    private final TextView tv_version;
    private final TextView tv_tip;
    private final Button btn_negative;
    private final Button btn_active;

    public UpgradeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_upgrade);
        // The window is as wide as the screen allows, so the text wraps on whole lines.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The lookups must follow setContentView; before the layout is inflated there are no views
        // to find.
        tv_version = findViewById(R.id.tv_version);
        tv_tip = findViewById(R.id.tv_tip);
        btn_negative = findViewById(R.id.btn_negative);
        btn_active = findViewById(R.id.btn_active);
    }

    public void setNegativeListener(String text, View.OnClickListener listener) {
        btn_negative.setText(text);
        btn_negative.setOnClickListener(listener);
    }

    public void setActiveListener(String text, View.OnClickListener listener) {
        btn_active.setText(text);
        btn_active.setOnClickListener(listener);
    }

    public void setTipText(String tip) {
        tv_tip.setText(tip);
    }

    /**
     * GONE, unlike INVISIBLE, takes the version line out of layout, so the WRAP_CONTENT window
     * shrinks to fit without it.
     */
    public void setShowVersion(boolean show) {
        tv_version.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
