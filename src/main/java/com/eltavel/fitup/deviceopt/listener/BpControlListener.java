/*
 * Gets the blood pressure control packet the watch reports after a read or write, or a failure.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;

public interface BpControlListener {
    void onSuccess(ApplicationLayerBp2ControlPacket applicationLayerBp2ControlPacket);

    void onFail();
}
