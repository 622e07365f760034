package com.eltavel.fitup.utils;

public class FloatUtil {
    /**
     * Rounds to one decimal, so that "" + the result reads like "7.5" or "135.0".
     */
    public static float parser1Round(float value) {
        return Math.round(value * 10) / 10f;
    }
}
