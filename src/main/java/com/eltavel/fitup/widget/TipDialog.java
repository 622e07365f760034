package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

/**
 * A tip with one button.
 */
public class TipDialog extends Dialog {
    private final TextView tv_content;
    private final Button btn_opt;

    public TipDialog(Context context) {
        this(context, R.layout.dialog_tip);
    }

    protected TipDialog(Context context, int layout) {
        super(context);
        setContentView(layout);
        // The window is as wide as the screen allows, so the text wraps on whole lines.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_content = findViewById(R.id.tv_content);
        btn_opt = findViewById(R.id.btn_opt);
    }

    public void setOpt(String text, View.OnClickListener listener) {
        btn_opt.setText(text);
        btn_opt.setOnClickListener(listener);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }
}
