/*
 * Record of the bound watch, built by DeviceOptManager on a successful connect; only its connect
 * flag can change afterwards, and it is cleared on disconnect. rssi is held as text.
 */
package com.eltavel.fitup.device.model;

/**
 * The watch bound to this phone.
 */
public class Devices {
    private final String name;
    private final String mac;
    private final String rssi;
    private boolean connect;

    public Devices(String name, String mac, String rssi, boolean connect) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.connect = connect;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getRssi() {
        return rssi;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
