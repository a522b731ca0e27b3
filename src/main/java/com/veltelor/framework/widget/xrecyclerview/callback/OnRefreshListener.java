/*
 * A pull down calls onRefresh and a pull up calls onLoadMore, without the edge index that the
 * refresh layout passes.
 */
package com.veltelor.framework.widget.xrecyclerview.callback;

/**
 * 下拉刷新和上拉加载的回调
 */
public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
