package com.eltavel.fitup.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {
    /**
     * The phone's language: "zh" for simplified Chinese, "zh_TW" for traditional Chinese
     * (Taiwan, Hong Kong, Macau or the Hant script), otherwise the language alone ("en", "fr" ...).
     */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "zh_TW";
            }
        }
        return language;
    }
}
