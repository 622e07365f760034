/*
 * Guest login result wrapping the guest info, read through one getter.
 */
package com.eltavel.fitup.login.model;

/**
 * 游客登录结果
 */
public class VisitInfoResultBean {
    private VisitInfo visitInfo;

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }
}
