package com.eltavel.fitup.utils;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtils {
    /**
     * True when the user has let this app read notifications.
     */
    public static boolean isNotifyEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }
}
