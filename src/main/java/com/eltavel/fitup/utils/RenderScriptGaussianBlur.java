package com.eltavel.fitup.utils;

import android.content.Context;

/**
 * Gaussian blur through RenderScript; the main screen blurs with FastBlurUtil.
 */
public class RenderScriptGaussianBlur {
    private final Context context;

    public RenderScriptGaussianBlur(Context context) {
        this.context = context;
    }
}
