/*
 * Changes the status bar of one activity: full-screen mode, bar colour, dark icons, and a
 * transparent bar that content draws under. The activity is held only through a weak reference.
 * Every public method reads it again with get() and assumes it is still alive, so calls belong
 * inside the activity's lifecycle. On Android 6.x the dark-icon path adds two reflective,
 * vendor-specific helpers on top of the platform flag, and any failure inside them is swallowed.
 */
package com.veltelor.framework.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Weak, so holding this helper does not keep a finished activity in memory; get() returns null
     * once the activity is collected.
     */
    public WeakReference<Activity> activityRef;

    public StatusBarUtil(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 设置全屏模式（隐藏状态栏）
     */
    public void setFullScreen() {
        // requestWindowFeature must run before the content view is set or the framework throws, so
        // setFullScreen belongs before setContentView.
        activityRef.get().requestWindowFeature(Window.FEATURE_NO_TITLE);
        activityRef.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityRef.get().getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏图标为深色模式
     */
    public void setDarkStatusBarIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setSystemUiVisibility replaces the whole flag mask, so calling this after
            // setTransparentStatusBar drops the layout flags that method set.
            activityRef.get().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityRef.get().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // On 6.x the two reflective helpers also run; each does nothing when the device lacks
            // the hidden class, field or method it looks up.
            setMiuiDarkIcon(activityRef.get().getWindow());
            setMeizuDarkIcon(activityRef.get().getWindow());
        }
    }

    // 设置 MIUI 状态栏深色模式
    private void setMiuiDarkIcon(Window window) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored; the same flag
                // value then goes into both int arguments of the hidden setExtraFlags method.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception ignored) {
            }
        }
    }

    // 设置 Flyme 状态栏深色模式
    private void setMeizuDarkIcon(Window win) {
        if (win != null) {
            try {
                WindowManager.LayoutParams lp = win.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is static and read with a null target, then OR-ed into the per-window
                // field so bits already set stay set; setAttributes hands the changed params back
                // so the window applies them.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                value |= bit;
                meizuFlags.setInt(lp, value);
                win.setAttributes(lp);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 设置透明状态栏（顶部 UI 将顶到状态栏下面）
     */
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activityRef.get().getWindow();
            // 清除状态栏半透明标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置系统 UI 可见性：使内容延伸到屏幕边缘
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }
}
