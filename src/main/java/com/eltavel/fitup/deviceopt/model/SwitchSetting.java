/*
 * Holds the watch's switch settings as a map from setting name to on or off status. The map is
 * filled either from a CustomSetting about to be written or from the CustomSettingData the watch
 * sent back. Getters and setters read and write that map under fixed names. For a write,
 * toCustomSetting copies dual slide and voice assistant from the map into the wrapped
 * CustomSetting and returns it. The status field is set only on the reported-data path.
 */
package com.eltavel.fitup.deviceopt.model;

import com.veepoo.protocol.model.datas.CustomSettingData;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.settings.CustomSetting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The watch's switch settings: a CustomSetting plus dual slide, voice assistant and auto lock, and
 * the status of the write that gave them.
 */
public class SwitchSetting {
    /**
     * The sixteen names read from reported data, in this order. Each getter and setter uses the
     * same string as its key, so a name renamed here must be renamed there too.
     */
    private static final String[] NAMES = {"autoHeartDetect", "autoBpDetect", "sportOverRemain", "voiceBpHeart", "findPhoneUi", "secondsWatch", "lowSpo2hRemain", "skin", "autoIncall", "autoHrv", "disconnectRemind", "SOS", "precisionSleep", "autoLock", "dualSlide", "voiceAssistant"};
    /**
     * LinkedHashMap keeps insertion order, so toString lists reported settings in the order of
     * NAMES.
     */
    private final Map<String, EFunctionStatus> values = new LinkedHashMap<>();
    private final CustomSetting customSetting;
    /**
     * Stays null for instances built from a CustomSetting.
     */
    private ECustomStatus status;

    /**
     * Settings to write.
     */
    public SwitchSetting(CustomSetting customSetting) {
        this.customSetting = customSetting;
        // Copies the entries as they are now, so later changes to the CustomSetting do not reach
        // this map. A name absent from it makes its getter return null.
        values.putAll(customSetting.getValues());
    }

    /**
     * Settings the watch reported.
     */
    public SwitchSetting(CustomSettingData data) {
        // No CustomSetting exists on this path, so toCustomSetting must not be called on an
        // instance built from reported data.
        customSetting = null;
        status = data.getStatus();
        for (String name : NAMES) {
            values.put(name, data.get(name));
        }
    }

    /**
     * The CustomSetting to write, with dual slide and voice assistant as set here.
     */
    public CustomSetting toCustomSetting() {
        // Only these two entries are written back; values changed through the other setters stay
        // in the map and are not copied into the CustomSetting.
        customSetting.setDualSlide(getDualSlide());
        customSetting.setVoiceAssistant(getVoiceAssistant());
        return customSetting;
    }

    public ECustomStatus getStatus() {
        return status;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return values.get("autoHeartDetect");
    }

    public EFunctionStatus getAutoBpDetect() {
        return values.get("autoBpDetect");
    }

    public EFunctionStatus getSportOverRemain() {
        return values.get("sportOverRemain");
    }

    public EFunctionStatus getVoiceBpHeart() {
        return values.get("voiceBpHeart");
    }

    public EFunctionStatus getFindPhoneUi() {
        return values.get("findPhoneUi");
    }

    public EFunctionStatus getSecondsWatch() {
        return values.get("secondsWatch");
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return values.get("lowSpo2hRemain");
    }

    public EFunctionStatus getSkin() {
        return values.get("skin");
    }

    public EFunctionStatus getAutoIncall() {
        return values.get("autoIncall");
    }

    public EFunctionStatus getAutoHrv() {
        return values.get("autoHrv");
    }

    public EFunctionStatus getDisconnectRemind() {
        return values.get("disconnectRemind");
    }

    public EFunctionStatus getSOS() {
        return values.get("SOS");
    }

    public EFunctionStatus getPrecisionSleep() {
        return values.get("precisionSleep");
    }

    public EFunctionStatus getAutoLock() {
        return values.get("autoLock");
    }

    public EFunctionStatus getDualSlide() {
        return values.get("dualSlide");
    }

    public EFunctionStatus getVoiceAssistant() {
        return values.get("voiceAssistant");
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        values.put("autoBpDetect", autoBpDetect);
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        values.put("autoHeartDetect", autoHeartDetect);
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        values.put("findPhoneUi", findPhoneUi);
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        values.put("autoIncall", autoIncall);
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        values.put("disconnectRemind", disconnectRemind);
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        values.put("precisionSleep", precisionSleep);
    }

    public void setDualSlide(EFunctionStatus dualSlide) {
        values.put("dualSlide", dualSlide);
    }

    public void setVoiceAssistant(EFunctionStatus voiceAssistant) {
        values.put("voiceAssistant", voiceAssistant);
    }

    @Override
    public String toString() {
        return "SwitchSetting{status=" + status + ", " + values + "}";
    }
}
