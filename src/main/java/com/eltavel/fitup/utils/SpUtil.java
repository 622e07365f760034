/*
 * Reads and writes the app's settings in one private SharedPreferences file. Plain toggles use a
 * fixed key and default to false when never written. Per-watch and per-user values build their key
 * from the arguments joined with underscores, so each combination gets its own entry. Setters
 * store through apply, and the getter of the same key sees the new value at once.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, keyed by the arguments each pair takes.
 */
public class SpUtil {
    /**
     * Every key below lives in this one file; renaming it would hide all values already stored.
     */
    private static final String NAME = "fitup";

    private static SharedPreferences sp(Context context) {
        // Going through the application context lets an activity, a service or the application
        // itself reach the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the update dialog for this app name and version code was last answered, 0 if never.
     */
    public static long getShowUpdateAppDialog(Context context, String appName, int versionCode) {
        // Example: app name FITUP and version code 120 read the key showUpdateApp_FITUP_120, so a
        // new version code starts again from 0.
        return sp(context).getLong("showUpdateApp_" + appName + "_" + versionCode, 0);
    }

    public static void setShowUpdateAppDialog(Context context, String appName, int versionCode, long time) {
        // apply updates the in-memory value at once and writes to disk in the background, without
        // reporting a failure.
        sp(context).edit().putLong("showUpdateApp_" + appName + "_" + versionCode, time).apply();
    }

    /**
     * The service the watch with this name and MAC speaks through: "service is UK" or
     * "service is VEP".
     */
    public static String getConnectService(Context context, String name, String mac) {
        // A watch with no stored entry falls back to "service is UK".
        return sp(context).getString("connectService_" + name + "_" + mac, "service is UK");
    }

    public static void setConnectService(Context context, String name, String mac, String service) {
        // Any string is stored as it is; nothing here limits it to the two values above.
        sp(context).edit().putString("connectService_" + name + "_" + mac, service).apply();
    }

    //温度单位：true 摄氏度
    public static boolean getCelsius(Context context) {
        // Returns true, meaning Celsius, when nothing has been written; this class has no setter
        // for this key.
        return sp(context).getBoolean("celsius", true);
    }

    //公制单位
    public static boolean getMertricSystem(Context context) {
        // Metric is likewise the default when nothing is stored.
        return sp(context).getBoolean("metricSystem", true);
    }

    //佩戴检测
    public static boolean getWearTest(Context context) {
        return sp(context).getBoolean("wearTest", false);
    }

    public static void setWearTest(Context context, boolean value) {
        sp(context).edit().putBoolean("wearTest", value).apply();
    }

    //自动心率检测
    public static boolean getHrRetaTest1(Context context) {
        // The key string differs from the method name, as in several pairs below; the key must
        // stay as it is, or values already saved are no longer found.
        return sp(context).getBoolean("hrRateTest1", false);
    }

    public static void setHrRetaTest1(Context context, boolean value) {
        sp(context).edit().putBoolean("hrRateTest1", value).apply();
    }

    //自定义心率检测
    public static boolean getHrRetaTest2(Context context) {
        return sp(context).getBoolean("hrRateTest2", false);
    }

    public static void setHrRetaTest2(Context context, boolean value) {
        sp(context).edit().putBoolean("hrRateTest2", value).apply();
    }

    //自动血压检测
    public static boolean getBpTest(Context context) {
        return sp(context).getBoolean("bpTest", false);
    }

    public static void setBpTest(Context context, boolean value) {
        sp(context).edit().putBoolean("bpTest", value).apply();
    }

    //自定义血压检测
    public static boolean getBpTest1(Context context) {
        return sp(context).getBoolean("bpTest1", false);
    }

    public static void setBpTest1(Context context, boolean value) {
        sp(context).edit().putBoolean("bpTest1", value).apply();
    }

    //夜间血氧检测
    public static boolean getSpo22Test(Context context) {
        // The night test is stored as spo2NightTest and the continuous one below as
        // spo2ContinuousTest.
        return sp(context).getBoolean("spo2NightTest", false);
    }

    public static void setSpo22Test(Context context, boolean value) {
        sp(context).edit().putBoolean("spo2NightTest", value).apply();
    }

    //连续血氧检测
    public static boolean getSpo2Test(Context context) {
        return sp(context).getBoolean("spo2ContinuousTest", false);
    }

    public static void setSpo2Test(Context context, boolean value) {
        sp(context).edit().putBoolean("spo2ContinuousTest", value).apply();
    }

    //体温测量
    public static boolean getTempTest1(Context context) {
        // Measure and adjust are kept under tempMeasureTest and tempAdjustTest, not under numbered
        // keys.
        return sp(context).getBoolean("tempMeasureTest", false);
    }

    public static void setTempTest1(Context context, boolean value) {
        sp(context).edit().putBoolean("tempMeasureTest", value).apply();
    }

    //体温校准
    public static boolean getTempTest2(Context context) {
        return sp(context).getBoolean("tempAdjustTest", false);
    }

    public static void setTempTest2(Context context, boolean value) {
        sp(context).edit().putBoolean("tempAdjustTest", value).apply();
    }

    //双向滑动
    public static boolean getTurnPagesTest(Context context) {
        return sp(context).getBoolean("turnPagesTest", false);
    }

    public static void setTurnPagesTest(Context context, boolean value) {
        sp(context).edit().putBoolean("turnPagesTest", value).apply();
    }

    //语音助手
    public static boolean getVoiceAssistantTest(Context context) {
        return sp(context).getBoolean("voiceAssistantTest", false);
    }

    public static void setVoiceAssistantTest(Context context, boolean value) {
        sp(context).edit().putBoolean("voiceAssistantTest", value).apply();
    }

    //血糖单位：mmol/L 或 mg/dL
    public static String getGluUnit(Context context) {
        // Defaults to Utils.GLU_UNIT_MMOL, so Utils.checkGluUnit returns true until another unit
        // is stored.
        return sp(context).getString("gluUnit", Utils.GLU_UNIT_MMOL);
    }

    //私人血糖模式开关，按用户和手环
    public static boolean getPrivateGluSw(Context context, String userId, String mac) {
        // Example: user 42 gives the key privateGluSw_42_ followed by the MAC, so another user on
        // the same watch starts with the switch off.
        return sp(context).getBoolean("privateGluSw_" + userId + "_" + mac, false);
    }

    public static void setPrivateGluSw(Context context, String userId, String mac, boolean open) {
        sp(context).edit().putBoolean("privateGluSw_" + userId + "_" + mac, open).apply();
    }

    /**
     * The private glucose limits in tenths of mmol/L, per user and watch; 0 when none is known.
     */
    public static int getPrivateGluHeight(Context context, String userId, String mac) {
        // Example: a stored 72 stands for 7.2 mmol/L. The getter and setter must get the same user
        // and MAC to reach one entry.
        return sp(context).getInt("privateGluHeight_" + userId + "_" + mac, 0);
    }

    public static void setPrivateGluHeight(Context context, String userId, String mac, int height) {
        sp(context).edit().putInt("privateGluHeight_" + userId + "_" + mac, height).apply();
    }

    /**
     * The low limit uses the same units, key scheme and default of 0 as the high limit.
     */
    public static int getPrivateGluLow(Context context, String userId, String mac) {
        return sp(context).getInt("privateGluLow_" + userId + "_" + mac, 0);
    }

    public static void setPrivateGluLow(Context context, String userId, String mac, int low) {
        sp(context).edit().putInt("privateGluLow_" + userId + "_" + mac, low).apply();
    }
}
