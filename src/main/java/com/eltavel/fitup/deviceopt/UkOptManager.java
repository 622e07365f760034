/*
 * Wraps WristbandManager requests for UK watches: private glucose limits and continuous blood
 * pressure and glucose switches. Building the instance registers a callback that merges each
 * pushed switch list into DeviceDataManager's list, then passes it to the one listener set through
 * setSyncSwitchListener. DeviceOptManager asks for the instance on each successful connect, so the
 * callback is in place before that connect reads the switches.
 */
package com.eltavel.fitup.deviceopt;

import android.content.Context;

import com.eltavel.fitup.deviceopt.listener.DeviceSyncSwitchListener;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
import com.wosmart.ukprotocollibary.WristbandManager;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.List;

/**
 * Requests only UK watches know, and the switch changes they push.
 */
public class UkOptManager {
    private static UkOptManager instance;
    private final Context context;
    /**
     * One listener only: a new set replaces the old one, and null stops the notices while the
     * merging goes on.
     */
    private DeviceSyncSwitchListener syncSwitchListener;

    /**
     * Pushed switches also update DeviceDataManager's list, item by type, before the listener
     * hears of them.
     */
    private UkOptManager(Context context) {
        this.context = context;
        WristbandManager.getInstance(context).registerCallback(new WristbandManagerCallback() {
            @Override
            public void onSyncSwitch(List<ApplicationLayerSyncSwitchItemPacket> packets) {
                // DeviceDataManager's live list, changed in place; after a reconnect clears it,
                // this fetches the new list.
                List<ApplicationLayerSyncSwitchItemPacket> items = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
                for (ApplicationLayerSyncSwitchItemPacket packet : packets) {
                    boolean found = false;
                    // Example: held [type 1=0, type 2=1], pushed [type 2=0, type 5=1] gives type 2
                    // set to 0 and type 5 appended; every held item of a matching type is updated,
                    // not only the first.
                    for (ApplicationLayerSyncSwitchItemPacket item : items) {
                        if (item.getSwitchType() == packet.getSwitchType()) {
                            item.setSwitchValue(packet.getSwitchValue());
                            found = true;
                        }
                    }
                    if (!found) {
                        // A new item is built from type and value instead of storing the pushed
                        // packet.
                        items.add(new ApplicationLayerSyncSwitchItemPacket(packet.getSwitchType(), packet.getSwitchValue()));
                    }
                }
                if (syncSwitchListener != null) {
                    // The listener gets the pushed packets, not the merged list.
                    syncSwitchListener.onSyncSwitch(packets);
                }
            }
        });
    }

    /**
     * One per application.
     */
    public static synchronized UkOptManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context than the stored one builds a new instance, which
        // registers its own callback.
        if (instance == null || instance.context != application) {
            instance = new UkOptManager(application);
        }
        return instance;
    }

    public void setSyncSwitchListener(DeviceSyncSwitchListener listener) {
        syncSwitchListener = listener;
    }

    /**
     * Reads the private glucose limits, in tenths of mmol/L.
     */
    public void getPrivateGlu(final PrivateGluResultListener listener) {
        // Values come back in tenths, e.g. 70 means 7.0 mmol/L.
        WristbandManager.getInstance(context).readPrivateGlu(new WristbandManagerCallback() {
            @Override
            public void onPrivateGlu(int high, int low) {
                listener.onPrivateResult(high, low);
            }

            @Override
            public void onFail() {
                listener.onGetPrivateFail();
            }
        });
    }

    public void setPrivateGlu(int high, int low, final PrivateGluResultListener listener) {
        // Same unit as the read: 100 and 39 ask for limits of 10.0 and 3.9 mmol/L.
        WristbandManager.getInstance(context).setPrivateGlu(high, low, new WristbandManagerCallback() {
            @Override
            public void onSuccess() {
                listener.onSetPrivateSuccess();
            }

            @Override
            public void onFail() {
                listener.onSetPrivateFail();
            }
        });
    }

    /**
     * True when the watch took the write.
     */
    public boolean setBp3Continuous(boolean enable, int interval) {
        return WristbandManager.getInstance(context).setBp3Continuous(enable, interval);
    }

    public boolean setGluContinuous(boolean enable, int interval) {
        // Like setBp3Continuous, the answer is only the returned flag.
        return WristbandManager.getInstance(context).setGluContinuous(enable, interval);
    }
}
