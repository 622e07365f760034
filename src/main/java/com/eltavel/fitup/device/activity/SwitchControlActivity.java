/*
 * Shows which optional features the connected wearable supports, lets the user switch each one,
 * and writes every change to the device. onCreate binds views, reads cached device state, then
 * posts a message so checkConfirmPwd runs after addListener has attached the switch listeners.
 * checkConfirmPwd sets row visibility and pushes stored preferences back to the device. Each
 * listener stores its choice in SpUtil where one exists, checks connection and confirmation, and
 * calls a set* helper on DeviceOptManager, UkOptManager or VPOperateManager. Successful writes
 * update the sync-switch list and cached settings in DeviceDataManager, and the next opening of
 * this screen reads those.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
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
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.data.IAllSetDataListener;
import com.veepoo.protocol.listener.data.ILowPowerListener;
import com.veepoo.protocol.model.datas.AllSetData;
import com.veepoo.protocol.model.datas.LowPowerData;
import com.veepoo.protocol.model.enums.EAllSetStatus;
import com.veepoo.protocol.model.enums.EAllSetType;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.settings.AllSetSetting;
import com.veepoo.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is itself the IBleWriteResponse handed to VPOperateManager read and write calls, so
 * their raw write status arrives in onResponse. As the View.OnClickListener it serves the back
 * button and the six heart-rate interval rows. The switch rows use separate anonymous listeners
 * built in setSwitchListener and in the read* helpers.
 */
public class SwitchControlActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag = SwitchControlActivity.class.getSimpleName();
    /**
     * Each feature has a RelativeLayout row and a Switch. The row's visibility says whether the
     * device supports the feature, and the switch's checked state mirrors the device or the stored
     * preference. The iv_*_right images are the ticks inside ll_detect_interval, and exactly one
     * of them is made visible whenever an interval is picked by click, by device reply or by the
     * fallback default.
     */
    private ImageButton ib_back;
    private RelativeLayout rl_weare_test;
    private Switch sb_weare_test;
    private RelativeLayout rl_rate_test;
    private Switch sb_rate_test;
    private RelativeLayout rl_custom_rate_test;
    private Switch sb_custom_rate_test;
    private LinearLayout ll_detect_interval;
    private RelativeLayout rl_one_minute;
    private ImageView iv_one_minute_right;
    private RelativeLayout rl_five_minute;
    private ImageView iv_five_minute_right;
    private RelativeLayout rl_ten_minute;
    private ImageView iv_ten_minute_right;
    private RelativeLayout rl_half_hour;
    private ImageView iv_half_hour_right;
    private RelativeLayout rl_one_hour;
    private ImageView iv_one_hour_right;
    private RelativeLayout rl_two_hour;
    private ImageView iv_two_hour_right;
    private RelativeLayout rl_bp_test;
    private Switch sb_bp_test;
    private RelativeLayout rl_custom_bp_test;
    private Switch sb_custom_bp_test;
    private RelativeLayout rl_spo2_test;
    private Switch sb_spo2_test;
    private TextView tv_spo2_test;
    private LinearLayout ll_temperature;
    private Switch sb_temp_measure;
    private RelativeLayout rl_temp_adjust;
    private Switch sb_temp_adjust;
    private RelativeLayout rl_find_phone;
    private Switch sb_find_phone;
    private RelativeLayout rl_auto_incall;
    private Switch sb_auto_incall;
    private RelativeLayout rl_disconnect_reminder;
    private Switch sb_disconnect_reminder;
    private RelativeLayout rl_precision_sleep;
    private Switch sb_precision_sleep;
    private RelativeLayout rl_low_power;
    private Switch sb_low_power;
    private RelativeLayout rl_dual_slide;
    private Switch sb_dual_slide;
    private RelativeLayout rl_voice_assistant;
    private Switch sb_voice_assistant;
    private RelativeLayout rl_spo2_continuous;
    private Switch sb_spo2_continuous;
    private RelativeLayout rl_blood_sugar;
    private Switch sb_blood_sugar;
    /**
     * Last known temperature display state. A successful setTemp and readTemp both set it, and it
     * starts false. The custom heart-rate close path reads it to decide whether temperature must
     * be switched off together with heart rate.
     */
    private boolean tempFlag;
    /**
     * Last known temperature calibration state, kept in step with tempFlag by setTemp and
     * readTemp.
     */
    private boolean adjustFlag;
    /**
     * Interval in minutes that setCustomHrDetect sends. It starts at 1. Row clicks and
     * readCustomHrDetect set it to 1, 5, 10, 30, 60 or 120. readCustomHrDetect sets it to 0 when
     * the device reports any other value, and that 0 sends later open requests to the
     * device-number fallback.
     */
    private int selectInterval = 1;
    /**
     * Number of supported interval options, counted once in checkConfirmPwd from the parameter
     * packet (0 to 6), or forced to 5 when no packet exists. A value of 1 means the single
     * interval is sent directly and the interval list is never shown. Any larger value routes
     * toggles through the list path.
     */
    private int count = 0;
    /**
     * Posts the deferred second part of setup. See MyHandler.
     */
    private MyHandler handler;
    /**
     * Read once in initData. It is copied into every temperature packet as the unit flag and picks
     * the text of the temperature dialog.
     */
    private boolean isCelsius;
    /**
     * One dialog reused by showTipDialog for SpO2, low-power, precision-sleep and find-phone tips.
     * onDisconnect dismisses it.
     */
    private TipDialog tipDialog;
    /**
     * Per-interval support flags copied from the heart-rate parameter packet, or defaulted when no
     * packet exists. count and the interval row visibility are derived from them.
     */
    private DeviceFunctionStatus oneMinute;
    private DeviceFunctionStatus fiveMinute;
    private DeviceFunctionStatus tenMinute;
    private DeviceFunctionStatus halfHour;
    private DeviceFunctionStatus oneHour;
    private DeviceFunctionStatus twoHour;
    private TipDialog hrTempDialog;
    private TipDialog2 tempDialog;
    /**
     * Connection service label. initData replaces it with the value SpUtil stores for this device.
     * The custom BP switch acts only when the label equals "service is UK", and the device's night
     * SpO2 state is read only when it equals "service is VEP".
     */
    private String service = "service is UK";
    private Devices devices;
    /**
     * Registered in addConnectStatusListener only while the device is connected, and removed in
     * onDestroy. It stays null otherwise, and the removal is then skipped.
     */
    private ConnectListener listener;
    /**
     * Night SpO2 auto-detect state as last reported by the device, set by readSpo2Test and by a
     * successful setSpo2Test. setSpo2Test uses it to decide whether a tip dialog follows a write.
     */
    private boolean spo2Flag;
    private TipDialog bpDialog;
    /**
     * True when DeviceDataManager held a non-empty sync-switch list at startup. In that case the
     * flags below, not the stored preferences, give the initial checked state of the custom
     * heart-rate, custom BP, temperature, continuous SpO2 and blood-sugar switches.
     */
    private boolean isSyncSwitch = false;
    /**
     * Set when the function data reports RtkBp3 support. Custom BP then goes through
     * setBp3Continuous instead of a bp2 control packet. Turning temperature or custom BP on then
     * no longer forces custom heart rate on, and turning heart rate off no longer touches
     * temperature or BP.
     */
    private boolean isBp3Fun = false;
    /**
     * One flag per sync-switch type, filled by initData. Type 2 is custom heart rate, 3 custom BP,
     * 4 continuous SpO2, 5 temperature, 6 temperature adjust, 7 isTempRateSync and 8 blood sugar.
     * The first six and type 8 match the switches that onSyncSwitch moves for the same types.
     */
    private boolean isRateSync = false;
    private boolean isBpSync = false;
    private boolean isSp2Sync = false;
    private boolean isTempSync = false;
    private boolean isTempAdjustSync = false;
    private boolean isTempRateSync = false;
    private boolean isGluSync = false;
    private TipDialog spo2ContinuousDialog;
    /**
     * The list held by DeviceDataManager. After a successful write, setTemp, setSpo2Continuous,
     * setBp3Continuous, setGluContinuous and setHrDetect change switch values in it in place and
     * hand it back with setSyncSwitchItemPackets. On an empty list those loops do nothing.
     */
    private List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_control);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        // initData ends by posting message 1, so initData2 and checkConfirmPwd run only after
        // onCreate has returned and addListener has attached the switch listeners. Any setChecked
        // call there that changes a switch therefore fires that switch's listener, which can store
        // a preference and write to the device again.
        initData();
        addListener();
    }

    /**
     * Only binds views to fields. initData and addListener dereference these fields, so they must
     * run after it.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_weare_test = findViewById(R.id.rl_weare_test);
        sb_weare_test = findViewById(R.id.sb_weare_test);
        rl_rate_test = findViewById(R.id.rl_rate_test);
        sb_rate_test = findViewById(R.id.sb_rate_test);
        rl_custom_rate_test = findViewById(R.id.rl_custom_rate_test);
        sb_custom_rate_test = findViewById(R.id.sb_custom_rate_test);
        ll_detect_interval = findViewById(R.id.ll_detect_interval);
        rl_one_minute = findViewById(R.id.rl_one_minute);
        iv_one_minute_right = findViewById(R.id.iv_one_minute_right);
        rl_five_minute = findViewById(R.id.rl_five_minute);
        iv_five_minute_right = findViewById(R.id.iv_five_minute_right);
        rl_ten_minute = findViewById(R.id.rl_ten_minute);
        iv_ten_minute_right = findViewById(R.id.iv_ten_minute_right);
        rl_half_hour = findViewById(R.id.rl_half_hour);
        iv_half_hour_right = findViewById(R.id.iv_half_hour_right);
        rl_one_hour = findViewById(R.id.rl_one_hour);
        iv_one_hour_right = findViewById(R.id.iv_one_hour_right);
        rl_two_hour = findViewById(R.id.rl_two_hour);
        iv_two_hour_right = findViewById(R.id.iv_two_hour_right);
        rl_bp_test = findViewById(R.id.rl_bp_test);
        sb_bp_test = findViewById(R.id.sb_bp_test);
        rl_custom_bp_test = findViewById(R.id.rl_custom_bp_test);
        sb_custom_bp_test = findViewById(R.id.sb_custom_bp_test);
        rl_spo2_test = findViewById(R.id.rl_spo2_test);
        sb_spo2_test = findViewById(R.id.sb_spo2_test);
        tv_spo2_test = findViewById(R.id.tv_spo2_test);
        ll_temperature = findViewById(R.id.ll_temperature);
        sb_temp_measure = findViewById(R.id.sb_temp_measure);
        rl_temp_adjust = findViewById(R.id.rl_temp_adjust);
        sb_temp_adjust = findViewById(R.id.sb_temp_adjust);
        rl_find_phone = findViewById(R.id.rl_find_phone);
        sb_find_phone = findViewById(R.id.sb_find_phone);
        rl_auto_incall = findViewById(R.id.rl_auto_incall);
        sb_auto_incall = findViewById(R.id.sb_auto_incall);
        rl_disconnect_reminder = findViewById(R.id.rl_disconnect_reminder);
        sb_disconnect_reminder = findViewById(R.id.sb_disconnect_reminder);
        rl_precision_sleep = findViewById(R.id.rl_precision_sleep);
        sb_precision_sleep = findViewById(R.id.sb_precision_sleep);
        rl_low_power = findViewById(R.id.rl_low_power);
        sb_low_power = findViewById(R.id.sb_low_power);
        rl_dual_slide = findViewById(R.id.rl_dual_slide);
        sb_dual_slide = findViewById(R.id.sb_dual_slide);
        rl_voice_assistant = findViewById(R.id.rl_voice_assistant);
        sb_voice_assistant = findViewById(R.id.sb_voice_assistant);
        rl_spo2_continuous = findViewById(R.id.rl_spo2_continuous);
        sb_spo2_continuous = findViewById(R.id.sb_spo2_continuous);
        rl_blood_sugar = findViewById(R.id.rl_blood_sugar);
        sb_blood_sugar = findViewById(R.id.sb_blood_sugar);
    }

    /**
     * Creates the handler, loads the unit, device and service label, turns the cached sync-switch
     * list into flags, and picks the SpO2 row label. It then shows a progress indicator and defers
     * the rest of setup to the handler.
     */
    private void initData() {
        handler = new MyHandler(this);
        isCelsius = SpUtil.getCelsius(getApplicationContext());
        devices = ((MyApplication) getApplication()).getMyDevices();
        // The service label is stored per device name and MAC. It later selects the BP path in the
        // custom BP listener and whether the night SpO2 state is read from the device.
        service = SpUtil.getConnectService(this, devices.getName(), devices.getMac());
        syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
        // A non-empty list means the device has reported its switch states. The loop maps each
        // type to its flag, and when a type appears more than once the later packet wins. Example:
        // packets [type 3 value 1, type 3 value 0] leave isBpSync false.
        if (syncSwitchItemPackets.size() > 0) {
            isSyncSwitch = true;
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                if (syncSwitchItemPacket.getSwitchType() == 2) {
                    // Only value 1 means on. Any other value, such as 0 or 2, sets the flag false.
                    // Types outside 2 to 8 are ignored.
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isRateSync = true;
                    } else {
                        isRateSync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 3) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isBpSync = true;
                    } else {
                        isBpSync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 4) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isSp2Sync = true;
                    } else {
                        isSp2Sync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 5) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isTempSync = true;
                    } else {
                        isTempSync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 6) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isTempAdjustSync = true;
                    } else {
                        isTempAdjustSync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 7) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isTempRateSync = true;
                    } else {
                        isTempRateSync = false;
                    }
                }
                if (syncSwitchItemPacket.getSwitchType() == 8) {
                    if (syncSwitchItemPacket.getSwitchValue() == 1) {
                        isGluSync = true;
                    } else {
                        isGluSync = false;
                    }
                }
            }
        } else {
            isSyncSwitch = false;
        }
        Logger.d(SwitchControlActivity.this, tag, "isSyncSwitch=" + isSyncSwitch + "\tisBpSync=" + isBpSync);
        // Picks the SpO2 row label. Device numbers listed in getFullSpo2Nums get the
        // automatic-test label. Any other number, or missing password data, gets the night-test
        // label.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            List<Integer> fullSpo2Nums = DeviceDataManager.getInstance().getFullSpo2Nums();
            if (fullSpo2Nums.contains(deviceNumber)) {
                tv_spo2_test.setText(getString(R.string.app_spo2_auto_test));
            } else {
                tv_spo2_test.setText(getString(R.string.app_spo2_night_test));
            }
        } else {
            tv_spo2_test.setText(getString(R.string.app_spo2_night_test));
        }
        // The indicator stays visible until checkConfirmPwd ends with dismissProgress, whatever
        // branch it takes.
        showProgress("");
        // Message what 1 is the only case MyHandler handles. It calls initData2 on the main thread
        // once the current onCreate pass is finished.
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds the screen from cached device data first, then registers for connection callbacks
     * that arrive later.
     */
    private void initData2() {
        checkConfirmPwd();
        addConnectStatusListener();
    }

    /**
     * Registers only for a connected device. Otherwise listener stays null and onDestroy skips the
     * removal.
     */
    private void addConnectStatusListener() {
        if (devices != null && devices.isConnect()) {
            String rssiStr = devices.getRssi();
            // An empty RSSI string becomes 0. Any other string is passed to Integer.parseInt.
            final DeviceInfoBean bean = new DeviceInfoBean(devices.getName(),
                    rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr), devices.getMac());
            listener = new ConnectListener() {
                @Override
                public void onBindError() {

                }

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                // Closes the tip, heart-rate temperature and temperature dialogs and shows the
                // disconnected toast. Unlike goScan it leaves the screen open.
                @Override
                public void onDisconnect() {
                    dismissTip();
                    dismissHrTempDialog();
                    dismissTempDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {
                    // Function support reports are only logged here. Row visibility was already
                    // decided from the cached data in checkConfirmPwd.
                    if (deviceFunction != null) {
                        Logger.d(SwitchControlActivity.this, tag, "onDeviceFunction-->" + deviceFunction.toString());
                    } else {
                        Logger.d(SwitchControlActivity.this, tag, "onDeviceFunction-->");
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting customSettingData) {
                    // A non-null report replaces the cached custom settings that every
                    // basic-setting listener rebuilds its writes from. The switches themselves are
                    // not redrawn.
                    if (customSettingData != null) {
                        Logger.d(SwitchControlActivity.this, tag, "onSwitchSetting-->" + customSettingData.toString());
                        DeviceDataManager.getInstance().setCustomSettingData(customSettingData);
                    } else {
                        Logger.d(SwitchControlActivity.this, tag, "onSwitchSetting-->");
                    }
                }

                @Override
                public void onChipType(int type) {
                    // Stores the reported chip type in the shared AppConstants field for other
                    // parts of the app to read.
                    AppConstants.deviceChipType = type;
                }
            };
            DeviceOptManager.getInstance(SwitchControlActivity.this).addConnectListener(bean, listener);
        }
    }

    /**
     * All work runs only when DeviceDataManager reports the device as confirmed. Otherwise rows
     * keep their layout visibility and only the progress indicator is dismissed.
     */
    private void checkConfirmPwd() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // rtkBp3 stays null when no function data exists, which leaves isBp3Fun false. The
            // same value is checked again when the custom BP row is chosen.
            EFunctionStatus rtkBp3 = deviceFunction != null ? deviceFunction.getRtkBp3() : null;
            if (rtkBp3 == EFunctionStatus.SUPPORT) {
                isBp3Fun = true;
            }
            Logger.d(SwitchControlActivity.this, tag, "checkStatus===1");
            // checkStatus settles the basic-setting rows and wear detection before the
            // function-dependent rows.
            checkStatus(customSettingData, pwdData);
            if (deviceFunction != null) {
                Logger.d(SwitchControlActivity.this, tag, "deviceFunction===" + deviceFunction.toString());
                EFunctionStatus spo2h = deviceFunction.getSpo2H();
                if (spo2h != null && spo2h == EFunctionStatus.SUPPORT) {
                    // The device's own night SpO2 state is read only on the VEP service, and only
                    // asynchronously. The stored preference is written to the device right after,
                    // regardless of service.
                    if (service.equals("service is VEP")) {
                        readSpo2Test();
                    }
                    boolean spo2Test = SpUtil.getSpo22Test(SwitchControlActivity.this);// 获取设置中的spo2状态
                    if (spo2Test) {// 开
                        spo2Flag = true;
                        sb_spo2_test.setChecked(true);
                        if (devices != null && devices.isConnect()) {
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                // The AllSetSetting arguments are fixed apart from the last, which
                                // is 1 here and 0 in the off branch. setSpo2Test gets flag true
                                // and isShowTip false, so a tip follows only for device numbers in
                                // the all-day list that report the detect open.
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 1);// 开启血氧设置
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            // goScan finishes the activity but does not return from this method,
                            // so the remaining rows are still evaluated.
                            goScan();
                        }
                    } else {
                        spo2Flag = false;
                        sb_spo2_test.setChecked(false);
                        if (devices != null && devices.isConnect()) {
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 0);
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            goScan();
                        }
                    }
                    rl_spo2_test.setVisibility(View.VISIBLE);
                } else {
                    rl_spo2_test.setVisibility(View.GONE);
                }
                // The BP switch is set again from the stored preference alone, without the
                // SUPPORT_OPEN condition used in checkStatus. Whatever this line sets is what the
                // switch shows after setup.
                boolean bpTest = SpUtil.getBpTest(SwitchControlActivity.this);
                if (bpTest) {
                    sb_bp_test.setChecked(true);
                } else {
                    sb_bp_test.setChecked(false);
                }
                // With sync data the device's type 3 value decides. Without it the stored custom
                // BP preference does. A change fires the BP listener, which writes only on the UK
                // service.
                if (isSyncSwitch) {
                    if (isBpSync) {
                        sb_custom_bp_test.setChecked(true);
                    } else {
                        sb_custom_bp_test.setChecked(false);
                    }
                } else {
                    boolean bpTest1 = SpUtil.getBpTest1(SwitchControlActivity.this);
                    if (bpTest1) {
                        sb_custom_bp_test.setChecked(true);
                    } else {
                        sb_custom_bp_test.setChecked(false);
                    }
                }
                EFunctionStatus temperatureMeasure = deviceFunction.getTemperatureMeasure();
                // With sync data the switches only mirror types 5 and 6, and the adjust row is
                // shown only when temperature is on. Without sync data the stored preferences are
                // sent to the device as a temperature packet, provided the device is connected and
                // confirmed.
                if (temperatureMeasure != null && temperatureMeasure == EFunctionStatus.SUPPORT) {
                    if (isSyncSwitch) {
                        if (isTempSync) {
                            sb_temp_measure.setChecked(true);
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            if (isTempAdjustSync) {
                                sb_temp_adjust.setChecked(true);
                            } else {
                                sb_temp_adjust.setChecked(false);
                            }
                        } else {
                            sb_temp_measure.setChecked(false);
                            rl_temp_adjust.setVisibility(View.GONE);
                            sb_temp_adjust.setChecked(false);
                        }
                    } else {
                        boolean tempTest1 = SpUtil.getTempTest1(SwitchControlActivity.this);
                        if (tempTest1) {
                            sb_temp_measure.setChecked(true);
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    rl_temp_adjust.setVisibility(View.VISIBLE);
                                    boolean tempTest2 = SpUtil.getTempTest2(SwitchControlActivity.this);
                                    if (tempTest2) {
                                        sb_temp_adjust.setChecked(true);
                                    } else {
                                        sb_temp_adjust.setChecked(false);
                                    }
                                    // The packet always carries show true here. Adjust comes from
                                    // the second stored preference, and the unit comes from
                                    // isCelsius.
                                    ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                                    applicationLayerTemperatureControlPacket.setShow(true);
                                    applicationLayerTemperatureControlPacket.setAdjust(tempTest2);
                                    applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                                    setTemp(applicationLayerTemperatureControlPacket);
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        } else {
                            sb_temp_measure.setChecked(false);
                            rl_temp_adjust.setVisibility(View.GONE);
                            sb_temp_adjust.setChecked(false);
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    rl_temp_adjust.setVisibility(View.GONE);
                                    // Temperature off is sent with adjust false, whatever the
                                    // stored adjust preference is.
                                    ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                                    applicationLayerTemperatureControlPacket.setShow(false);
                                    applicationLayerTemperatureControlPacket.setAdjust(false);
                                    applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                                    setTemp(applicationLayerTemperatureControlPacket);
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        }
                    }
                    ll_temperature.setVisibility(View.VISIBLE);
                } else {
                    ll_temperature.setVisibility(View.GONE);
                }
                EFunctionStatus lowPower = deviceFunction.getLowPower();
                if (lowPower != null && lowPower == EFunctionStatus.SUPPORT) {
                    // readLowPower answers asynchronously. It sets the low-power switch and
                    // attaches its own listener when the reply arrives.
                    readLowPower();
                    rl_low_power.setVisibility(View.VISIBLE);
                } else {
                    rl_low_power.setVisibility(View.GONE);
                }
                EFunctionStatus customHrDetect = deviceFunction.getCustomHrDetect();
                if (customHrDetect != null && customHrDetect == EFunctionStatus.SUPPORT) {
                    // The parameter packet states which of the six intervals the device accepts.
                    // Without it a default set is assumed in the else branch.
                    ApplicationLayerHrpParamsPacket hrpParamsPacket = DeviceOptManager.getInstance(SwitchControlActivity.this).getHrpParamsPacket();
                    if (hrpParamsPacket != null) {
                        oneMinute = hrpParamsPacket.getConsequentDetect();
                        fiveMinute = hrpParamsPacket.getFiveMinuteDetect();
                        tenMinute = hrpParamsPacket.getTenMinuteDetect();
                        halfHour = hrpParamsPacket.getHalfHourDetect();
                        oneHour = hrpParamsPacket.getOneHourDetect();
                        twoHour = hrpParamsPacket.getTwoHourDetect();
                        // Counts supported intervals. Example: five-minute and half-hour SUPPORT,
                        // the rest not, gives count 2 and the multi-interval branch.
                        if (oneMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (fiveMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (tenMinute == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (halfHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (oneHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (twoHour == DeviceFunctionStatus.SUPPORT) {
                            count++;
                        }
                        if (count == 0) {//没有一个是true
                            rl_custom_rate_test.setVisibility(View.GONE);
                        } else if (count == 1) { //只有一个true
                            // With a single supported interval, selectInterval becomes its length
                            // in minutes. Example: only halfHour supported gives 30.
                            if (oneMinute == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 1;
                            }
                            if (fiveMinute == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 5;
                            }
                            if (tenMinute == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 10;
                            }
                            if (halfHour == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 30;
                            }
                            if (oneHour == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 60;
                            }
                            if (twoHour == DeviceFunctionStatus.SUPPORT) {
                                selectInterval = 120;
                            }
                            // With sync data only the switch is set. Without it a stored 'on' is
                            // written to the device immediately, and readCustomHrDetect then
                            // fetches and resends the device's own state.
                            if (isSyncSwitch) {
                                if (isRateSync) {
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                }
                            } else {
                                boolean hrRetaTest2 = SpUtil.getHrRetaTest2(SwitchControlActivity.this);
                                if (hrRetaTest2) {
                                    setCustomHrDetect(true);
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                }
                                readCustomHrDetect();
                            }
                            rl_custom_rate_test.setVisibility(View.VISIBLE);
                        } else { //多个true
                            // Several intervals. A stored 'on' resends open with the current
                            // selectInterval. A stored 'off' shows only the rows of supported
                            // intervals and reads the device state.
                            if (isSyncSwitch) {
                                if (isRateSync) {
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                }
                            } else {
                                boolean hrRetaTest2 = SpUtil.getHrRetaTest2(SwitchControlActivity.this);
                                if (hrRetaTest2) {
                                    setCustomHrDetect(true);
                                    sb_custom_rate_test.setChecked(true);
                                } else {
                                    sb_custom_rate_test.setChecked(false);
                                    if (oneMinute == DeviceFunctionStatus.SUPPORT) {
                                        rl_one_minute.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_one_minute.setVisibility(View.GONE);
                                    }
                                    if (fiveMinute == DeviceFunctionStatus.SUPPORT) {
                                        rl_five_minute.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_five_minute.setVisibility(View.GONE);
                                    }
                                    if (tenMinute == DeviceFunctionStatus.SUPPORT) {
                                        rl_ten_minute.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_ten_minute.setVisibility(View.GONE);
                                    }
                                    if (halfHour == DeviceFunctionStatus.SUPPORT) {
                                        rl_half_hour.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_half_hour.setVisibility(View.GONE);
                                    }
                                    if (oneHour == DeviceFunctionStatus.SUPPORT) {
                                        rl_one_hour.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_one_hour.setVisibility(View.GONE);
                                    }
                                    if (twoHour == DeviceFunctionStatus.SUPPORT) {
                                        rl_two_hour.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_two_hour.setVisibility(View.GONE);
                                    }
                                    readCustomHrDetect();
                                }
                            }
                            rl_custom_rate_test.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No parameter packet. Every interval except one minute is treated as
                        // supported and count is forced to 5, so later toggles take the list path.
                        // The device state is read back only while isRateSync is false, which
                        // includes the case with no sync data.
                        oneMinute = DeviceFunctionStatus.UN_SUPPORT;
                        fiveMinute = DeviceFunctionStatus.SUPPORT;
                        tenMinute = DeviceFunctionStatus.SUPPORT;
                        halfHour = DeviceFunctionStatus.SUPPORT;
                        oneHour = DeviceFunctionStatus.SUPPORT;
                        twoHour = DeviceFunctionStatus.SUPPORT;
                        count = 5;
                        rl_one_minute.setVisibility(View.GONE);
                        rl_five_minute.setVisibility(View.VISIBLE);
                        rl_ten_minute.setVisibility(View.VISIBLE);
                        rl_half_hour.setVisibility(View.VISIBLE);
                        rl_one_hour.setVisibility(View.VISIBLE);
                        rl_two_hour.setVisibility(View.VISIBLE);
                        if (!isRateSync) {
                            readCustomHrDetect();
                        }
                    }
                } else {
                    rl_custom_rate_test.setVisibility(View.GONE);
                }
                // Custom BP row. The bp2 path reads the device state first. The bp3 path only sets
                // isBp3Fun, which sends the BP listener to setBp3Continuous.
                if (deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                    readCustomBp();
                    rl_custom_bp_test.setVisibility(View.VISIBLE);
                } else if (rtkBp3 == EFunctionStatus.SUPPORT) {
                    isBp3Fun = true;
                    rl_custom_bp_test.setVisibility(View.VISIBLE);
                } else {
                    rl_custom_bp_test.setVisibility(View.GONE);
                }
                EFunctionStatus spo2Continuous = deviceFunction.getSpo2Continuous();
                if (spo2Continuous != null && spo2Continuous == EFunctionStatus.SUPPORT) {
                    if (isSyncSwitch) {
                        if (isSp2Sync) {
                            sb_spo2_continuous.setChecked(true);
                        } else {
                            sb_spo2_continuous.setChecked(false);
                        }
                    } else {
                        // Without sync data the stored continuous SpO2 preference is written to
                        // the device in both directions. A failed write only shows a toast.
                        boolean spo2Test = SpUtil.getSpo2Test(SwitchControlActivity.this);
                        if (spo2Test) {
                            sb_spo2_continuous.setChecked(true);
                            setSpo2Continuous(true);
                        } else {
                            sb_spo2_continuous.setChecked(false);
                            setSpo2Continuous(false);
                        }
                    }
                    rl_spo2_continuous.setVisibility(View.VISIBLE);
                } else {
                    rl_spo2_continuous.setVisibility(View.GONE);
                }
                // Blood sugar has no stored preference. Without sync data the switch keeps its
                // layout default.
                EFunctionStatus glu = deviceFunction.getGlu();
                if (glu != null && glu == EFunctionStatus.SUPPORT) {
                    if (isSyncSwitch) {
                        if (isGluSync) {
                            sb_blood_sugar.setChecked(true);
                        } else {
                            sb_blood_sugar.setChecked(false);
                        }
                    }
                    rl_blood_sugar.setVisibility(View.VISIBLE);
                } else {
                    rl_blood_sugar.setVisibility(View.GONE);
                }
            } else {
                // No function data. The function-dependent rows are hidden, while the temperature
                // section and the low-power row keep their layout visibility.
                Logger.d(SwitchControlActivity.this, tag, "deviceFunction===null");
                rl_spo2_test.setVisibility(View.GONE);
                rl_custom_rate_test.setVisibility(View.GONE);
                rl_custom_bp_test.setVisibility(View.GONE);
                rl_spo2_continuous.setVisibility(View.GONE);
                rl_blood_sugar.setVisibility(View.GONE);
            }
        }
        dismissProgress();
    }

    /**
     * 获取状态，更新开关
     *
     * @param customSettingData 设置状态
     * @param pwdData           获取状态
     */
    private void checkStatus(SwitchSetting customSettingData, PwdInfo pwdData) {
        // Basic-setting rows are touched only when custom setting data exists. Wear detection at
        // the end runs from pwdData either way.
        if (customSettingData != null) {
            EFunctionStatus rate = customSettingData.getAutoHeartDetect();
            EFunctionStatus bp = customSettingData.getAutoBpDetect();
            EFunctionStatus phone = customSettingData.getFindPhoneUi();
            EFunctionStatus incall = customSettingData.getAutoIncall();
            EFunctionStatus disconnectRemind = customSettingData.getDisconnectRemind();
            EFunctionStatus precisionSleep = customSettingData.getPrecisionSleep();
            EFunctionStatus dualSlide = customSettingData.getDualSlide();
            EFunctionStatus voiceAssistant = customSettingData.getVoiceAssistant();
            Logger.d(SwitchControlActivity.this, tag, "rate=" + rate + "\tcustomSettingData=" + customSettingData.toString());
            // The row is shown for SUPPORT, SUPPORT_OPEN or SUPPORT_CLOSE. The switch is on only
            // when the stored preference is on and the device reports SUPPORT_OPEN. Example:
            // preference on and device SUPPORT_CLOSE gives a visible, unchecked switch.
            if (rate != null && (rate == EFunctionStatus.SUPPORT || rate == EFunctionStatus.SUPPORT_OPEN || rate == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean hrRetaTest1 = SpUtil.getHrRetaTest1(SwitchControlActivity.this);
                if (hrRetaTest1 && rate == EFunctionStatus.SUPPORT_OPEN) {
                    sb_rate_test.setChecked(true);
                } else {
                    sb_rate_test.setChecked(false);
                }
                rl_rate_test.setVisibility(View.VISIBLE);
            } else {
                rl_rate_test.setVisibility(View.GONE);
            }
            if (bp != null && (bp == EFunctionStatus.SUPPORT || bp == EFunctionStatus.SUPPORT_OPEN || bp == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean bpTest = SpUtil.getBpTest(SwitchControlActivity.this);
                if (bpTest && bp == EFunctionStatus.SUPPORT_OPEN) {
                    sb_bp_test.setChecked(true);
                } else {
                    sb_bp_test.setChecked(false);
                }
                rl_bp_test.setVisibility(View.VISIBLE);
            } else {
                rl_bp_test.setVisibility(View.GONE);
            }
            // Find phone, like precision sleep, is hidden only for UNSUPPORT. Any other value,
            // null included, shows the row, checked only for SUPPORT_OPEN.
            if (phone == EFunctionStatus.UNSUPPORT) {
                rl_find_phone.setVisibility(View.GONE);
            } else {
                if (phone == EFunctionStatus.SUPPORT_OPEN) {
                    sb_find_phone.setChecked(true);
                } else {
                    sb_find_phone.setChecked(false);
                }
                rl_find_phone.setVisibility(View.VISIBLE);
            }
            // Auto in-call has no stored preference. The device value alone decides the switch.
            if (incall != null && (incall == EFunctionStatus.SUPPORT || incall == EFunctionStatus.SUPPORT_OPEN || incall == EFunctionStatus.SUPPORT_CLOSE)) {
                if (incall == EFunctionStatus.SUPPORT_OPEN) {
                    sb_auto_incall.setChecked(true);
                } else {
                    sb_auto_incall.setChecked(false);
                }
                rl_auto_incall.setVisibility(View.VISIBLE);
            } else {
                rl_auto_incall.setVisibility(View.GONE);
            }
            if (disconnectRemind == EFunctionStatus.UNSUPPORT) {
                rl_disconnect_reminder.setVisibility(View.GONE);
            } else {
                // The disconnect reminder also depends on the device number, so without password
                // data the row is hidden.
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    int deviceId = pwdInfo.getDeviceNumber();
                    List<Integer> v19Num = Arrays.asList(AppConstants.V19Num);
                    // Device numbers in AppConstants.V19Num or V09SNum get no row, and
                    // SUPPORT_CLOSE is written into customSettingData. The voice-assistant write
                    // later in this method copies that field, so it sends the reminder as closed.
                    if (v19Num.contains(deviceId)) {
                        rl_disconnect_reminder.setVisibility(View.GONE);
                        customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        List<Integer> v09sNum = Arrays.asList(AppConstants.V09SNum);
                        if (v09sNum.contains(deviceId)) {
                            rl_disconnect_reminder.setVisibility(View.GONE);
                            customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                        } else {
                            if (disconnectRemind == EFunctionStatus.SUPPORT_OPEN) {
                                sb_disconnect_reminder.setChecked(true);
                            } else {
                                sb_disconnect_reminder.setChecked(false);
                            }
                            rl_disconnect_reminder.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rl_disconnect_reminder.setVisibility(View.GONE);
                }
            }
            if (precisionSleep == EFunctionStatus.UNSUPPORT) {
                rl_precision_sleep.setVisibility(View.GONE);
            } else {
                if (precisionSleep == EFunctionStatus.SUPPORT_OPEN) {
                    sb_precision_sleep.setChecked(true);
                } else {
                    sb_precision_sleep.setChecked(false);
                }
                rl_precision_sleep.setVisibility(View.VISIBLE);
            }
            // Shown for the three support states, but checked from the stored page-turn preference
            // alone, not from the device value.
            if (dualSlide != null && (dualSlide == EFunctionStatus.SUPPORT || dualSlide == EFunctionStatus.SUPPORT_OPEN || dualSlide == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean turnPagesTest = SpUtil.getTurnPagesTest(SwitchControlActivity.this);
                if (turnPagesTest) {
                    sb_dual_slide.setChecked(true);
                } else {
                    sb_dual_slide.setChecked(false);
                }
                rl_dual_slide.setVisibility(View.VISIBLE);
            } else {
                rl_dual_slide.setVisibility(View.GONE);
            }
            // Hidden for sub-users or UNSUPPORT. Otherwise the stored preference is written to the
            // device at once, as a full SwitchSetting whose other fields come from
            // customSettingData.
            if (UserManager.getInstance(SwitchControlActivity.this).isSubUser() || voiceAssistant == EFunctionStatus.UNSUPPORT) {
                rl_voice_assistant.setVisibility(View.GONE);
            } else {
                boolean voiceAssistantTest = SpUtil.getVoiceAssistantTest(SwitchControlActivity.this);
                if (voiceAssistantTest) {
                    sb_voice_assistant.setChecked(true);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            if (customSettingData != null) {
                                // CustomSetting takes every basic field together, so each write
                                // rebuilds the whole setting from cached data and changes only
                                // what its caller overrides. Metric system and 24-hour format come
                                // from the phone. Heart-rate and BP detection become booleans that
                                // are true only for SUPPORT_OPEN.
                                CustomSetting customSetting = new CustomSetting(true,
                                        SpUtil.getMertricSystem(getApplicationContext()),
                                        PhoneSystemUtil.is24Hour(getApplicationContext()),
                                        customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                        customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                        customSettingData.getSportOverRemain(),
                                        customSettingData.getVoiceBpHeart(),
                                        customSettingData.getFindPhoneUi(),
                                        customSettingData.getSecondsWatch(),
                                        customSettingData.getLowSpo2hRemain(),
                                        customSettingData.getSkin(),
                                        customSettingData.getAutoIncall(),
                                        customSettingData.getAutoHrv(),
                                        customSettingData.getDisconnectRemind(),
                                        customSettingData.getSOS(),
                                        customSettingData.getPrecisionSleep());
                                // Auto-lock, dual slide and voice assistant are not constructor
                                // arguments, so they are copied onto the objects one by one. Here
                                // voice assistant is set to SUPPORT_OPEN.
                                customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                                switchSetting.setDualSlide(customSettingData.getDualSlide());
                                switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_OPEN);
                                Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-005");
                                // No special tip flag is set, so on success setCustomSetting only
                                // refreshes the cached settings.
                                setCustomSetting(switchSetting, true, false, false, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                } else {
                    sb_voice_assistant.setChecked(false);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            if (customSettingData != null) {
                                // Same rebuild as the 'on' branch, except that voice assistant is
                                // sent as SUPPORT_CLOSE.
                                CustomSetting customSetting = new CustomSetting(true,
                                        SpUtil.getMertricSystem(getApplicationContext()),
                                        PhoneSystemUtil.is24Hour(getApplicationContext()),
                                        customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                        customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                        customSettingData.getSportOverRemain(),
                                        customSettingData.getVoiceBpHeart(),
                                        customSettingData.getFindPhoneUi(),
                                        customSettingData.getSecondsWatch(),
                                        customSettingData.getLowSpo2hRemain(),
                                        customSettingData.getSkin(),
                                        customSettingData.getAutoIncall(),
                                        customSettingData.getAutoHrv(),
                                        customSettingData.getDisconnectRemind(),
                                        customSettingData.getSOS(),
                                        customSettingData.getPrecisionSleep());
                                customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                                switchSetting.setDualSlide(customSettingData.getDualSlide());
                                switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_CLOSE);
                                Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-006");
                                setCustomSetting(switchSetting, true, false, false, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                }
                rl_voice_assistant.setVisibility(View.VISIBLE);
            }
        }
        if (pwdData != null) {
            // Wear detection comes from pwdData, not from the custom settings. Whenever the row is
            // visible and the device is connected and confirmed, the resolved state is written
            // back with setWeareTest.
            EFunctionStatus status = pwdData.getWearDetectFunction();
            Logger.d(SwitchControlActivity.this, tag, "pwdData status=" + status);
            if (status != null && (status == EFunctionStatus.SUPPORT
                    || status == EFunctionStatus.SUPPORT_OPEN || status == EFunctionStatus.SUPPORT_CLOSE)) {
                boolean wearTest = SpUtil.getWearTest(SwitchControlActivity.this);
                // On only when the stored preference is on and pwdData reports SUPPORT_OPEN.
                // Example: a stored 'off' with SUPPORT_OPEN reported sends a close request to the
                // device.
                if (wearTest && status == EFunctionStatus.SUPPORT_OPEN) {
                    sb_weare_test.setChecked(true);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            setWeareTest(true, true);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                } else {
                    sb_weare_test.setChecked(false);
                    if (devices != null && devices.isConnect()) {
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            setWeareTest(false, true);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        goScan();
                    }
                }
                rl_weare_test.setVisibility(View.VISIBLE);
            } else {
                Logger.d(SwitchControlActivity.this, tag, "pwdData=null");
                rl_weare_test.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the back button, the switch listeners and the interval rows. The sync-switch
     * listener set on UkOptManager here is cleared in onDestroy.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        setSwitchListener();
        rl_one_minute.setOnClickListener(this);
        rl_five_minute.setOnClickListener(this);
        rl_ten_minute.setOnClickListener(this);
        rl_half_hour.setOnClickListener(this);
        rl_one_hour.setOnClickListener(this);
        rl_two_hour.setOnClickListener(this);
        UkOptManager.getInstance(SwitchControlActivity.this).setSyncSwitchListener(new DeviceSyncSwitchListener() {
            @Override
            public void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> packets) {
                // Device-pushed changes only move the switches. Because the listeners are
                // attached, each change fires them, which stores preferences and writes the same
                // state back where the listener does so. Type 7 has no switch here.
                if (packets.size() > 0) {
                    for (int i = 0; i < packets.size(); i++) {
                        ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = packets.get(i);
                        if (syncSwitchItemPacket.getSwitchType() == 2) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_custom_rate_test.setChecked(true);
                            } else {
                                sb_custom_rate_test.setChecked(false);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 3) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_custom_bp_test.setChecked(true);
                            } else {
                                sb_custom_bp_test.setChecked(false);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 4) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_spo2_continuous.setChecked(true);
                            } else {
                                sb_spo2_continuous.setChecked(false);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 5) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_temp_measure.setChecked(true);
                            } else {
                                sb_temp_measure.setChecked(false);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 6) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_temp_adjust.setChecked(true);
                            } else {
                                sb_temp_adjust.setChecked(false);
                            }
                        }
                        if (syncSwitchItemPacket.getSwitchType() == 8) {
                            if (syncSwitchItemPacket.getSwitchValue() == 1) {
                                sb_blood_sugar.setChecked(true);
                            } else {
                                sb_blood_sugar.setChecked(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Detaches switch listeners so that setChecked can change switches without writing to the
     * device.
     */
    private void clearSwitchListener() {
        sb_weare_test.setOnCheckedChangeListener(null);
        sb_rate_test.setOnCheckedChangeListener(null);
        sb_custom_rate_test.setOnCheckedChangeListener(null);
        sb_bp_test.setOnCheckedChangeListener(null);
        sb_custom_bp_test.setOnClickListener(null);
        sb_spo2_test.setOnCheckedChangeListener(null);
        sb_find_phone.setOnCheckedChangeListener(null);
        sb_auto_incall.setOnCheckedChangeListener(null);
        sb_disconnect_reminder.setOnCheckedChangeListener(null);
        sb_precision_sleep.setOnCheckedChangeListener(null);
        sb_low_power.setOnCheckedChangeListener(null);
        sb_temp_measure.setOnCheckedChangeListener(null);
        sb_temp_adjust.setOnCheckedChangeListener(null);
        sb_dual_slide.setOnCheckedChangeListener(null);
        sb_voice_assistant.setOnCheckedChangeListener(null);
        sb_spo2_continuous.setOnCheckedChangeListener(null);
    }

    private void setSwitchListener() {
        // Every listener in this method follows one pattern. It stores the preference where one
        // exists and re-reads the device from MyApplication. Without a connection goScan closes
        // the screen, and without confirmation a failure toast is shown. Only then does it write.
        sb_weare_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is stored before the connection check, so the choice is kept even
                // when no write is attempted.
                SpUtil.setWearTest(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        setWeareTest(isChecked, true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setHrRetaTest1(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            // Only the automatic heart-rate argument takes the new value. Every
                            // other field comes from the cached settings, so a stale cache would
                            // be written back as is.
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    isChecked,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-007");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        // Custom heart rate. It checks connection but not confirmation. Turning it on sends an
        // interval, and turning it off also closes the features that depend on it.
        sb_custom_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setHrRetaTest2(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (isChecked) {
                        // With one supported interval the preset selectInterval is sent at once
                        // and the list stays hidden.
                        if (count == 1) {
                            setCustomHrDetect(true);
                        } else {
                            ll_detect_interval.setVisibility(View.VISIBLE);
                            // A valid selectInterval is sent as is. It falls outside the six
                            // values only after readCustomHrDetect stored 0. Device numbers in
                            // AppConstants.V08ProNum then fall back to 30 with the half-hour tick,
                            // while others get a toast asking for a choice and nothing is written.
                            if (selectInterval == 1 || selectInterval == 5 || selectInterval == 10 || selectInterval == 30 || selectInterval == 60 || selectInterval == 120) {
                                setCustomHrDetect(true);
                            } else {
                                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                if (pwdData != null) {
                                    int deviceNumber = pwdData.getDeviceNumber();
                                    List<Integer> v08ProNum = Arrays.asList(AppConstants.V08ProNum);
                                    if (v08ProNum.contains(deviceNumber)) {
                                        selectInterval = 30;
                                        iv_one_minute_right.setVisibility(View.INVISIBLE);
                                        iv_five_minute_right.setVisibility(View.INVISIBLE);
                                        iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                        iv_half_hour_right.setVisibility(View.VISIBLE);
                                        iv_one_hour_right.setVisibility(View.INVISIBLE);
                                        iv_two_hour_right.setVisibility(View.INVISIBLE);
                                        setCustomHrDetect(true);
                                    } else {
                                        showInfoToast(getString(R.string.app_choose_hr_detect));
                                    }
                                } else {
                                    showInfoToast(getString(R.string.app_choose_hr_detect));
                                }
                            }
                        }
                    } else {
                        // Turning heart rate off also turns off dependent features. When
                        // temperature is supported, tempFlag says it is on and the device is not
                        // bp3, the temperature switch is unchecked. That fires its listener, which
                        // sends show false, and a dialog explains the link.
                        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        if (deviceFunction != null) {
                            if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                if (tempFlag) {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                    if (!isBp3Fun) {
                                        //关闭温度和温度校准
                                        sb_temp_measure.setChecked(false);
                                        rl_temp_adjust.setVisibility(View.GONE);
                                        showHrTempDialog();
                                    }
                                } else {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                }
                            } else {
                                ll_detect_interval.setVisibility(View.GONE);
                                setCustomHrDetect(false);
                            }
                            // On bp2 devices custom BP closes together with heart rate, and the BP
                            // switch is unchecked to match. That uncheck fires the BP listener,
                            // which on the UK service sends the close again.
                            if (!isBp3Fun && deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                                ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                packet.setOpen(false);
                                setCustomBpControl(packet);
                                sb_custom_bp_test.setChecked(false);
                            }
                        } else {
                            // No function data: only heart rate itself is closed.
                            ll_detect_interval.setVisibility(View.GONE);
                            setCustomHrDetect(false);
                        }
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setBpTest(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            // Only the automatic BP argument takes the new value. The rest is
                            // copied from the cached settings, with heart rate as a SUPPORT_OPEN
                            // boolean.
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    isChecked,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-008");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        // Acts only on the UK service. On any other service the toggle moves the switch but
        // changes neither preference nor device.
        sb_custom_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (service.equals("service is UK")) {
                    SpUtil.setBpTest1(SwitchControlActivity.this, isChecked);
                    DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (isChecked) {
                        // On non-bp3 devices custom BP needs custom heart rate, so that switch is
                        // turned on first, firing its listener. The BP dialog shows when the
                        // function data still marks BP unsupported, and then BP and private BP are
                        // marked supported on the returned DeviceFunction.
                        if (!isBp3Fun) {
                            if (!sb_custom_rate_test.isChecked()) {
                                sb_custom_rate_test.setChecked(true);
                            }
                            if (deviceFunction != null) {
                                if (deviceFunction.getBp() == EFunctionStatus.UNSUPPORT) {
                                    showBpDialog();
                                }
                                deviceFunction.setBp(EFunctionStatus.SUPPORT);
                                deviceFunction.setPrivateBp(EFunctionStatus.SUPPORT);
                            }
                        } else {
                            // On bp3 devices the dialog shows whenever the startup sync data did
                            // not report BP as already on.
                            if (!isBpSync) {
                                showBpDialog();
                            }
                        }
                    } else {
                        // Turning off marks BP and private BP unsupported on the function data, so
                        // the next on-toggle shows the BP dialog again on non-bp3 devices.
                        if (deviceFunction != null) {
                            deviceFunction.setBp(EFunctionStatus.UNSUPPORT);
                            deviceFunction.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                    }
                    if (isBp3Fun) {
                        setBp3Continuous(isChecked);
                    } else {
                        ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                        packet.setOpen(isChecked);
                        setCustomBpControl(packet);
                    }
                }
            }
        });
        sb_spo2_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setSpo22Test(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // The last argument follows the switch: 1 for on, 0 for off. isShowTip is
                        // true, so turning it on shows a tip even for devices outside the all-day
                        // list.
                        AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, isChecked ? 1 : 0);
                        setSpo2Test(allSetSetting, true, true);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_temp_measure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTempTest1(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // On: the adjust row is shown and show true is sent with the current
                        // adjust switch. On non-bp3 devices custom heart rate is also switched on
                        // and the temperature dialog appears. Off: the row is hidden and show
                        // false is sent.
                        if (isChecked) {
                            rl_temp_adjust.setVisibility(View.VISIBLE);
                            ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                            applicationLayerTemperatureControlPacket.setShow(true);
                            applicationLayerTemperatureControlPacket.setAdjust(sb_temp_adjust.isChecked());
                            applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                            setTemp(applicationLayerTemperatureControlPacket);
                            if (!isBp3Fun) {
                                if (!sb_custom_rate_test.isChecked()) {
                                    sb_custom_rate_test.setChecked(true);
                                }
                                showTempDialog();
                            }
                        } else {
                            rl_temp_adjust.setVisibility(View.GONE);
                            ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                            applicationLayerTemperatureControlPacket.setShow(false);
                            applicationLayerTemperatureControlPacket.setAdjust(sb_temp_adjust.isChecked());
                            applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                            setTemp(applicationLayerTemperatureControlPacket);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_temp_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTempTest2(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                        // The adjust write keeps the current display state taken from the
                        // temperature switch.
                        applicationLayerTemperatureControlPacket.setShow(sb_temp_measure.isChecked());
                        applicationLayerTemperatureControlPacket.setAdjust(isChecked);
                        applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                        setTemp(applicationLayerTemperatureControlPacket);
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_find_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-009");
                            setCustomSetting(switchSetting, true, false, false, isChecked);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_auto_incall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-010");
                            // isAutoInCall is true in both directions, so every successful change
                            // shows the auto in-call toast.
                            setCustomSetting(switchSetting, true, true, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_disconnect_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-011");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_precision_sleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-012");
                            // showPrecisionTip follows isChecked, so the precision-sleep tip
                            // appears only when it is turned on.
                            setCustomSetting(switchSetting, true, false, isChecked, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        // No preference and no confirmation check. setLowPower writes directly through
        // VPOperateManager.
        sb_low_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    setLowPower(isChecked);
                } else {
                    goScan();
                }
            }
        });
        sb_dual_slide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setTurnPagesTest(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            // Dual slide is not a constructor argument, so the new value goes onto
                            // the SwitchSetting after construction.
                            switchSetting.setDualSlide(isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                            switchSetting.setVoiceAssistant(settingData.getVoiceAssistant());
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-013");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        sb_voice_assistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.setVoiceAssistantTest(SwitchControlActivity.this, isChecked);
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (settingData != null) {
                            CustomSetting customSetting = new CustomSetting(true,
                                    SpUtil.getMertricSystem(getApplicationContext()),
                                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                                    settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                                    settingData.getSportOverRemain(),
                                    settingData.getVoiceBpHeart(),
                                    settingData.getFindPhoneUi(),
                                    settingData.getSecondsWatch(),
                                    settingData.getLowSpo2hRemain(),
                                    settingData.getSkin(),
                                    settingData.getAutoIncall(),
                                    settingData.getAutoHrv(),
                                    settingData.getDisconnectRemind(),
                                    settingData.getSOS(),
                                    settingData.getPrecisionSleep());
                            customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                            SwitchSetting switchSetting = new SwitchSetting(customSetting);
                            switchSetting.setDualSlide(settingData.getDualSlide());
                            // Voice assistant is set after construction as SUPPORT_OPEN or
                            // SUPPORT_CLOSE. The other fields are copied from the cache.
                            switchSetting.setVoiceAssistant(isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                            Logger.d(SwitchControlActivity.this, tag, "setCustomSetting-014");
                            setCustomSetting(switchSetting, true, false, false, false);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    goScan();
                }
            }
        });
        // No connection check. The dialog appears before the write when turning on, and
        // setSpo2Continuous reports failure by toast.
        sb_spo2_continuous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d(SwitchControlActivity.this, tag, "isChecked=" + isChecked);
                SpUtil.setSpo2Test(SwitchControlActivity.this, isChecked);
                if (isChecked) {
                    showSpo2ContinDialog();
                }
                setSpo2Continuous(isChecked);
            }
        });
        // Neither a preference nor a connection check. On success setGluContinuous updates sync
        // type 8.
        sb_blood_sugar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGluContinuous(isChecked);
            }
        });
    }

    /**
     * Shows the disconnected toast and finishes the activity. Callers keep running after it
     * returns.
     */
    private void goScan() {
        showInfoToast(getString(R.string.app_device_unconnect));
        finish();
    }

    /**
     * The device is re-read from MyApplication on each click. Each interval row records its
     * minutes, moves the tick to itself and sends an open request with that interval, whatever the
     * custom heart-rate switch shows. A disconnected device closes the screen instead.
     */
    @Override
    public void onClick(View v) {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_one_minute:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 1;
                    iv_one_minute_right.setVisibility(View.VISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_five_minute:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 5;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.VISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_ten_minute:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 10;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.VISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_half_hour:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 30;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.VISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_one_hour:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 60;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.VISIBLE);
                    iv_two_hour_right.setVisibility(View.INVISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
            case R.id.rl_two_hour:
                if (devices != null && devices.isConnect()) {
                    selectInterval = 120;
                    iv_one_minute_right.setVisibility(View.INVISIBLE);
                    iv_five_minute_right.setVisibility(View.INVISIBLE);
                    iv_ten_minute_right.setVisibility(View.INVISIBLE);
                    iv_half_hour_right.setVisibility(View.INVISIBLE);
                    iv_one_hour_right.setVisibility(View.INVISIBLE);
                    iv_two_hour_right.setVisibility(View.VISIBLE);
                    setCustomHrDetect(true);
                } else {
                    goScan();
                }
                break;
        }
    }

    /**
     * Removes what this screen registered: the connect listener, the sync-switch listener and any
     * pending handler message, so a message 1 that has not yet run is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            DeviceOptManager.getInstance(SwitchControlActivity.this).removeConnectListener(listener);
        }
        UkOptManager.getInstance(SwitchControlActivity.this).setSyncSwitchListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Raw write status for VPOperateManager calls that take this activity as the write response.
     * It is only logged, and success is judged in the data listeners.
     */
    @Override
    public void onResponse(int code) {
        Logger.i(SwitchControlActivity.this, tag, "write status=" + code);
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a closed
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SwitchControlActivity> reference;

        MyHandler(SwitchControlActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SwitchControlActivity activity = reference.get();
            // Only what 1 is handled. It runs the deferred initData2 on the main thread.
            switch (msg.what) {
                case 1:
                    activity.initData2();
                    break;
            }
        }
    }

    /**
     * Each dialog is created once and reused. Its text is set on every call, and show is skipped
     * while the activity is finishing or the dialog is already visible, so repeated calls never
     * stack copies.
     */
    private void showHrTempDialog() {
        if (hrTempDialog == null) {
            hrTempDialog = new TipDialog(SwitchControlActivity.this);
            hrTempDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHrTempDialog();
                }
            });
        }
        hrTempDialog.setContent(getString(R.string.app_hr_temp_des));
        if (!SwitchControlActivity.this.isFinishing()) {
            if (!hrTempDialog.isShowing()) {
                hrTempDialog.show();
            }
        }
    }

    private void dismissHrTempDialog() {
        if (hrTempDialog != null && hrTempDialog.isShowing()) {
            hrTempDialog.dismiss();
        }
    }

    /**
     * The dialog text depends on isCelsius. Its button closes the dialog and then shows a toast.
     */
    private void showTempDialog() {
        if (tempDialog == null) {
            tempDialog = new TipDialog2(SwitchControlActivity.this);
            tempDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTempDialog();
                    showInfoToast(getString(R.string.app_hr_temp_des2));
                }
            });
        }
        if (isCelsius) {
            tempDialog.setContent(getString(R.string.app_temp_des));
        } else {
            tempDialog.setContent(getString(R.string.app_temp_des2));
        }
        if (!SwitchControlActivity.this.isFinishing()) {
            if (!tempDialog.isShowing()) {
                tempDialog.show();
            }
        }
    }

    private void dismissTempDialog() {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.dismiss();
        }
    }

    /**
     * Same reuse rule as the other dialogs. The button only dismisses it.
     */
    private void showBpDialog() {
        if (bpDialog == null) {
            bpDialog = new TipDialog(SwitchControlActivity.this);
            bpDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
        }
        bpDialog.setContent(getString(R.string.app_bp_data_hint));
        if (!SwitchControlActivity.this.isFinishing()) {
            if (!bpDialog.isShowing()) {
                bpDialog.show();
            }
        }
    }

    private void dismissBpDialog() {
        if (bpDialog != null && bpDialog.isShowing()) {
            bpDialog.dismiss();
        }
    }

    /**
     * Shown when continuous SpO2 is turned on, before the write result is known.
     */
    private void showSpo2ContinDialog() {
        if (spo2ContinuousDialog == null) {
            spo2ContinuousDialog = new TipDialog(SwitchControlActivity.this);
            spo2ContinuousDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSpo2ContinDialog();
                }
            });
        }
        spo2ContinuousDialog.setContent(getString(R.string.app_spo2_continuous_pro2));
        if (!SwitchControlActivity.this.isFinishing()) {
            if (!spo2ContinuousDialog.isShowing()) {
                spo2ContinuousDialog.show();
            }
        }
    }

    private void dismissSpo2ContinDialog() {
        if (spo2ContinuousDialog != null && spo2ContinuousDialog.isShowing()) {
            spo2ContinuousDialog.dismiss();
        }
    }

    /**
     * Reads the temperature setting, records tempFlag and adjustFlag, and sets both switches with
     * their listeners detached, so the update is not echoed back as a write. onSuccess and onFail
     * do nothing.
     */
    private void readTemp() {
        DeviceOptManager.getInstance(getApplicationContext()).readTemperatureSetting(new TemperatureSettingListener() {
            @Override
            public void onSetting(ApplicationLayerTemperatureControlPacket packet) {
                if (packet != null) {
                    Logger.i(SwitchControlActivity.this, tag, "packet = " + packet.toString());
                    sb_temp_measure.setOnCheckedChangeListener(null);
                    sb_temp_adjust.setOnCheckedChangeListener(null);
                    tempFlag = packet.isShow();
                    adjustFlag = packet.isAdjust();//是否开启温度校准
                    if (tempFlag) {
                        sb_temp_measure.setChecked(true);
                        rl_temp_adjust.setVisibility(View.VISIBLE);
                    } else {
                        sb_temp_measure.setChecked(false);
                        rl_temp_adjust.setVisibility(View.GONE);
                    }
                    if (adjustFlag) {
                        sb_temp_adjust.setChecked(true);
                    } else {
                        sb_temp_adjust.setChecked(false);
                    }
                    // The replacement listeners send the same packets as those in
                    // setSwitchListener but store no TempTest preferences.
                    sb_temp_measure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    if (isChecked) {
                                        rl_temp_adjust.setVisibility(View.VISIBLE);
                                        ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                                        applicationLayerTemperatureControlPacket.setShow(true);
                                        applicationLayerTemperatureControlPacket.setAdjust(sb_temp_adjust.isChecked());
                                        applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                                        setTemp(applicationLayerTemperatureControlPacket);
                                        if (!isBp3Fun) {
                                            if (!sb_custom_rate_test.isChecked()) {
                                                sb_custom_rate_test.setChecked(true);
                                            }
                                            showTempDialog();
                                        }
                                    } else {
                                        rl_temp_adjust.setVisibility(View.GONE);
                                        ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                                        applicationLayerTemperatureControlPacket.setShow(false);
                                        applicationLayerTemperatureControlPacket.setAdjust(sb_temp_adjust.isChecked());
                                        applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                                        setTemp(applicationLayerTemperatureControlPacket);
                                    }
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                    sb_temp_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices != null && devices.isConnect()) {
                                if (DeviceDataManager.getInstance().isConfirmed()) {
                                    ApplicationLayerTemperatureControlPacket applicationLayerTemperatureControlPacket = new ApplicationLayerTemperatureControlPacket();
                                    applicationLayerTemperatureControlPacket.setShow(sb_temp_measure.isChecked());
                                    applicationLayerTemperatureControlPacket.setAdjust(isChecked);
                                    applicationLayerTemperatureControlPacket.setCelsiusUnit(isCelsius);
                                    setTemp(applicationLayerTemperatureControlPacket);
                                } else {
                                    showInfoToast(getString(R.string.app_setting_fail));
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Success records the packet's states in tempFlag and adjustFlag and in sync types 5 (show)
     * and 6 (adjust), then hands the list back. Failure only shows a toast, and the switch keeps
     * the user's choice.
     */
    private void setTemp(final ApplicationLayerTemperatureControlPacket packet) {
        DeviceOptManager.getInstance(getApplicationContext()).setTemperatureSetting(packet, new TemperatureSettingListener() {
            @Override
            public void onSetting(ApplicationLayerTemperatureControlPacket packet) {

            }

            @Override
            public void onSuccess() {
                tempFlag = packet.isShow();
                adjustFlag = packet.isAdjust();
                for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                    ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                    if (syncSwitchItemPacket.getSwitchType() == 5) {
                        if (packet.isShow()) {
                            syncSwitchItemPacket.setSwitchValue(1);
                        } else {
                            syncSwitchItemPacket.setSwitchValue(0);
                        }
                    }
                    if (syncSwitchItemPacket.getSwitchType() == 6) {
                        if (packet.isAdjust()) {
                            syncSwitchItemPacket.setSwitchValue(1);
                        } else {
                            syncSwitchItemPacket.setSwitchValue(0);
                        }
                    }
                }
                DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
            }

            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    /**
     * Reads the device's night SpO2 auto-detect state and sets the switch with its listener
     * detached. The new listener skips the connection check and writes with isShowTip false.
     */
    private void readSpo2Test() {
        VPOperateManager.getMangerInstance(getApplicationContext()).readSpo2hAutoDetect(SwitchControlActivity.this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(SwitchControlActivity.this, tag, "allSetData = " + allSetData.toString());
                    sb_spo2_test.setOnCheckedChangeListener(null);
                    if (allSetData.getIsOpen() == 1) {
                        spo2Flag = true;
                        sb_spo2_test.setChecked(true);
                    } else {
                        spo2Flag = false;
                        sb_spo2_test.setChecked(false);
                    }
                    sb_spo2_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SpUtil.setSpo22Test(SwitchControlActivity.this, isChecked);
                            if (DeviceDataManager.getInstance().isConfirmed()) {
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, isChecked ? 1 : 0);
                                setSpo2Test(allSetSetting, true, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * readState 1 is success, and the low-power tip follows only when turning on. Any other state
     * shows a failure toast, and a null reply shows nothing.
     */
    private void setLowPower(final boolean flag) {
        VPOperateManager.getMangerInstance(getApplicationContext()).settingLowpower(SwitchControlActivity.this, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                if (lowPowerData != null) {
                    if (lowPowerData.getReadState() == 1) {
                        if (flag) {
                            showTipDialog(getString(R.string.app_low_power_des));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        }, flag);
    }

    /**
     * The manager call answers synchronously with a boolean. true updates sync type 4 to match
     * enable, and false only shows a toast.
     */
    private void setSpo2Continuous(boolean enable) {
        if (DeviceOptManager.getInstance(SwitchControlActivity.this).setSpo2Continuous(enable, 10)) {
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                if (syncSwitchItemPacket.getSwitchType() == 4) {
                    if (enable) {
                        syncSwitchItemPacket.setSwitchValue(1);
                    } else {
                        syncSwitchItemPacket.setSwitchValue(0);
                    }
                }
            }
            DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Sets the low-power switch from openState 1 with the listener detached. The new listener
     * calls setLowPower with no connection check.
     */
    private void readLowPower() {
        VPOperateManager.getMangerInstance(getApplicationContext()).readLowPower(SwitchControlActivity.this, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                if (lowPowerData != null) {
                    sb_low_power.setOnCheckedChangeListener(null);
                    if (lowPowerData.getOpenState() == 1) {
                        sb_low_power.setChecked(true);
                    } else {
                        sb_low_power.setChecked(false);
                    }
                    sb_low_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setLowPower(isChecked);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only a non-null reply matters. The packet's own state is not read, and the BP switch gets a
     * listener that behaves like the one in setSwitchListener. onFail leaves the existing listener
     * in place.
     */
    private void readCustomBp() {
        DeviceOptManager.getInstance(getApplicationContext()).readBp2Control(new BpControlListener() {
            @Override
            public void onSuccess(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket) {
                if (applicationLayerBp2ControlPacket != null) {
                    sb_custom_bp_test.setOnCheckedChangeListener(null);
                    sb_custom_bp_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (service.equals("service is UK")) {
                                SpUtil.setBpTest1(SwitchControlActivity.this, isChecked);
                                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                if (isChecked) {
                                    if (!isBp3Fun) {
                                        if (!sb_custom_rate_test.isChecked()) {
                                            sb_custom_rate_test.setChecked(true);
                                        }
                                        if (deviceFunction != null) {
                                            if (deviceFunction.getBp() == EFunctionStatus.UNSUPPORT) {
                                                showBpDialog();
                                            }
                                            deviceFunction.setBp(EFunctionStatus.SUPPORT);
                                            deviceFunction.setPrivateBp(EFunctionStatus.SUPPORT);
                                        }
                                    } else {
                                        if (!isBpSync) {
                                            showBpDialog();
                                        }
                                    }
                                } else {
                                    if (deviceFunction != null) {
                                        deviceFunction.setBp(EFunctionStatus.UNSUPPORT);
                                        deviceFunction.setPrivateBp(EFunctionStatus.UNSUPPORT);
                                    }
                                }
                                if (isBp3Fun) {
                                    setBp3Continuous(isChecked);
                                } else {
                                    ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                    packet.setOpen(isChecked);
                                    setCustomBpControl(packet);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Sets the switch from the device's enable flag, then installs a listener that shows the
     * dialog and writes but stores no preference. On failure the listener is removed, so the
     * switch stops writing.
     */
    private void readSpo2Continuous() {
        DeviceOptManager.getInstance(SwitchControlActivity.this).requestSpo2Continuous(new Spo2ContinuousListener() {
            @Override
            public void onParameter(boolean enable, int interval) {
                Logger.d(SwitchControlActivity.this, tag, "enable=" + enable + "\tinterval=" + interval);
                if (enable) {
                    sb_spo2_continuous.setChecked(true);
                } else {
                    sb_spo2_continuous.setChecked(false);
                }
                sb_spo2_continuous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Logger.d(SwitchControlActivity.this, tag, "isChecked=" + isChecked);
                        if (isChecked) {
                            showSpo2ContinDialog();
                        }
                        setSpo2Continuous(isChecked);
                    }
                });
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                Logger.d(SwitchControlActivity.this, tag, "获取连续血氧设置失败");
                sb_spo2_continuous.setOnCheckedChangeListener(null);
            }
        });
    }

    /**
     * Detaches the custom-rate listener, acts on the device's reply, then attaches a listener
     * equal to the one in setSwitchListener. Acting on the reply means re-sending it, so the
     * device ends in the state the screen shows.
     */
    private void readCustomHrDetect() {
        DeviceOptManager.getInstance(getApplicationContext()).readHrDetect(new HrDetectListener() {
            @Override
            public void onSuccess(HrDetect hrDetect) {
                if (hrDetect != null) {
                    sb_custom_rate_test.setOnCheckedChangeListener(null);
                    boolean isOpen = hrDetect.isOpen();
                    // Single-interval devices: an open reply resends open with the preset
                    // interval, and a closed reply runs the close path. The interval list is
                    // hidden in both cases.
                    if (count == 1) {
                        if (isOpen) {
                            if (count == 1) {
                                setCustomHrDetect(true);
                            } else {
                                ll_detect_interval.setVisibility(View.VISIBLE);
                                if (selectInterval == 1 || selectInterval == 5 || selectInterval == 10 || selectInterval == 30 || selectInterval == 60 || selectInterval == 120) {
                                    setCustomHrDetect(true);
                                } else {
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if (pwdData != null) {
                                        int deviceNumber = pwdData.getDeviceNumber();
                                        List<Integer> v08ProNum = Arrays.asList(AppConstants.V08ProNum);
                                        if (v08ProNum.contains(deviceNumber)) {
                                            selectInterval = 30;
                                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                            iv_half_hour_right.setVisibility(View.VISIBLE);
                                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                                            setCustomHrDetect(true);
                                        } else {
                                            showInfoToast(getString(R.string.app_choose_hr_detect));
                                        }
                                    } else {
                                        showInfoToast(getString(R.string.app_choose_hr_detect));
                                    }
                                }
                            }
                        } else {
                            // Closed reply on a single-interval device: the same close path as the
                            // switch listener, including the custom BP close on bp2 devices.
                            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                            if (deviceFunction != null) {
                                if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                    if (tempFlag) {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                        if (!isBp3Fun) {
                                            sb_temp_measure.setChecked(false);
                                            rl_temp_adjust.setVisibility(View.GONE);
                                            showHrTempDialog();
                                        }
                                    } else {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                    }
                                } else {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                }
                                if (!isBp3Fun && deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                                    ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                    packet.setOpen(false);
                                    setCustomBpControl(packet);
                                    sb_custom_bp_test.setChecked(false);
                                }
                            } else {
                                ll_detect_interval.setVisibility(View.GONE);
                                setCustomHrDetect(false);
                            }
                        }
                        ll_detect_interval.setVisibility(View.GONE);
                    } else {
                        // With several intervals, the reported interval first decides which tick
                        // is shown and which interval is sent back. An open state then shows the
                        // list and a closed state hides it and runs the close path.
                        int interval = hrDetect.getInterval();
                        if (interval == 1) {
                            selectInterval = 1;
                            iv_one_minute_right.setVisibility(View.VISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 5) {
                            selectInterval = 5;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.VISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 10) {
                            selectInterval = 10;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.VISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 30) {
                            selectInterval = 30;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.VISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 60) {
                            selectInterval = 60;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.VISIBLE);
                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                        } else if (interval == 120) {
                            selectInterval = 120;
                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                            iv_half_hour_right.setVisibility(View.INVISIBLE);
                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                            iv_two_hour_right.setVisibility(View.VISIBLE);
                        } else {
                            // Any other interval leaves no tick visible, and selectInterval 0
                            // sends the open path below to the fallback. Example: an open reply of
                            // 15 on a device outside AppConstants.V08ProNum shows the
                            // choose-interval toast here and again from the fallback.
                            selectInterval = 0;
                            if (isOpen) {
                                showInfoToast(getString(R.string.app_choose_hr_detect));
                            }
                        }
                        // Example: an open reply with interval 60 sets the one-hour tick, shows
                        // the list and resends open with 60.
                        if (isOpen) {
                            ll_detect_interval.setVisibility(View.VISIBLE);
                            if (count == 1) {
                                setCustomHrDetect(true);
                            } else {
                                ll_detect_interval.setVisibility(View.VISIBLE);
                                if (selectInterval == 1 || selectInterval == 5 || selectInterval == 10 || selectInterval == 30 || selectInterval == 60 || selectInterval == 120) {
                                    setCustomHrDetect(true);
                                } else {
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if (pwdData != null) {
                                        int deviceNumber = pwdData.getDeviceNumber();
                                        List<Integer> v08ProNum = Arrays.asList(AppConstants.V08ProNum);
                                        if (v08ProNum.contains(deviceNumber)) {
                                            selectInterval = 30;
                                            iv_one_minute_right.setVisibility(View.INVISIBLE);
                                            iv_five_minute_right.setVisibility(View.INVISIBLE);
                                            iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                            iv_half_hour_right.setVisibility(View.VISIBLE);
                                            iv_one_hour_right.setVisibility(View.INVISIBLE);
                                            iv_two_hour_right.setVisibility(View.INVISIBLE);
                                            setCustomHrDetect(true);
                                        } else {
                                            showInfoToast(getString(R.string.app_choose_hr_detect));
                                        }
                                    } else {
                                        showInfoToast(getString(R.string.app_choose_hr_detect));
                                    }
                                }
                            }
                        } else {
                            // Closed reply with several intervals: the list is hidden and heart
                            // rate is closed, with temperature too when tempFlag is on. This path
                            // does not close custom BP.
                            ll_detect_interval.setVisibility(View.GONE);
                            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                            if (deviceFunction != null) {
                                if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                    if (tempFlag) {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                        if (!isBp3Fun) {
                                            sb_temp_measure.setChecked(false);
                                            rl_temp_adjust.setVisibility(View.GONE);
                                            showHrTempDialog();
                                        }
                                    } else {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                    }
                                } else {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                }
                            } else {
                                ll_detect_interval.setVisibility(View.GONE);
                                setCustomHrDetect(false);
                            }
                        }
                    }
                    // Same behaviour as the custom-rate listener in setSwitchListener, including
                    // the stored preference, but without its connection check.
                    sb_custom_rate_test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SpUtil.setHrRetaTest2(SwitchControlActivity.this, isChecked);
                            if (isChecked) {
                                if (count == 1) {
                                    setCustomHrDetect(true);
                                } else {
                                    ll_detect_interval.setVisibility(View.VISIBLE);
                                    if (selectInterval == 1 || selectInterval == 5 || selectInterval == 10 || selectInterval == 30 || selectInterval == 60 || selectInterval == 120) {
                                        setCustomHrDetect(true);
                                    } else {
                                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                        if (pwdData != null) {
                                            int deviceNumber = pwdData.getDeviceNumber();
                                            List<Integer> v08ProNum = Arrays.asList(AppConstants.V08ProNum);
                                            if (v08ProNum.contains(deviceNumber)) {
                                                selectInterval = 30;
                                                iv_one_minute_right.setVisibility(View.INVISIBLE);
                                                iv_five_minute_right.setVisibility(View.INVISIBLE);
                                                iv_ten_minute_right.setVisibility(View.INVISIBLE);
                                                iv_half_hour_right.setVisibility(View.VISIBLE);
                                                iv_one_hour_right.setVisibility(View.INVISIBLE);
                                                iv_two_hour_right.setVisibility(View.INVISIBLE);
                                                setCustomHrDetect(true);
                                            } else {
                                                showInfoToast(getString(R.string.app_choose_hr_detect));
                                            }
                                        } else {
                                            showInfoToast(getString(R.string.app_choose_hr_detect));
                                        }
                                    }
                                }
                            } else {
                                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                if (deviceFunction != null) {
                                    if (deviceFunction.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                                        if (tempFlag) {
                                            ll_detect_interval.setVisibility(View.GONE);
                                            setCustomHrDetect(false);
                                            if (!isBp3Fun) {
                                                //关闭温度和温度校准
                                                sb_temp_measure.setChecked(false);
                                                rl_temp_adjust.setVisibility(View.GONE);
                                                showHrTempDialog();
                                            }
                                        } else {
                                            ll_detect_interval.setVisibility(View.GONE);
                                            setCustomHrDetect(false);
                                        }
                                    } else {
                                        ll_detect_interval.setVisibility(View.GONE);
                                        setCustomHrDetect(false);
                                    }
                                    if (!isBp3Fun && deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                                        ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
                                        packet.setOpen(false);
                                        setCustomBpControl(packet);
                                        sb_custom_bp_test.setChecked(false);
                                    }
                                } else {
                                    ll_detect_interval.setVisibility(View.GONE);
                                    setCustomHrDetect(false);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The reply content is not used, and no sync type changes on this path. Only failure shows a
     * toast.
     */
    private void setCustomBpControl(ApplicationLayerBp2ControlPacket packet) {
        DeviceOptManager.getInstance(getApplicationContext()).setBp2Control(packet, new BpControlListener() {
            @Override
            public void onSuccess(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket) {

            }

            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    /**
     * Synchronous boolean result. On success sync type 3 follows enable, and on failure a toast
     * appears.
     */
    private void setBp3Continuous(boolean enable) {
        if (UkOptManager.getInstance(getApplicationContext()).setBp3Continuous(enable, 5)) {
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                if (syncSwitchItemPacket.getSwitchType() == 3) {
                    if (enable) {
                        syncSwitchItemPacket.setSwitchValue(1);
                    } else {
                        syncSwitchItemPacket.setSwitchValue(0);
                    }
                }
            }
            DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Synchronous boolean result. On success sync type 8 follows enable, and on failure a toast
     * appears.
     */
    private void setGluContinuous(boolean enable) {
        if (UkOptManager.getInstance(getApplicationContext()).setGluContinuous(enable, 10)) {
            for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                if (syncSwitchItemPacket.getSwitchType() == 8) {
                    if (enable) {
                        syncSwitchItemPacket.setSwitchValue(1);
                    } else {
                        syncSwitchItemPacket.setSwitchValue(0);
                    }
                }
            }
            DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Builds the request from the current selectInterval, so callers must set the interval and its
     * tick before calling.
     */
    private void setCustomHrDetect(boolean isOpen) {
        HrDetect hrDetectTemp = new HrDetect();
        hrDetectTemp.setOpen(isOpen);
        hrDetectTemp.setInterval(selectInterval);
        setHrDetect(hrDetectTemp);
    }

    /**
     * On success sync type 2 follows the requested open state, not the reply, and the list is
     * handed back to DeviceDataManager.
     */
    private void setHrDetect(final HrDetect hrDetectTemp) {
        DeviceOptManager.getInstance(getApplicationContext()).setHrDetect(hrDetectTemp, new HrDetectListener() {
            @Override
            public void onSuccess(HrDetect hrDetect) {
                for (int i = 0; i < syncSwitchItemPackets.size(); i++) {
                    ApplicationLayerSyncSwitchItemPacket syncSwitchItemPacket = syncSwitchItemPackets.get(i);
                    if (syncSwitchItemPacket.getSwitchType() == 2) {
                        if (hrDetectTemp.isOpen()) {
                            syncSwitchItemPacket.setSwitchValue(1);
                        } else {
                            syncSwitchItemPacket.setSwitchValue(0);
                        }
                    }
                }
                DeviceDataManager.getInstance().setSyncSwitchItemPackets(syncSwitchItemPackets);
            }

            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    /**
     * flag allows a success tip and a failure toast, and isShowTip allows the night-test tip.
     * checkConfirmPwd passes true/false, the switch listener true/true and the readSpo2Test
     * listener true/false.
     */
    private void setSpo2Test(AllSetSetting allSetSetting, final boolean flag, final boolean isShowTip) {
        Logger.i(SwitchControlActivity.this, tag, allSetSetting.toString());
        VPOperateManager.getMangerInstance(getApplicationContext()).settingSpo2hAutoDetect(SwitchControlActivity.this,
                new IAllSetDataListener() {
                    @Override
                    public void onAllSetDataChangeListener(AllSetData allSetData) {
                        if (allSetData != null) {
                            Logger.i(SwitchControlActivity.this, tag, "allSetData = " + allSetData.toString());
                            EAllSetStatus oprateResult = allSetData.getOprateResult();
                            // Any of the three success statuses counts. spo2Flag then takes the
                            // device's reported state, not the requested one.
                            if (oprateResult == EAllSetStatus.CLOSE_SUCCESS ||
                                    oprateResult == EAllSetStatus.OPEN_SUCCESS ||
                                    oprateResult == EAllSetStatus.SETTING_SUCCESS) {
                                spo2Flag = allSetData.getIsOpen() == 1;//当前设备返回的拉开状态
                                // Example: flag true and device reporting open, with a device
                                // number outside the all-day list. isShowTip false gives no
                                // dialog, and isShowTip true gives the night-test tip. A number in
                                // the list always gets the all-day tip.
                                if (flag && spo2Flag) {
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if (pwdData != null) {
                                        int deviceNumber = pwdData.getDeviceNumber();
                                        List<Integer> fullSpo2Nums = DeviceDataManager.getInstance().getFullSpo2Nums();
                                        if (fullSpo2Nums.contains(deviceNumber)) {// 全天连续测试
                                            showTipDialog(getString(R.string.app_spo2_tip2));
                                        } else {
                                            if (isShowTip) {
                                                showTipDialog(getString(R.string.app_spo2_tip));
                                            }
                                        }
                                    } else {
                                        if (isShowTip) {
                                            showTipDialog(getString(R.string.app_spo2_tip));
                                        }
                                    }
                                }
                            }
                        } else {
                            // A null reply shows a failure toast only when flag is true.
                            // Non-success statuses with data show nothing.
                            if (flag) {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    }
                }, allSetSetting);
    }

    /**
     * On SETTING_SUCCESS the cached password data records SUPPORT_OPEN or SUPPORT_CLOSE, which
     * checkStatus reads the next time the screen opens. Any other status shows a failure toast.
     */
    private void setWeareTest(final boolean isOpen, final boolean showTip) {
        DeviceOptManager.getInstance(getApplicationContext()).setWearDetect(isOpen, new WearDetectListener() {
            @Override
            public void onWearDetect(WearDetect wearDetect) {
                Logger.i(SwitchControlActivity.this, tag, wearDetect.toString());
                if (wearDetect.getOptStatus() == OptStatus.SETTING_SUCCESS) {
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        if (isOpen) {
                            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    /**
     * Because one dialog is reused, a call while it is visible replaces its text without showing
     * it again.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(SwitchControlActivity.this);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                }
            });
        }
        tipDialog.setContent(content);
        if (!SwitchControlActivity.this.isFinishing()) {
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * On SETTING_SUCCESS the message priority is the auto in-call toast first, then the
     * precision-sleep tip, then the find-phone tip. Then the cached settings are refreshed from
     * the device's reply.
     */
    private void setCustomSetting(SwitchSetting setting, final boolean showTip, final boolean isAutoInCall, final boolean showPrecisionTip, final boolean showFindPhoneTip) {
        Logger.i(SwitchControlActivity.this, tag, "set custom setting" + setting.toString());
        DeviceOptManager.getInstance(SwitchControlActivity.this).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting customSetting) {
                if (customSetting != null) {
                    Logger.i(SwitchControlActivity.this, tag, customSetting.toString());
                    if (customSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                        if (isAutoInCall) {
                            showInfoToast(getString(R.string.app_auto_in_call_des));
                        } else {
                            if (showPrecisionTip) {
                                showTipDialog(getString(R.string.app_precision_sleep_des));
                            } else if (showFindPhoneTip) {
                                showTipDialog(getString(R.string.app_find_phone_des));
                            }
                        }
                        SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                        if (customSettingData != null) {
                            // Fields cached as UNSUPPORT are never overwritten, so rows hidden for
                            // lack of support stay hidden. Every other listed field takes the
                            // device's reported value, which the next rebuild in a switch listener
                            // starts from.
                            if (customSettingData.getAutoBpDetect() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setAutoBpDetect(customSetting.getAutoBpDetect());
                            }
                            if (customSettingData.getAutoHeartDetect() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setAutoHeartDetect(customSetting.getAutoHeartDetect());
                            }
                            if (customSettingData.getFindPhoneUi() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setFindPhoneUi(customSetting.getFindPhoneUi());
                            }
                            if (customSettingData.getAutoIncall() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setAutoIncall(customSetting.getAutoIncall());
                            }
                            if (customSettingData.getDisconnectRemind() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setDisconnectRemind(customSetting.getDisconnectRemind());
                            }
                            if (customSettingData.getPrecisionSleep() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setPrecisionSleep(customSetting.getPrecisionSleep());
                            }
                            if (customSettingData.getDualSlide() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setDualSlide(customSetting.getDualSlide());
                            }
                            if (customSettingData.getVoiceAssistant() != EFunctionStatus.UNSUPPORT) {
                                customSettingData.setVoiceAssistant(customSetting.getVoiceAssistant());
                            }
                            ((MyApplication) getApplication()).unRegisterFindPhoneListener();
                        }
                    }
                }
            }
        });
    }
}
