package com.eltavel.fitup.health.model;

/**
 * The update JSON: one entry per platform.
 */
public class UpdateApp {
    private UpdateAppObj androidApp;

    public UpdateAppObj getAndroidApp() {
        return androidApp;
    }
}
