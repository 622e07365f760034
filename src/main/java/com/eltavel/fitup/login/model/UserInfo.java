/*
 * Logged-in user's id and name, read through getters only.
 */
package com.eltavel.fitup.login.model;

/**
 * 登录用户信息
 */
public class UserInfo {
    private String userID;
    private String name;

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }
}
