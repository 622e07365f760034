package com.eltavel.fitup.utils;

public class Utils {
    public static final String GLU_UNIT_MMOL = "mmol/L";

    /**
     * True for mmol/L, false for mg/dL.
     */
    public static boolean checkGluUnit(String gluUnit) {
        return GLU_UNIT_MMOL.equals(gluUnit);
    }
}
