/*
 * Outcome of a setting written to the watch: it took or it failed.
 */
package com.eltavel.fitup.deviceopt.model;

public enum OptStatus {
    SETTING_SUCCESS, SETTING_FAIL
}
