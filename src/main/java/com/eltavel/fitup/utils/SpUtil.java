package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, keyed by the arguments each pair takes.
 */
public class SpUtil {
    private static final String NAME = "fitup";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the update dialog for this app name and version code was last answered, 0 if never.
     */
    public static long getShowUpdateAppDialog(Context context, String appName, int versionCode) {
        return sp(context).getLong("showUpdateApp_" + appName + "_" + versionCode, 0);
    }

    public static void setShowUpdateAppDialog(Context context, String appName, int versionCode, long time) {
        sp(context).edit().putLong("showUpdateApp_" + appName + "_" + versionCode, time).apply();
    }
}
