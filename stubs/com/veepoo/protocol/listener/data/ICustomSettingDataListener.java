/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.CustomSettingData;

public interface ICustomSettingDataListener {
    void OnSettingDataChange(CustomSettingData customSettingData);
}
