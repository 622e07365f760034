/*
 * Logs a message at debug or info level through android.util.Log, under the given tag.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static void d(Context context, String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }
}
