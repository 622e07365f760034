package com.eltavel.fitup.deviceopt.listener;

/**
 * Answers about the private glucose limits, in tenths of mmol/L.
 */
public interface PrivateGluResultListener {
    void onSetPrivateSuccess();

    void onSetPrivateFail();

    void onGetPrivateFail();

    void onPrivateResult(int height, int low);
}
