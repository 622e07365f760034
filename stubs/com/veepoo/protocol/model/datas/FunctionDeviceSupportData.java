/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.util.Map;

/**
 * What the watch supports, by function name; a function it does not name is UNSUPPORT.
 */
public class FunctionDeviceSupportData {
    private final Map<String, EFunctionStatus> functions;

    public FunctionDeviceSupportData(Map<String, EFunctionStatus> functions) {
        this.functions = functions;
    }

    public EFunctionStatus getFunction(String name) {
        EFunctionStatus status = functions.get(name);
        return status == null ? EFunctionStatus.UNSUPPORT : status;
    }
}
