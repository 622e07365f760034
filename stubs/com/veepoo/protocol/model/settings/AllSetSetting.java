/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.EAllSetType;

/**
 * A timed automatic detection: its window from start to end, and whether it is open (1) or not.
 */
public class AllSetSetting {
    private final EAllSetType type;
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;
    private final int recordState;
    private final int isOpen;

    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int recordState, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.recordState = recordState;
        this.isOpen = isOpen;
    }

    public EAllSetType getType() {
        return type;
    }

    public int getIsOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "AllSetSetting{type=" + type + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute
                + ", recordState=" + recordState + ", isOpen=" + isOpen + "}";
    }
}
