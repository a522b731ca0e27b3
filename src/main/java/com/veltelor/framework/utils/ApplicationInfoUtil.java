/*
 * Caches whether the app is built debuggable. init computes the flag once from the context, and
 * isDebuggable reports false until init has run.
 */
package com.veltelor.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ApplicationInfoUtil {

    public static Boolean debuggable;

    /**
     * 判断当前应用程序是否是调试状态
     */
    public static boolean isDebuggable() {
        return debuggable == null ? false : debuggable;
    }

    public static void init(Context context) {
        if (debuggable == null) {
            debuggable = (context.getApplicationInfo() != null)
                    && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

}
