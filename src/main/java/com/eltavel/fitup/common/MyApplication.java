package com.eltavel.fitup.common;

import android.app.Application;
import android.media.AudioManager;

import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;

public class MyApplication extends Application {
    private static final String tag = "MyApplication";
    private UserInfoResultBean uirb;
    private Devices myDevices;
    //手环查找手机时是否响应
    private boolean findPhoneListening = true;

    /**
     * The watch bound through the device layer, null before the first connect.
     */
    public Devices getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(Devices myDevices) {
        this.myDevices = myDevices;
    }

    /**
     * Stops answering the watch's find-phone requests.
     */
    public void unRegisterFindPhoneListener() {
        findPhoneListening = false;
    }

    /**
     * The login loaded by the last querySubUser.
     */
    public UserInfoResultBean getUirb() {
        return uirb;
    }

    /**
     * Reloads the stored login, which changes when the account switches to or from a sub user.
     */
    public void querySubUser() {
        uirb = UserManager.getInstance(this).getUirb();
    }

    /**
     * Music control follows the player that is playing now.
     */
    public void checkMusicControl() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Logger.d(this, tag, "music active=" + (audioManager != null && audioManager.isMusicActive()));
    }
}
