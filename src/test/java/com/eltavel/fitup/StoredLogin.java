/*
 * Puts a login straight into the SharedPreferences file named by UserManager.PREFS_NAME, as JSON
 * strings under UserManager's keys. user writes a userinfo object and guest writes a visitInfo
 * with ID v1. subUser writes the user and then sets the sub-user flag. commit writes
 * synchronously, so an activity built right afterwards reads the values.
 */
package com.eltavel.fitup;

import android.content.Context;

import com.eltavel.fitup.common.UserManager;

/**
 * Writes the login that the login screens (not in this code) would have stored.
 */
public final class StoredLogin {
    private StoredLogin() {
    }

    public static void user(Context context, String userID, String name) {
        // userID and name go into the JSON as they are, so they must hold no quote or backslash.
        store(context, UserManager.KEY_USER_INFO,
                "{\"userinfo\":{\"userID\":\"" + userID + "\",\"name\":\"" + name + "\"}}");
    }

    public static void guest(Context context) {
        store(context, UserManager.KEY_VISIT_INFO, "{\"visitInfo\":{\"visitID\":\"v1\"}}");
    }

    public static void subUser(Context context, String userID, String name) {
        // The user is stored first; the flag only marks that login as a sub-user.
        user(context, userID, name);
        context.getSharedPreferences(UserManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(UserManager.KEY_SUB_USER, true).commit();
    }

    static void store(Context context, String key, String json) {
        context.getSharedPreferences(UserManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }
}
