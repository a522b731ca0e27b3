package com.veltelor.framework.widget.emptyview;

//空数据界面的点击事件回调
public interface OnEmptyViewClickListener {
    /**
     * Fired when the empty view's own pull-to-refresh is triggered or its content is tapped.
     */
    void onEmptyViewClick();
}
