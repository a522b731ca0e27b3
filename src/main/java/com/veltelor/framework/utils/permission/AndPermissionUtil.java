/*
 * Requests Android runtime permissions through AndPermission and reports the outcome to a listener
 * that takes a single boolean. requestPermissions asks for the fixed phone-state and storage pair.
 * On a permanent denial, it shows a dialog that names a denied permission and leads to the app's
 * system settings page. requestGivenPermissions asks for a caller-supplied list and only reports
 * the result. On systems older than Marshmallow, both methods report success without asking,
 * because permissions there are granted at install.
 */
package com.veltelor.framework.utils.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yanzhenjie.permission.AndPermission;
import com.veltelor.framework.R;
import com.veltelor.framework.widget.dialog.AndDialog;
import com.veltelor.framework.widget.dialog.callback.OnAndListener;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * 动态申请权限类
 */
public class AndPermissionUtil {

    //上下文
    public Context context;
    //权限
    public String[] permissions = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public AndPermissionUtil(Context context) {
        this.context = context;
    }

    /*申请执行需要的权限*/
    public void requestPermissions(OnAndPermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context).runtime()
                    .permission(permissions)
                    .onGranted(granted -> {
                        if (null != listener) {
                            listener.onResult(true);
                        }
                    })
                    .onDenied(denied -> {
                        // The listener hears the denial before any dialog is shown, and it is
                        // called whatever the dialog outcome turns out to be.
                        if (null != listener) {
                            listener.onResult(false);
                        }

                        String message = null;
                        if (!denied.isEmpty()) {
                            // Finds the index of the first denied permission in the fixed array;
                            // the one-element list check amounts to an equality test.
                            int i = 0;
                            for (; i < permissions.length; i++) {
                                if (Arrays.asList(new String[]{permissions[i]}).contains(denied.get(0))) {
                                    break;
                                }
                            }
                            // 未匹配时按第一个权限提示
                            if (i >= permissions.length) {
                                i = 0;
                            }
                            // Index 0 maps to the phone text and 1 to the storage text; for
                            // example, a denial of WRITE_EXTERNAL_STORAGE alone gives i = 1. If
                            // denied is empty, message stays null.
                            if (i == 0) {
                                message = context.getString(R.string.permissions_phone_txt);
                            } else if (i == 1) {
                                message = context.getString(R.string.permissions_storage_txt);
                            }
                        }
                        // The settings dialog appears only when a permission has been denied with
                        // "don't ask again", because the system no longer shows its own prompt in
                        // that case.
                        if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                            AndDialog.showAndDialog(context,
                                    context.getString(R.string.dialog_title_txt),
                                    MessageFormat.format(context.getString(R.string.dialog_permission_txt), message),
                                    context.getString(R.string.dialog_sure_txt),
                                    context.getString(R.string.dialog_cancel_txt),
                                    new OnAndListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Opens this app's details page in system settings,
                                            // where the permission can be switched on by hand.
                                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }).start();

        } else {
            if (null != listener) {
                listener.onResult(true);
            }
        }
    }

    //动态申请权限
    @SuppressLint("WrongConstant")
    public void requestGivenPermissions(String[] permissions, OnAndPermissionListener listener) {
        // Unlike requestPermissions, a denial here only reports false and shows no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .onGranted(granted -> {
                        if (null != listener) {
                            listener.onResult(true);
                        }
                    })
                    .onDenied(denied -> {
                        if (null != listener) {
                            listener.onResult(false);
                        }
                    }).start();
        } else {
            if (null != listener) {
                listener.onResult(true);
            }
        }
    }
}
