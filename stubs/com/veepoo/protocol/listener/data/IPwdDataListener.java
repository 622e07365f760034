/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.CustomSettingData;
import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.datas.FunctionSocailMsgData;
import com.veepoo.protocol.model.datas.PwdData;

/**
 * The watch's answer to the password: the result first, then, when it passed, what the watch
 * supports and its switch settings.
 */
public interface IPwdDataListener {
    void onPwdDataChange(PwdData pwdData);

    void onFunctionSupportDataChange(FunctionDeviceSupportData functionData);

    void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData);

    void onCustomSettingDataChange(CustomSettingData customSettingData);
}
