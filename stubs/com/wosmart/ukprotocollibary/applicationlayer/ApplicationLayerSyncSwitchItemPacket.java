/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary.applicationlayer;

/**
 * One switch the watch reports: its type (2 custom heart rate, 3 custom blood pressure, 4
 * continuous SpO2, 5 temperature, 6 temperature adjust, 8 blood sugar) and its value (1 on).
 */
public class ApplicationLayerSyncSwitchItemPacket {
    private final int switchType;
    private int switchValue;

    public ApplicationLayerSyncSwitchItemPacket(int switchType, int switchValue) {
        this.switchType = switchType;
        this.switchValue = switchValue;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(int switchValue) {
        this.switchValue = switchValue;
    }
}
