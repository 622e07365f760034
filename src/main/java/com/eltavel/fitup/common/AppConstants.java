package com.eltavel.fitup.common;

/**
 * 全局常量和状态
 */
public class AppConstants {
    //登录分类：1 正常登录，0 游客
    public static int loginType;
    //手环连接状态，见 DeviceOptManager.STATUS_*
    public static int connectStatus;
    //手环芯片类型
    public static int deviceChipType;

    // Device numbers by model; Integer[] so that Arrays.asList(...).contains(int) finds them.
    public static final Integer[] V08ProNum = {8, 108};
    public static final Integer[] V09SNum = {9, 109};
    public static final Integer[] V19Num = {19, 119};
}
