/*
 * Compresses an image file and hands the result to CompressImageUtil for upload, passing the
 * listener set through setListener.
 */
package com.veltelor.framework.utils.upload;

import android.content.Context;

import java.io.File;

/**
 * 上传照片工具类
 */
public class UploadImageUtil {

    //上下文
    public Context context;
    //上传回调接口
    public OnUploadImageListener listener;

    public UploadImageUtil(Context context) {
        this.context = context;
    }

    //设置上传回调接口
    public void setListener(OnUploadImageListener listener) {
        this.listener = listener;
    }

    /**
     * 单张图片压缩上传
     *
     * @param img img图片
     */
    public void compressImage(String img) {
        compressImageWithSize(img, 0);
    }


    /**
     * 按照指定大小压缩上传，大小为0时按默认方式压缩
     *
     * @param img     图片
     * @param maxSize 指定大小
     */
    public void compressImageWithSize(String img, long maxSize) {
        File file = new File(img);
        // A maxSize of 0 picks default compression, and any other value compresses to that size.
        // The listener field is read at call time, so set it before calling.
        CompressImageUtil.upload(0 == maxSize
                ? CompressImageUtil.compress(file, context)
                : CompressImageUtil.compressToSize(file, maxSize, context), context, listener);
    }
}
