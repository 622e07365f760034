package com.eltavel.fitup.network;

/**
 * Answers of a request, called on the main thread.
 */
public interface HttpCallBack {
    void onStart();

    void onSuccess(String string);

    void onFail(String msg);

    void onNetWorkError();
}
