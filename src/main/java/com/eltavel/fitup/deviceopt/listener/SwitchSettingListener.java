package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.SwitchSetting;

/**
 * Gets the watch's switch settings after a write, with the write's status.
 */
public interface SwitchSettingListener {
    void onSwitchSetting(SwitchSetting customSetting);
}
