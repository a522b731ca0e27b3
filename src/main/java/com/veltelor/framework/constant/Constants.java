/*
 * Holds app-wide values in static fields. Mutable fields hold session and device values such as
 * token, ids, version, page size, timeout and screen metrics, and they are shared by all code in
 * the process. Fixed strings give preference and intent keys and broadcast action names.
 */
package com.veltelor.framework.constant;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static String userToken;
    public static String userId;
    public static String deviceId;
    public static String appVersion;
    public static String phoneNumber;
    public static String channelCode;
    public static int versionCode;
    public static int pageSize;
    public static int requestTimeout;
    public static int screenWidth, screenHeight, statusBarHeight;

    /**
     * These page sizes are held as strings, unlike the int pageSize field above.
     */
    public static final String PAGE_SIZE_DEFAULT = "10";
    public static final String PAGE_SIZE_LARGE = "15";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_NAME = "veltelor";
    public static final String LABEL_TEXT = "Example Co.";
    public static final String USER_BEAN_KEY = "userBean";

    //个推是否开启
    public static final String GETUI_OPEN_KEY = "getuiOpen";
    public static final String IS_SELECTED_KEY = "isSelected";
    public static final String IPHONE_SERVICE_KEY = "iphone_kefu";
    //选择的位置
    public static final String SELECTED_POSITION_KEY = "selectedPosition";

    /**
     * These counters are process-wide mutable values that start at zero.
     */
    public static int pendingCount = 0;
    public static int retryCount = 0;
    public static int failCount = 0;
    public static int successCount = 0;

    //=========广播相关定义=================
    //用户退出登录操作
    public static final String ACTION_USER_LOGIN_OUT = "com.veltelor.netcar.APP_USER_LOGIN_OUT";
    //刷新用户信息状态管理
    public static final String ACTION_USER_DATA_UPDATE = "com.veltelor.netcar.APP_USER_DATA_UPDATE";
    public static final String ACTION_MESSAGE_DATA_UPDATE = "com.veltelor.netcar.APP_MESSAGE_DATA_UPDATE";
    public static final String ACTION_LAYOUT_SWITCH = "com.veltelor.netcar.APP_LAYOUT_SWITCH";
    //更新城市
    public static final String ACTION_LAYOUT_CITY = "com.veltelor.netcar.APP_LAYOUT_CITY";
    //切换用户广播
    public static final String SWITCH_USER_KEY = "SWTICH_USER";
    public static final String ACTION_PAY_NO_TOAST = "com.veltelor.netcar.APP_PAY_NO_TOAST";
    //以上为广播相关定义=================

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_FIVE = 5;

    /**
     * Resolved once, when the class is first loaded, from the platform's external storage
     * directory.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * Holds no instance state, because every member is static.
     */
    public Constants() {
    }
}
