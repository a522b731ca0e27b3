/*
 * Callback receiving true when permissions are granted and false when they are denied.
 */
package com.veltelor.framework.utils.permission;

/**
 * 动态申请权限的回调
 */
public interface OnAndPermissionListener {
    void onResult(boolean isPermitted);
}
