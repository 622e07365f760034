/*
 * Stand-in for the XSkinLoader skin library (com.wind.me.xskinloader), which no registry serves.
 * It has only what this app calls: the default skin's status bar colour.
 */
package com.wind.me.xskinloader;

import android.view.Window;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager get() {
        return INSTANCE;
    }

    public void setWindowStatusBarColor(Window window, int colorRes) {
        window.setStatusBarColor(window.getContext().getColor(colorRes));
    }
}
