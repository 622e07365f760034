/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.util.Map;

/**
 * The watch's switch settings, by the names CustomSetting uses, and how the last write went.
 */
public class CustomSettingData {
    private final ECustomStatus status;
    private final Map<String, EFunctionStatus> values;

    public CustomSettingData(ECustomStatus status, Map<String, EFunctionStatus> values) {
        this.status = status;
        this.values = values;
    }

    public ECustomStatus getStatus() {
        return status;
    }

    public EFunctionStatus get(String name) {
        return values.get(name);
    }
}
