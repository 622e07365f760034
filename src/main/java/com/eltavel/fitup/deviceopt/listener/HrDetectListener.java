/*
 * Gets the heart rate detection flag and interval after a read or write.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HrDetect;

public interface HrDetectListener {
    void onSuccess(HrDetect hrDetect);

    void onFail();
}
