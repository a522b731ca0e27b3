/*
 * Answers whether the device has a network by reading the ConnectivityManager's active network
 * through the application context. Both checks share one lookup, which yields null for a null
 * context or a missing service, and a null makes either answer false.
 */
package com.veltelor.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
@SuppressLint("MissingPermission")
public class NetWorkUtil {

    /**
     * True when there is an active network and it is connected; false for a null context.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when there is an active network that is available, connected or about to be.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network also gives null, for example in flight mode, so both public checks
        // then answer false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
