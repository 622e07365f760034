/*
 * Process-wide holder of what the last connected watch reported: password result, supported
 * functions, custom settings, synced switch items and a confirmed flag. DeviceOptManager clears it
 * at the start of each connect and fills it from its callbacks; UkOptManager merges pushed switch
 * changes into the same list. clear and the setters for confirmed, password and functions are
 * package-private, so only this package can change those.
 */
package com.eltavel.fitup.deviceopt;

import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the connected watch reported; DeviceOptManager fills it on each connect.
 */
public class DeviceDataManager {
    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final DeviceDataManager instance = new DeviceDataManager();
    //全天连续测试血氧的设备号
    private static final List<Integer> FULL_SPO2_NUMS = Arrays.asList(22, 122);

    private boolean confirmed;
    private PwdInfo pwdData;
    private SwitchSetting customSettingData;
    private DeviceFunction functionDeviceSupportData;
    /**
     * Never null: starts empty, clear puts a fresh empty list in its place, and
     * setSyncSwitchItemPackets turns a null argument into an empty list.
     */
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets = new ArrayList<>();

    public static DeviceDataManager getInstance() {
        return instance;
    }

    /**
     * Forgets the last watch's data before a new connect.
     */
    void clear() {
        confirmed = false;
        pwdData = null;
        customSettingData = null;
        functionDeviceSupportData = null;
        // A new list rather than emptying the old one, so a caller still holding the old list
        // keeps its contents.
        syncSwitchItemPackets = new ArrayList<>();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public PwdInfo getPwdData() {
        return pwdData;
    }

    void setPwdData(PwdInfo pwdData) {
        this.pwdData = pwdData;
    }

    public SwitchSetting getCustomSettingData() {
        return customSettingData;
    }

    public void setCustomSettingData(SwitchSetting customSettingData) {
        this.customSettingData = customSettingData;
    }

    public DeviceFunction getFunctionDeviceSupportData() {
        return functionDeviceSupportData;
    }

    void setFunctionDeviceSupportData(DeviceFunction functionDeviceSupportData) {
        this.functionDeviceSupportData = functionDeviceSupportData;
    }

    public List<ApplicationLayerSyncSwitchItemPacket> getSyncSwitchItemPackets() {
        return syncSwitchItemPackets;
    }

    public void setSyncSwitchItemPackets(List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets) {
        // The given list itself is stored, so UkOptManager's in-place merges change the caller's
        // list as well.
        this.syncSwitchItemPackets = syncSwitchItemPackets == null ? new ArrayList<>() : syncSwitchItemPackets;
    }

    /**
     * The same fixed list on each call; use contains with a device number, e.g. 22 or 122 gives
     * true, 19 gives false.
     */
    public List<Integer> getFullSpo2Nums() {
        return FULL_SPO2_NUMS;
    }
}
