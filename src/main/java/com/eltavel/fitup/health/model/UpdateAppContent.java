package com.eltavel.fitup.health.model;

/**
 * One app's newest version and its tip in each language.
 */
public class UpdateAppContent {
    private int versionCode;
    private UpdateAppTipsText content;

    public int getVersionCode() {
        return versionCode;
    }

    public UpdateAppTipsText getContent() {
        return content;
    }
}
