package com.eltavel.fitup.deviceopt;

/**
 * The device layer's connection to the watch.
 */
public class DeviceOptManager {
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;
}
