/*
 * Keeps one connection to the watch and relays what it reports to registered ConnectListeners. A
 * connect clears DeviceDataManager, opens the link through VPOperateManager, then records the
 * device, notifies listeners and the main screen, and sends the factory password. The password
 * callbacks store functions and custom settings; the custom settings answer starts
 * WristbandManager reads of heart rate intervals and then switches, the last marking the data
 * confirmed. The other public methods each forward one read or write and hand the answer to the
 * caller's listener.
 */
package com.eltavel.fitup.deviceopt;

import android.content.Context;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.Spo2ContinuousListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.IPwdDataListener;
import com.veepoo.protocol.listener.data.IWearDetectListener;
import com.veepoo.protocol.model.datas.CustomSettingData;
import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.enums.EPwdStatus;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection to the watch and the requests the screens send it. Connecting confirms the
 * password, then reads what the watch supports, its settings, its heart rate intervals and its
 * switches into DeviceDataManager; the watch counts as confirmed once all have come.
 */
public class DeviceOptManager {
    /**
     * Values passed to MainActivityNew.refreshDeviceStatus; AppConstants.connectStatus refers to
     * them.
     */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;
    private static final String tag = "DeviceOptManager";
    //手环出厂密码
    private static final String DEFAULT_PWD = "0000";
    private static DeviceOptManager instance;

    private final Context context;
    /**
     * Holds each listener at most once, since addConnectListener skips one already present.
     */
    private final List<ConnectListener> connectListeners = new ArrayList<>();
    /**
     * True from the start of connect until the first connect answer; with connected it decides how
     * a false connect state is read.
     */
    private boolean connecting;
    private boolean connected;
    /**
     * Null from the start of each connect until readUkData gets the watch's answer, and stays null
     * if that read fails.
     */
    private ApplicationLayerHrpParamsPacket hrpParamsPacket;
    /**
     * One shared write callback for the VPOperateManager requests; it only logs the code, so no
     * listener hears of a write's status through it.
     */
    private final IBleWriteResponse writeResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
            Logger.i(context, tag, "write status=" + code);
        }
    };

    private DeviceOptManager(Context context) {
        this.context = context;
    }

    /**
     * One per application.
     */
    public static synchronized DeviceOptManager getInstance(Context context) {
        // Kept to the application context so a passed-in activity is not held beyond its life.
        Context application = context.getApplicationContext();
        // A different application context than the stored one yields a fresh manager with no
        // listeners and both flags false.
        if (instance == null || instance.context != application) {
            instance = new DeviceOptManager(application);
        }
        return instance;
    }

    /**
     * Adds the listener, and connects to the watch when none is connected or connecting.
     */
    public void addConnectListener(DeviceInfoBean bean, ConnectListener listener) {
        // Duplicates are found by equals, so the same object added twice gets each event once.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        // While connected or connecting this only registers the listener and the bean is ignored,
        // so a different watch is not reached until the link is down.
        if (!connected && !connecting) {
            connect(bean);
        }
    }

    public void removeConnectListener(ConnectListener listener) {
        connectListeners.remove(listener);
    }

    public ApplicationLayerHrpParamsPacket getHrpParamsPacket() {
        return hrpParamsPacket;
    }

    private List<ConnectListener> listeners() {
        // A copy, so a listener may add or remove listeners from inside a callback without
        // disturbing the loop.
        return new ArrayList<>(connectListeners);
    }

    private void connect(final DeviceInfoBean bean) {
        connecting = true;
        // Old watch data and heart rate params are wiped first, so screens do not see the previous
        // watch's values during the new handshake.
        DeviceDataManager.getInstance().clear();
        hrpParamsPacket = null;
        VPOperateManager.getMangerInstance(context).connectDevice(bean.getMac(), new IConnectResponse() {
            @Override
            public void connectState(boolean isConnected, String service) {
                // True means the link is up; false while connecting means this attempt failed;
                // false otherwise means an established link dropped.
                if (isConnected) {
                    connecting = false;
                    connected = true;
                    // Stores the reported service with the watch's name and mac; the application
                    // context is then cast to MyApplication, which the app's Application class
                    // must be.
                    SpUtil.setConnectService(context, bean.getName(), bean.getMac(), "service is " + service);
                    ((MyApplication) context).setMyDevices(new Devices(bean.getName(), bean.getMac(), String.valueOf(bean.getRssi()), true));
                    // the watch pushes its switch changes from now on
                    UkOptManager.getInstance(context);
                    // Listeners hear success only after UkOptManager exists, so its pushed-switch
                    // callback is registered before the switch read of this connect.
                    for (ConnectListener listener : listeners()) {
                        listener.onConnectSuccess();
                    }
                    // The main screen is told after the listeners.
                    refreshDeviceStatus(STATUS_CONNECTED);
                    // Starts the data handshake; without it nothing fills DeviceDataManager and
                    // the watch is never confirmed.
                    confirmPwd();
                } else if (connecting) {
                    // A failed attempt gets onConnectFail rather than onDisconnect, and connected
                    // stays false, so the next addConnectListener tries again.
                    connecting = false;
                    for (ConnectListener listener : listeners()) {
                        listener.onConnectFail();
                    }
                } else {
                    // Also reached for a false with neither flag set, in which case the disconnect
                    // notices are sent again.
                    onDisconnect();
                }
            }
        });
    }

    private void onDisconnect() {
        connected = false;
        // Only confirmed is reset; the rest of the old data stays until the next connect clears
        // it.
        DeviceDataManager.getInstance().setConfirmed(false);
        Devices devices = ((MyApplication) context).getMyDevices();
        // Null when no connect has succeeded in this process.
        if (devices != null) {
            devices.setConnect(false);
        }
        for (ConnectListener listener : listeners()) {
            listener.onDisconnect();
        }
        refreshDeviceStatus(STATUS_DISCONNECTED);
    }

    private void refreshDeviceStatus(int status) {
        // Static reference to the main screen; when it is null the status change is not shown
        // there.
        if (MainActivityNew.instance != null) {
            MainActivityNew.instance.refreshDeviceStatus(status);
        }
    }

    private void confirmPwd() {
        final DeviceDataManager data = DeviceDataManager.getInstance();
        // Sends the factory password and the phone's 24-hour setting; every answer of the
        // handshake comes back through this one listener.
        VPOperateManager.getMangerInstance(context).confirmDevicePwd(writeResponse, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                PwdInfo pwdInfo = new PwdInfo(pwdData);
                data.setPwdData(pwdInfo);
                for (ConnectListener listener : listeners()) {
                    listener.onPwd(pwdInfo);
                    // Each listener gets the password info and the chip type from the same answer.
                    listener.onChipType(pwdData.getChipType());
                }
                // A refused check is only logged; the listeners have already received the password
                // info, and nothing here stops the later callbacks.
                if (pwdData.getmStatus() != EPwdStatus.CHECK_SUCCESS) {
                    Logger.d(context, tag, "password refused");
                }
            }

            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionData) {
                // Stored for the whole connect; screens read it through
                // DeviceDataManager.getFunctionDeviceSupportData.
                DeviceFunction deviceFunction = new DeviceFunction(functionData);
                data.setFunctionDeviceSupportData(deviceFunction);
                for (ConnectListener listener : listeners()) {
                    listener.onDeviceFunction(deviceFunction);
                }
            }

            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                // Social message support is passed on but not stored in DeviceDataManager.
                SocialMsg socialMsg = new SocialMsg(socailMsgData);
                for (ConnectListener listener : listeners()) {
                    listener.onSocial(socialMsg);
                }
            }

            @Override
            public void onCustomSettingDataChange(CustomSettingData customSettingData) {
                SwitchSetting switchSetting = new SwitchSetting(customSettingData);
                data.setCustomSettingData(switchSetting);
                for (ConnectListener listener : listeners()) {
                    listener.onSwitchSetting(switchSetting);
                }
                // The custom settings answer is what starts the WristbandManager reads; each such
                // answer starts them again.
                readUkData();
            }
        }, DEFAULT_PWD, PhoneSystemUtil.is24Hour(context));
    }

    /**
     * Heart rate intervals, then the switches; the watch is confirmed when both have answered.
     */
    private void readUkData() {
        // The two reads run in sequence: the switch callback is built here but passed on only once
        // the heart rate params arrive.
        final WristbandManager manager = WristbandManager.getInstance(context);
        final WristbandManagerCallback switches = new WristbandManagerCallback() {
            @Override
            public void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> packets) {
                DeviceDataManager.getInstance().setSyncSwitchItemPackets(packets);
                // The only place confirmed becomes true, so a failed interval or switch read
                // leaves the watch unconfirmed until the next connect.
                DeviceDataManager.getInstance().setConfirmed(true);
            }

            @Override
            public void onFail() {
                Logger.d(context, tag, "sync switches not read");
            }
        };
        manager.readHrpParams(new WristbandManagerCallback() {
            @Override
            public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
                hrpParamsPacket = packet;
                // The switch read is sent only after the intervals have arrived.
                manager.readSyncSwitches(switches);
            }

            @Override
            public void onFail() {
                // No retry: hrpParamsPacket stays null and the switches are not read.
                Logger.d(context, tag, "hrp params not read");
            }
        });
    }

    public void readTemperatureSetting(final TemperatureSettingListener listener) {
        // Result goes to onSetting, failure to onFail.
        WristbandManager.getInstance(context).readTemperatureControl(new WristbandManagerCallback() {
            @Override
            public void onTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
                listener.onSetting(packet);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket packet, final TemperatureSettingListener listener) {
        // A successful write reports through onSuccess, not onSetting.
        WristbandManager.getInstance(context).setTemperatureControl(packet, new WristbandManagerCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    /**
     * True when the watch took the write.
     */
    public boolean setSpo2Continuous(boolean enable, int interval) {
        // The answer is this call's return value; no listener is involved.
        return WristbandManager.getInstance(context).setSpo2Continuous(enable, interval);
    }

    public void requestSpo2Continuous(final Spo2ContinuousListener listener) {
        // The watch's switch and interval arrive through onParameter.
        WristbandManager.getInstance(context).readSpo2Continuous(new WristbandManagerCallback() {
            @Override
            public void onSpo2Continuous(boolean enable, int interval) {
                listener.onParameter(enable, interval);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    public void readBp2Control(BpControlListener listener) {
        // Read and write share one callback shape, so the listener gets the packet the watch
        // reports in both cases.
        WristbandManager.getInstance(context).readBp2Control(bpCallback(listener));
    }

    public void setBp2Control(ApplicationLayerBp2ControlPacket packet, BpControlListener listener) {
        WristbandManager.getInstance(context).setBp2Control(packet, bpCallback(listener));
    }

    /**
     * Static, so the callback holds only the listener and not this manager.
     */
    private static WristbandManagerCallback bpCallback(final BpControlListener listener) {
        return new WristbandManagerCallback() {
            @Override
            public void onBp2Control(ApplicationLayerBp2ControlPacket packet) {
                listener.onSuccess(packet);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        };
    }

    public void readHrDetect(HrDetectListener listener) {
        WristbandManager.getInstance(context).readHrDetect(hrDetectCallback(listener));
    }

    public void setHrDetect(HrDetect hrDetect, HrDetectListener listener) {
        // The HrDetect is split into its open flag and interval for the library call.
        WristbandManager.getInstance(context).setHrDetect(hrDetect.isOpen(), hrDetect.getInterval(), hrDetectCallback(listener));
    }

    private static WristbandManagerCallback hrDetectCallback(final HrDetectListener listener) {
        return new WristbandManagerCallback() {
            @Override
            public void onHrDetect(boolean open, int interval) {
                // A new object for each answer, so the HrDetect passed to setHrDetect is not
                // changed.
                HrDetect hrDetect = new HrDetect();
                hrDetect.setOpen(open);
                hrDetect.setInterval(interval);
                listener.onSuccess(hrDetect);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        };
    }

    public void setWearDetect(boolean open, final WearDetectListener listener) {
        VPOperateManager.getMangerInstance(context).settingWearDetect(writeResponse, new IWearDetectListener() {
            @Override
            public void onWearDetect(boolean success, boolean isOpen) {
                // The library's success flag becomes SETTING_SUCCESS or SETTING_FAIL; isOpen is
                // the state the watch reports back.
                listener.onWearDetect(new WearDetect(success ? OptStatus.SETTING_SUCCESS : OptStatus.SETTING_FAIL, isOpen));
            }
        }, open);
    }

    /**
     * Writes the whole setting; the listener gets what the watch then has, with the write's status.
     */
    public void setCustomSetting(SwitchSetting setting, final SwitchSettingListener listener) {
        // The setting is converted with toCustomSetting; the answer is wrapped in a new
        // SwitchSetting and, unlike the connect-time settings, not stored in DeviceDataManager.
        VPOperateManager.getMangerInstance(context).changeCustomSetting(writeResponse, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                listener.onSwitchSetting(new SwitchSetting(customSettingData));
            }
        }, setting.toCustomSetting());
    }
}
