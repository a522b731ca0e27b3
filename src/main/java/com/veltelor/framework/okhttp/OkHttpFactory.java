/*
 * Keeps a single OkHttp client, built once with a LoggingInterceptor, in a static instance.
 * getInstance runs the synchronized init, so callers racing on first use still end up with the
 * same client, and every later call returns it unchanged.
 */
package com.veltelor.framework.okhttp;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app, shared by Retrofit and the uploads, with request logging.
 */
public class OkHttpFactory {
    public static OkHttpFactory instance;
    public OkHttpClient client;

    public OkHttpFactory() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new OkHttpFactory();
        }
    }

    /**
     * Creates the client on first use, so it also works before the Application has run init.
     */
    public static OkHttpFactory getInstance() {
        init();
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
