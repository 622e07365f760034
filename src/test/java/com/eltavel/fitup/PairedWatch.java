/*
 * Connects the current Watch through DeviceOptManager and counts what the connection reports.
 * connect registers a new listener with a DeviceInfoBean built from the watch's name, rssi and
 * mac. It then drains the main looper so callbacks posted there have run before it returns. Only
 * the connect and disconnect callbacks change state, and tests read these two public counters
 * afterwards.
 */
package com.eltavel.fitup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;

import watch.Watch;

/**
 * Connects the watch stand-in as the pairing screen (not in this code) would, and waits for the
 * connect to finish.
 */
public class PairedWatch implements ConnectListener {
    public int connects;
    public int disconnects;

    public static PairedWatch connect(Context context) {
        // Watch.get() returns the current watch, so tests call Watch.reset() before this to
        // connect the watch they have tuned.
        Watch watch = Watch.get();
        PairedWatch pairing = new PairedWatch();
        DeviceOptManager.getInstance(context).addConnectListener(new DeviceInfoBean(watch.name, watch.rssi, watch.mac), pairing);
        // Without draining, success callbacks queued on the main looper would still be pending
        // when the caller reads connects.
        shadowOf(Looper.getMainLooper()).idle();
        return pairing;
    }

    public void onBindError() {
    }

    public void onConnectSuccess() {
        connects++;
    }

    public void onConnectFail() {
    }

    public void onDisconnect() {
        disconnects++;
    }

    public void onSocial(SocialMsg socialMsg) {
    }

    public void onPwd(PwdInfo pwdInfo) {
    }

    public void onDeviceFunction(DeviceFunction deviceFunction) {
    }

    public void onSwitchSetting(SwitchSetting customSettingData) {
    }

    public void onChipType(int type) {
    }
}
