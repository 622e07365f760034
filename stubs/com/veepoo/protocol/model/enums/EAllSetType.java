/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
