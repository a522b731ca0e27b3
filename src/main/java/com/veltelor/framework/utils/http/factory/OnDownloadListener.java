/*
 * Callbacks that DownloadFactory posts to the main thread: the saved path, the percent done, or
 * the failure.
 */
package com.veltelor.framework.utils.http.factory;

public interface OnDownloadListener {
    void onComplete(String savePath);

    void onProgress(int progress);

    void onError(Throwable e);
}
