/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EPwdStatus;

public class PwdData {
    private final EPwdStatus mStatus;
    private final int deviceNumber;
    private final int chipType;
    private final EFunctionStatus wearDetect;

    public PwdData(EPwdStatus mStatus, int deviceNumber, int chipType, EFunctionStatus wearDetect) {
        this.mStatus = mStatus;
        this.deviceNumber = deviceNumber;
        this.chipType = chipType;
        this.wearDetect = wearDetect;
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public int getChipType() {
        return chipType;
    }

    public EFunctionStatus getWearDetect() {
        return wearDetect;
    }
}
