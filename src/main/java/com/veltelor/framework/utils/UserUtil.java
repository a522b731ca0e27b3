/*
 * Keeps the logged-in user as one JSON string under the key userBean in a preferences file wrapped
 * by SHPUtil, with a second file for settings. Every getter parses that string again through
 * GsonUtil. Every setter reads the bean, changes one field and writes the whole bean back, so
 * nothing is cached between calls. init must run before any other method, since both SHPUtil
 * fields start as null.
 */
package com.veltelor.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.veltelor.framework.R;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.constant.Constants;

/**
 * 用户相关工具类
 */
@SuppressLint("StaticFieldLeak")
public class UserUtil {
    public static SHPUtil userInfoSp;//用户登录后的信息,均存在这个目录下
    public static SHPUtil configureSp;//用户配置文件存在这个里面

    public static void init(Context context) {
        userInfoSp = new SHPUtil(context, context.getString(R.string.shp_user_info_fileName));
        configureSp = new SHPUtil(context, context.getString(R.string.shp_user_configure_fileName));
    }

    public static String getGrantCode() {
        UserBean bean = getUserBean();
        return bean != null ? bean.grantCode : null;
    }

    public static String getName() {
        UserBean bean = getUserBean();
        return bean != null ? bean.name : null;
    }

    public static int getStatus() {
        UserBean bean = getUserBean();
        // 0 comes back both when no user is stored and when the stored status is 0, so callers
        // cannot tell the two apart here; getType behaves the same way.
        return bean != null ? bean.status : 0;
    }

    public static String getToken() {
        UserBean bean = getUserBean();
        return bean != null ? bean.token : null;
    }

    public static int getType() {
        UserBean bean = getUserBean();
        return bean != null ? bean.type : 0;
    }

    public static UserBean getUserBean() {
        String userBeanStr = userInfoSp.getString("userBean");
        // An empty or missing string gives null instead of a parse attempt, and every getter and
        // setter relies on that null to detect that no user is stored.
        return !TextUtils.isEmpty(userBeanStr) ? GsonUtil.fromJson(userBeanStr, UserBean.class) : null;
    }

    public static String getUserId() {
        UserBean bean = getUserBean();
        return bean != null ? bean.userId : null;
    }

    public static String getUsername() {
        UserBean bean = getUserBean();
        return bean != null ? bean.username : null;
    }

    public static boolean isLogin() {
        // Login is judged only by a non-null token, so a stored bean whose token is null counts as
        // logged out.
        return getToken() != null;
    }

    public static void setGrantCode(String grantCode) {
        // Empty values are ignored, and nothing is written when no bean is stored, so these
        // setters can only edit a user that saveUserBean has already stored.
        if (!TextUtils.isEmpty(grantCode)) {
            UserBean bean = getUserBean();
            if (bean != null) {
                bean.grantCode = grantCode;
                saveUserBean(bean);
            }
        }
    }

    public static void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            UserBean bean = getUserBean();
            if (bean != null) {
                bean.name = name;
                saveUserBean(bean);
            }
        }
    }

    public static void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            UserBean bean = getUserBean();
            if (bean != null) {
                bean.token = token;
                saveUserBean(bean);
            }
        }
    }

    public static void saveUserBean(UserBean bean) {
        if (bean != null) {
            userInfoSp.putString("userBean", GsonUtil.toJson(bean));
        }
    }

    public static void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            UserBean bean = getUserBean();
            if (bean != null) {
                bean.userId = userId;
                saveUserBean(bean);
            }
        }
    }

    public static void setUsername(String username) {
        if (!TextUtils.isEmpty(username)) {
            UserBean bean = getUserBean();
            if (bean != null) {
                bean.username = username;
                saveUserBean(bean);
            }
        }
    }

    /**
     * Unlike the string setters there is no empty check, so any int, 0 included, is written when a
     * bean exists.
     */
    public static void setStatus(int status) {
        UserBean bean = getUserBean();
        if (bean != null) {
            bean.status = status;
            saveUserBean(bean);
        }
    }

    // 清除所有数据
    public static void clearUserData() {
        // Clearing both files drops settings as well as the user, so isLogin returns false
        // afterwards; the Constants counters are reset in the same call.
        userInfoSp.clear();
        configureSp.clear();

        Constants.failCount = 0;
        Constants.successCount = 0;
        Constants.pendingCount = 0;
        Constants.retryCount = 0;
    }
}
