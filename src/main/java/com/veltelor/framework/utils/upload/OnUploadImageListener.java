/*
 * Callback for an image upload: success with the response text, or failure.
 */
package com.veltelor.framework.utils.upload;

/**
 * 上传结果
 */
public interface OnUploadImageListener {
    void onUploadSuccess(String response);
    void onUploadFailed();
}
