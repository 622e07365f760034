package com.eltavel.fitup.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.google.gson.Gson;

/**
 * The stored login. The login screens write it as Gson JSON under these keys; it is read back on
 * each call, so a new login is seen at once.
 */
public class UserManager {
    public static final String PREFS_NAME = "user_info";
    public static final String KEY_USER_INFO = "userInfoResult";
    public static final String KEY_VISIT_INFO = "visitInfoResult";
    public static final String KEY_SUB_USER = "isSubUser";

    private final SharedPreferences preferences;

    private UserManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences already keeps one copy per name, so no instance of its own is held here.
     */
    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }

    public UserInfoResultBean getUirb() {
        return read(KEY_USER_INFO, UserInfoResultBean.class);
    }

    public String getUserID() {
        UserInfoResultBean uirb = getUirb();
        if (uirb == null || uirb.getUserinfo() == null) {
            return null;
        }
        return uirb.getUserinfo().getUserID();
    }

    public VisitInfoResultBean getVirb() {
        return read(KEY_VISIT_INFO, VisitInfoResultBean.class);
    }

    public boolean isSubUser() {
        return preferences.getBoolean(KEY_SUB_USER, false);
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
