/*
 * Keeps a process-wide list of live activities and sets up shared networking and screen-size state
 * when the process starts. onCreate stores the singleton and then runs initAppComponents, which
 * initialises the user, OkHttp, download and Retrofit helpers and writes the screen and status-bar
 * sizes into Constants. Activities register through addActivity and unregister through
 * removeActivity, so activityStack runs oldest to newest. getTopActivity, findActivityByClassName
 * and the finish helpers all depend on that order. The private device helpers read the device id,
 * an IPv4 address and the wlan0 hardware address, and each returns null when its value cannot be
 * obtained.
 */
package com.veltelor.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.okhttp.OkHttpFactory;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.factory.DownloadFactory;
import com.veltelor.framework.utils.http.factory.RetrofitFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 基类AppApplication
 */
@SuppressLint("MissingPermission")
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the process has created the application.
     */
    public static BaseApplication instance;
    /**
     * Ordered oldest first, so the last element is the most recently added activity. An entry
     * stays in the list until removeActivity or a same-class add takes it out.
     */
    public static final ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * Finishes every activity that is not already finishing, then System.exit(0) ends the process,
     * so no code after this call runs.
     */
    public static void exitApp() {
        if (activityStack != null && activityStack.size() != 0) {
            for (final Activity activity : activityStack) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        System.exit(0);
    }

    /**
     * Only calls finish and removes no entries. Each activity must leave the list through its own
     * removeActivity call, which BaseActivity makes in onDestroy.
     */
    public static void finishAllActivities() {
        if (activityStack != null && activityStack.size() != 0) {
            for (final Activity activity : activityStack) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Searches newest to oldest for a substring of the fully qualified class name. For example,
     * "Main" matches both com.a.MainActivity and com.a.MainListActivity, and the more recently
     * added one wins. Finishing activities are skipped, and null means nothing matched.
     */
    public static Activity findActivityByClassName(String className) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            final Activity activity = activityStack.get(i);
            if (!activity.isFinishing() && activity.getClass().getName().contains(className)) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized void addActivity(Activity activity) {
        addActivityAndFinishExisting(activity, true);
    }

    /**
     * Scans newest to oldest and takes out only the first entry of the same class. Example: with
     * [A1, B, A2], adding A3 removes A2 (finishing it when finishExisting is true) and gives [A1,
     * B, A3], while A1 stays.
     */
    public static synchronized void addActivityAndFinishExisting(Activity activity,
                                                                 boolean finishExisting) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            final Activity oldActivity = activityStack.get(i);
            if (activity.getClass().getName().equals(oldActivity.getClass().getName())) {
                activityStack.remove(oldActivity);
                if (finishExisting && !oldActivity.isFinishing()) {
                    oldActivity.finish();
                }
                break;
            }
        }
        activityStack.add(activity);
    }

    /**
     * Also finishes the activity if it is not finishing yet. A null activity or an empty list does
     * nothing.
     */
    public static synchronized void removeActivity(Activity activity) {
        if (activity != null && activityStack != null && activityStack.size() != 0) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        } else {
            return activityStack.get(activityStack.size() - 1);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initAppComponents so the singleton is available while the components are
        // set up.
        instance = this;
        // 初始化应用组件
        initAppComponents();
    }

    /*
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    private String getImei() {
        // Returns null when the call is refused with a SecurityException because the app lacks the
        // permission it needs.
        final TelephonyManager tm = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = null;
        try {
            szImei = tm.getDeviceId();
        } catch (final SecurityException e) {
            return null;
        }
        return szImei;
    }

    private String getIpAddress() {
        final ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // Only a connected network is read. No active network, or a type other than mobile or
        // Wi-Fi, yields null.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // On mobile data, returns the first non-loopback IPv4 address found across all
                    // interfaces, whichever interface it belongs to.
                    final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        final NetworkInterface intf = en.nextElement();
                        final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            final InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (final SocketException e) {
                    return null;
                }

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                final WifiManager wifiManager = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                final int ipAddress = wifiInfo.getIpAddress();
                return intToIpString(ipAddress);
            }
        }
        return null;
    }

    private String getMacAddress() {
        String macSerial = null;
        try {
            // Only the interface named wlan0 (case-insensitive) is formatted, and if there is none
            // the method returns null.
            final List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                final byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                final StringBuilder res1 = new StringBuilder();
                for (final byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, so bytes 0A 1B C2
                    // give "0A:1B:C2:". The trailing colon is deleted below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 初始化应用基础组件
     */
    private void initAppComponents() {
        // 初始化用户工具类
        UserUtil.init(this);

        // 初始化OkHttp
        OkHttpFactory.init();

        // 初始化下载工厂
        DownloadFactory.getInstance();

        // 初始化Retrofit
        RetrofitFactory.getInstance();

        // 记录屏幕宽高
        final DisplayMetrics metrics = new DisplayMetrics();
        // Pixel sizes of the default display are stored in static Constants fields for other code
        // to read.
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Screen width and height in pixels.
        Constants.screenWidth = metrics.widthPixels;
        Constants.screenHeight = metrics.heightPixels;

        // 获取状态栏高度
        final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        Constants.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }

    // ///////////////获取手机信息相关/////////////

    private String intToIpString(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
}
