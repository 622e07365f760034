/*
 * Fetches text from the FITUP server with HttpURLConnection on one background thread and hands the
 * outcome to an HttpCallBack on the main thread. A request calls onStart at once on the caller's
 * thread and then queues the work. The worker reports onSuccess with the body for HTTP 200, onFail
 * for any other status, or onNetWorkError when an IOException is thrown.
 */
package com.eltavel.fitup.network;

import android.os.Handler;
import android.os.Looper;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the FITUP server. Each runs off the main thread; its answer comes back on it.
 */
public class FitupHttpUtil {
    private static FitupHttpUtil instance;
    /**
     * A single thread runs requests one after another in the order they were queued, so a slow
     * request delays the ones behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MyApplication application;

    public static synchronized FitupHttpUtil getInstance(MyApplication application) {
        if (instance == null) {
            instance = new FitupHttpUtil();
        }
        // The application is replaced on every call, so the latest caller's application is the one
        // used to read resources.
        instance.application = application;
        return instance;
    }

    /**
     * Fetches the update JSON from the address in the update_url setting.
     */
    public void updateApp(final HttpCallBack callBack) {
        get(application.getString(R.string.update_url), callBack);
    }

    private void get(final String url, final HttpCallBack callBack) {
        // Runs before the request is queued, on whatever thread called, which may differ from the
        // main thread the later callbacks use.
        callBack.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each give up after 10000 ms; a timeout is an
                    // IOException and ends in onNetWorkError.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        final int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            final String body = read(connection.getInputStream());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(body);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any status other than 200, even another 2xx, ends here; a
                                    // 404 is reported as "http 404".
                                    callBack.onFail("http " + code);
                                }
                            });
                        }
                    } finally {
                        // Runs whether the body was read or an exception was thrown.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Covers failures in opening, connecting and reading the body alike.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onNetWorkError();
                        }
                    });
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are collected keeps a UTF-8 character that is split
            // across two 4096-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
