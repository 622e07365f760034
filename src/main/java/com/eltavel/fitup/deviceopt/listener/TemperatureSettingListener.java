/*
 * readTemperatureSetting answers through onSetting, setTemperatureSetting through onSuccess;
 * either may end in onFail.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

public interface TemperatureSettingListener {
    void onSetting(ApplicationLayerTemperatureControlPacket packet);

    void onSuccess();

    void onFail();
}
