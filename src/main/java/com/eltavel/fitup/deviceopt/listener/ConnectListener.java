package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

/**
 * Hears the watch connect, confirm its password and report what it supports, and disconnect.
 */
public interface ConnectListener {
    void onBindError();

    void onConnectSuccess();

    void onConnectFail();

    void onDisconnect();

    void onSocial(SocialMsg socialMsg);

    void onPwd(PwdInfo pwdInfo);

    void onDeviceFunction(DeviceFunction deviceFunction);

    void onSwitchSetting(SwitchSetting customSettingData);

    void onChipType(int type);
}
