/*
 * The app's Application. It fills the debuggable flag through ApplicationInfoUtil before the
 * framework starts, keeps itself and its application context in static fields for code that has no
 * Context at hand, and offers a lookup of manifest meta-data.
 */
package com.veltelor.owner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.veltelor.framework.BaseApplication;
import com.veltelor.framework.utils.ApplicationInfoUtil;

/**
 * The app's Application. instance and appContext are set in onCreate.
 */
public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    public static Context appContext;

    /**
     * The string value of the manifest's application meta-data named key, e.g. "file_provider";
     * null when it is missing.
     */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all; getString also
            // gives null for a key whose value is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        // Before super.onCreate: LogUtil and BaseActivity read the debuggable flag once, when their
        // classes load.
        ApplicationInfoUtil.init(this);
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
    }
}
