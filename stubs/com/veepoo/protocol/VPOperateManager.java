/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol;

import android.content.Context;

import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.data.IAllSetDataListener;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.ILowPowerListener;
import com.veepoo.protocol.listener.data.IPwdDataListener;
import com.veepoo.protocol.listener.data.IWearDetectListener;
import com.veepoo.protocol.model.datas.AllSetData;
import com.veepoo.protocol.model.datas.CustomSettingData;
import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.LowPowerData;
import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.enums.EAllSetStatus;
import com.veepoo.protocol.model.enums.EAllSetType;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EPwdStatus;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.CustomSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import watch.Watch;

public class VPOperateManager {
    private static final VPOperateManager INSTANCE = new VPOperateManager();

    public static VPOperateManager getMangerInstance(Context context) {
        return INSTANCE;
    }

    /** Connects to the watch with this MAC; the response also hears of a later disconnect. */
    public void connectDevice(final String mac, final IConnectResponse response) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            if (mac.equals(watch.mac) && !watch.refusing) {
                watch.connect(response);
                response.connectState(true, watch.protocol);
            } else {
                response.connectState(false, null);
            }
        });
    }

    /** Sends the password; a watch that takes it then tells what it supports and its settings. */
    public void confirmDevicePwd(final IBleWriteResponse writeResponse, final IPwdDataListener listener, final String pwd, boolean is24Hour) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            boolean pass = watch.accepts() && pwd.equals(watch.password);
            writeResponse.onResponse(pass ? 0 : 1);
            listener.onPwdDataChange(new PwdData(pass ? EPwdStatus.CHECK_SUCCESS : EPwdStatus.CHECK_FAIL,
                    watch.deviceNumber, watch.chipType, watch.wearDetect));
            if (pass) {
                listener.onFunctionSupportDataChange(new FunctionDeviceSupportData(new HashMap<>(watch.functions)));
                listener.onSocialMsgSupportDataChange(new FunctionSocailMsgData(new ArrayList<>(watch.socialApps)));
                listener.onCustomSettingDataChange(new CustomSettingData(ECustomStatus.SETTING_SUCCESS, new HashMap<>(watch.settings)));
            }
        });
    }

    /** Writes the settings that are open or closed in the request; the watch answers all of them. */
    public void changeCustomSetting(final IBleWriteResponse writeResponse, final ICustomSettingDataListener listener, final CustomSetting setting) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            boolean ok = watch.accepts();
            if (ok) {
                for (Map.Entry<String, EFunctionStatus> entry : setting.getValues().entrySet()) {
                    EFunctionStatus value = entry.getValue();
                    if (watch.settings.get(entry.getKey()) != EFunctionStatus.UNSUPPORT
                            && (value == EFunctionStatus.SUPPORT_OPEN || value == EFunctionStatus.SUPPORT_CLOSE)) {
                        watch.settings.put(entry.getKey(), value);
                    }
                }
            }
            writeResponse.onResponse(ok ? 0 : 1);
            listener.OnSettingDataChange(new CustomSettingData(ok ? ECustomStatus.SETTING_SUCCESS : ECustomStatus.SETTING_FAIL,
                    new HashMap<>(watch.settings)));
        });
    }

    public void settingWearDetect(final IBleWriteResponse writeResponse, final IWearDetectListener listener, final boolean open) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            boolean ok = watch.accepts() && watch.wearDetect != EFunctionStatus.UNSUPPORT;
            if (ok) {
                watch.wearDetect = open ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
            }
            writeResponse.onResponse(ok ? 0 : 1);
            listener.onWearDetect(ok, watch.wearDetect == EFunctionStatus.SUPPORT_OPEN);
        });
    }

    public void readSpo2hAutoDetect(final IBleWriteResponse writeResponse, final IAllSetDataListener listener) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            writeResponse.onResponse(watch.accepts() ? 0 : 1);
            listener.onAllSetDataChangeListener(new AllSetData(EAllSetType.SPO2H_NIGHT_AUTO_DETECT,
                    watch.accepts() ? EAllSetStatus.SETTING_SUCCESS : EAllSetStatus.SETTING_FAIL, watch.spo2NightOpen));
        });
    }

    public void settingSpo2hAutoDetect(final IBleWriteResponse writeResponse, final IAllSetDataListener listener, final AllSetSetting setting) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            EAllSetStatus result = EAllSetStatus.SETTING_FAIL;
            if (watch.accepts() && watch.supports("spo2H")) {
                watch.spo2NightOpen = setting.getIsOpen();
                result = setting.getIsOpen() == 1 ? EAllSetStatus.OPEN_SUCCESS : EAllSetStatus.CLOSE_SUCCESS;
            }
            writeResponse.onResponse(result == EAllSetStatus.SETTING_FAIL ? 1 : 0);
            listener.onAllSetDataChangeListener(new AllSetData(setting.getType(), result, watch.spo2NightOpen));
        });
    }

    public void readLowPower(final IBleWriteResponse writeResponse, final ILowPowerListener listener) {
        settingLowpower(writeResponse, listener, null);
    }

    public void settingLowpower(IBleWriteResponse writeResponse, ILowPowerListener listener, boolean open) {
        settingLowpower(writeResponse, listener, Boolean.valueOf(open));
    }

    /** open null only reads. */
    private void settingLowpower(final IBleWriteResponse writeResponse, final ILowPowerListener listener, final Boolean open) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            boolean ok = watch.accepts() && watch.supports("lowPower");
            if (ok && open != null) {
                watch.lowPower = open;
            }
            writeResponse.onResponse(ok ? 0 : 1);
            listener.onLowpowerDataDataChange(new LowPowerData(ok ? 1 : 0, watch.lowPower ? 1 : 0));
        });
    }
}
