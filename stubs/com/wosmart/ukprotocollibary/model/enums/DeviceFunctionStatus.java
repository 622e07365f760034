/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary.model.enums;

public enum DeviceFunctionStatus {
    SUPPORT, UN_SUPPORT
}
