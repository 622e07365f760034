/*
 * requestSpo2Continuous reports the watch's switch and interval through onParameter.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface Spo2ContinuousListener {
    void onParameter(boolean enable, int interval);

    void onSuccess();

    void onFail();
}
