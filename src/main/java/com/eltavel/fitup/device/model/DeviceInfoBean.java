/*
 * Unchanging scan result with one watch's name, signal strength and address; DeviceOptManager
 * connects by its mac and copies all three into a Devices.
 */
package com.eltavel.fitup.device.model;

/**
 * A watch found by a scan.
 */
public class DeviceInfoBean {
    private final String name;
    private final int rssi;
    private final String mac;

    public DeviceInfoBean(String name, int rssi, String mac) {
        this.name = name;
        this.rssi = rssi;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getMac() {
        return mac;
    }
}
