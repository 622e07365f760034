package com.eltavel.fitup.deviceopt.listener;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.List;

/**
 * Hears the switches the wearer changes on the watch.
 */
public interface DeviceSyncSwitchListener {
    void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> packets);
}
