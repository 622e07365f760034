/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary;

import android.content.Context;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import watch.Watch;

/**
 * Requests to the connected watch. Each answers its callback on the main thread, or onFail when
 * the watch refuses or is not connected; the set...Continuous writes say at once whether they
 * were taken.
 */
public class WristbandManager {
    private static final WristbandManager INSTANCE = new WristbandManager();

    public static WristbandManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Hears the switch changes the watch pushes. */
    public void registerCallback(WristbandManagerCallback callback) {
        Watch.setSyncCallback(callback);
    }

    private interface Request {
        void run(Watch watch, WristbandManagerCallback callback);
    }

    private void request(final WristbandManagerCallback callback, final Request request) {
        final Watch watch = Watch.get();
        Watch.answer(() -> {
            if (watch.accepts()) {
                request.run(watch, callback);
            } else {
                callback.onFail();
            }
        });
    }

    public void readHrpParams(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> cb.onHrpParams(watch.hrpIntervals == null ? null : new ApplicationLayerHrpParamsPacket(watch.hrpIntervals)));
    }

    public void readSyncSwitches(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> cb.onSyncSwitch(watch.syncSwitches()));
    }

    public void readHrDetect(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> cb.onHrDetect(watch.hrDetectOpen, watch.hrDetectInterval));
    }

    public void setHrDetect(final boolean open, final int interval, WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            watch.hrDetectOpen = open;
            watch.hrDetectInterval = interval;
            cb.onHrDetect(open, interval);
        });
    }

    public void readBp2Control(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            ApplicationLayerBp2ControlPacket packet = new ApplicationLayerBp2ControlPacket();
            packet.setOpen(watch.bpOpen);
            cb.onBp2Control(packet);
        });
    }

    public void setBp2Control(final ApplicationLayerBp2ControlPacket packet, WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            watch.bpOpen = packet.isOpen();
            cb.onBp2Control(packet);
        });
    }

    public void readTemperatureControl(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            ApplicationLayerTemperatureControlPacket packet = new ApplicationLayerTemperatureControlPacket();
            packet.setShow(watch.temperatureShow);
            packet.setAdjust(watch.temperatureAdjust);
            packet.setCelsiusUnit(watch.celsius);
            cb.onTemperatureControl(packet);
        });
    }

    public void setTemperatureControl(final ApplicationLayerTemperatureControlPacket packet, WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            watch.temperatureShow = packet.isShow();
            watch.temperatureAdjust = packet.isAdjust();
            watch.celsius = packet.isCelsiusUnit();
            cb.onSuccess();
        });
    }

    public void readSpo2Continuous(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> cb.onSpo2Continuous(watch.spo2Continuous, watch.spo2ContinuousInterval));
    }

    public boolean setSpo2Continuous(boolean enable, int interval) {
        Watch watch = Watch.get();
        if (!watch.accepts() || !watch.supports("spo2Continuous")) {
            return false;
        }
        watch.spo2Continuous = enable;
        watch.spo2ContinuousInterval = interval;
        return true;
    }

    public boolean setBp3Continuous(boolean enable, int interval) {
        Watch watch = Watch.get();
        if (!watch.accepts() || !watch.supports("rtkBp3")) {
            return false;
        }
        watch.bpOpen = enable;
        return true;
    }

    public boolean setGluContinuous(boolean enable, int interval) {
        Watch watch = Watch.get();
        if (!watch.accepts() || !watch.supports("glu")) {
            return false;
        }
        watch.gluContinuous = enable;
        return true;
    }

    public void readPrivateGlu(WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> cb.onPrivateGlu(watch.gluHigh, watch.gluLow));
    }

    public void setPrivateGlu(final int high, final int low, WristbandManagerCallback callback) {
        request(callback, (watch, cb) -> {
            watch.gluHigh = high;
            watch.gluLow = low;
            cb.onSuccess();
        });
    }
}
