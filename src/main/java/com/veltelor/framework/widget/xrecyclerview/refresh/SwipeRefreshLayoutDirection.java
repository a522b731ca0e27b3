/*
 * Which edges SwipeRefreshLayout lets a pull start from; TOP has ordinal 0 and BOTTOM ordinal 1,
 * and those are the numbers its listener receives.
 */
package com.veltelor.framework.widget.xrecyclerview.refresh;

/**
 * 刷新方向: TOP 下拉刷新, BOTTOM 上拉加载, BOTH 两者都有
 */
public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
