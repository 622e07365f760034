/*
 * Login result wrapping the user's info, read through one getter.
 */
package com.eltavel.fitup.login.model;

/**
 * 登录结果
 */
public class UserInfoResultBean {
    private UserInfo userinfo;

    public UserInfo getUserinfo() {
        return userinfo;
    }
}
