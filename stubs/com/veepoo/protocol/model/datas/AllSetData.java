/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EAllSetStatus;
import com.veepoo.protocol.model.enums.EAllSetType;

/**
 * The watch's answer about a timed automatic detection.
 */
public class AllSetData {
    private final EAllSetType type;
    private final EAllSetStatus oprateResult;
    private final int isOpen;

    public AllSetData(EAllSetType type, EAllSetStatus oprateResult, int isOpen) {
        this.type = type;
        this.oprateResult = oprateResult;
        this.isOpen = isOpen;
    }

    public EAllSetStatus getOprateResult() {
        return oprateResult;
    }

    public int getIsOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "AllSetData{type=" + type + ", oprateResult=" + oprateResult + ", isOpen=" + isOpen + "}";
    }
}
