/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import java.util.List;

/**
 * The watch's answers, on the main thread. A request answers with its own method, or with
 * onSuccess for a write, or with onFail when the watch refused it or is not connected.
 */
public abstract class WristbandManagerCallback {
    public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
    }

    public void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> packets) {
    }

    public void onHrDetect(boolean open, int interval) {
    }

    public void onBp2Control(ApplicationLayerBp2ControlPacket packet) {
    }

    public void onTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
    }

    public void onSpo2Continuous(boolean enable, int interval) {
    }

    public void onPrivateGlu(int high, int low) {
    }

    public void onSuccess() {
    }

    public void onFail() {
    }
}
