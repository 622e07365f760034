/*
 * Reports whether the phone uses 24-hour time, as the platform DateFormat reads it.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.text.format.DateFormat;

public class PhoneSystemUtil {
    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
