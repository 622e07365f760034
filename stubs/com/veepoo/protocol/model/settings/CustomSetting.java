/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The watch's switch settings to write, by name. Booleans become SUPPORT_OPEN or SUPPORT_CLOSE; a
 * value left SUPPORT, UNSUPPORT or null leaves the watch's own value alone.
 */
public class CustomSetting {
    private final boolean haveMetricSystem;
    private final boolean isMetric;
    private final boolean is24Hour;
    private final Map<String, EFunctionStatus> values = new LinkedHashMap<>();

    public CustomSetting(boolean haveMetricSystem, boolean isMetric, boolean is24Hour,
                         boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect,
                         EFunctionStatus sportOverRemain, EFunctionStatus voiceBpHeart,
                         EFunctionStatus findPhoneUi, EFunctionStatus secondsWatch,
                         EFunctionStatus lowSpo2hRemain, EFunctionStatus skin,
                         EFunctionStatus autoIncall, EFunctionStatus autoHrv,
                         EFunctionStatus disconnectRemind, EFunctionStatus sos,
                         EFunctionStatus precisionSleep) {
        this.haveMetricSystem = haveMetricSystem;
        this.isMetric = isMetric;
        this.is24Hour = is24Hour;
        values.put("autoHeartDetect", isOpenAutoHeartDetect ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        values.put("autoBpDetect", isOpenAutoBpDetect ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        values.put("sportOverRemain", sportOverRemain);
        values.put("voiceBpHeart", voiceBpHeart);
        values.put("findPhoneUi", findPhoneUi);
        values.put("secondsWatch", secondsWatch);
        values.put("lowSpo2hRemain", lowSpo2hRemain);
        values.put("skin", skin);
        values.put("autoIncall", autoIncall);
        values.put("autoHrv", autoHrv);
        values.put("disconnectRemind", disconnectRemind);
        values.put("SOS", sos);
        values.put("precisionSleep", precisionSleep);
    }

    public void setIsOpenLongClickLockScreen(EFunctionStatus status) {
        values.put("autoLock", status);
    }

    public void setDualSlide(EFunctionStatus status) {
        values.put("dualSlide", status);
    }

    public void setVoiceAssistant(EFunctionStatus status) {
        values.put("voiceAssistant", status);
    }

    public boolean isMetric() {
        return isMetric;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public Map<String, EFunctionStatus> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "CustomSetting{haveMetricSystem=" + haveMetricSystem + ", isMetric=" + isMetric
                + ", is24Hour=" + is24Hour + ", " + values + "}";
    }
}
