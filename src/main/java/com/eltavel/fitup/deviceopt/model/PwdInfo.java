package com.eltavel.fitup.deviceopt.model;

import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.enums.EFunctionStatus;

/**
 * What the watch tells when its password is confirmed: its model number and wear detection.
 */
public class PwdInfo {
    private final int deviceNumber;
    private EFunctionStatus wearDetectFunction;

    public PwdInfo(PwdData pwdData) {
        deviceNumber = pwdData.getDeviceNumber();
        wearDetectFunction = pwdData.getWearDetect();
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }
}
