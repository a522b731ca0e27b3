/*
 * Reports a tap on the list's empty view; the schedule screen reloads page one from it.
 */
package com.veltelor.framework.widget.xrecyclerview.callback;

/**
 * 点击空页面的回调
 */
public interface OnEmptyItemClickListener {
    void onEmptyItemClick();
}
