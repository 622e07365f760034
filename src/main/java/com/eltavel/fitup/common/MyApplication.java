package com.eltavel.fitup.common;

import android.app.Application;
import android.media.AudioManager;

import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;

public class MyApplication extends Application {
    private static final String tag = "MyApplication";
    private UserInfoResultBean uirb;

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
