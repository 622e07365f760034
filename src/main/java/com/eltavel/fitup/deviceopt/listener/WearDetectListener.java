/*
 * Gets the wear detection write status with the state the watch reports.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.WearDetect;

public interface WearDetectListener {
    void onWearDetect(WearDetect wearDetect);
}
