/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary.applicationlayer;

import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;

import java.util.Set;

/**
 * Which heart rate detection intervals, in minutes, the watch offers.
 */
public class ApplicationLayerHrpParamsPacket {
    private final Set<Integer> intervals;

    public ApplicationLayerHrpParamsPacket(Set<Integer> intervals) {
        this.intervals = intervals;
    }

    private DeviceFunctionStatus status(int minutes) {
        return intervals.contains(minutes) ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT;
    }

    public DeviceFunctionStatus getConsequentDetect() {
        return status(1);
    }

    public DeviceFunctionStatus getFiveMinuteDetect() {
        return status(5);
    }

    public DeviceFunctionStatus getTenMinuteDetect() {
        return status(10);
    }

    public DeviceFunctionStatus getHalfHourDetect() {
        return status(30);
    }

    public DeviceFunctionStatus getOneHourDetect() {
        return status(60);
    }

    public DeviceFunctionStatus getTwoHourDetect() {
        return status(120);
    }
}
