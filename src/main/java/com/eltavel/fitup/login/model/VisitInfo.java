/*
 * Guest info with a single visit id field and no accessor.
 */
package com.eltavel.fitup.login.model;

/**
 * 游客信息
 */
public class VisitInfo {
    private String visitID;
}
