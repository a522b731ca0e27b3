/*
 * Callbacks a presenter calls on its view for progress, messages, failures, warnings, request
 * completion, logging and the empty view.
 */
package com.veltelor.framework.base.callback;

/**
 * mvp解耦 V层基类接口
 */

public interface BaseView {

    void log(String errMsg);

    void showProgress();

    void showMessage(String message);

    void dismissProgress();

    void showFailure(String message);

    void onRequestComplete();

    void showWarning(String message);

    void showEmptyView();

    void hideEmptyView();
}
