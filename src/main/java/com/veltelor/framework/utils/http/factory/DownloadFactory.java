/*
 * Downloads one URL to a file on a new background thread and reports progress, completion and
 * failure to an OnDownloadListener through a Handler on the main Looper. Callers get the shared
 * instance from getInstance and call download, which stores the listener in a field and starts the
 * thread. Each notification reads that field when it runs on the main thread, not when it is
 * posted, so a later download call redirects the callbacks of any download still running. The
 * thread streams the response in 10 KB chunks and closes its streams and connection whether it
 * succeeds or fails.
 */
package com.veltelor.framework.utils.http.factory;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFactory {
    public static DownloadFactory instance;
    /**
     * Bound to the main Looper, so the factory can be built on any thread and every listener call
     * arrives on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public OnDownloadListener listener;

    /**
     * 通知用户正在下载的状态
     */
    private void notifyProgress(final int progress) {
        System.out.println("sssdd=" + progress);
        // One post per chunk read, so a large file queues many progress updates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    System.out.println("回校进度" + progress);
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * 通知用户下载完成了
     */
    private void notifyComplete(final File target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(target.getPath());
                }
            }
        });
    }

    public static synchronized DownloadFactory getInstance() {
        // Lazy singleton; synchronized stops two threads from each building one.
        if (instance == null)
            instance = new DownloadFactory();
        return instance;
    }

    /**
     * @param downloadUrl 下载链接
     * @param directory   下载目录
     * @param filename    下载文件名
     */
    private void downloadFile(final String downloadUrl, final String directory, final String filename) {
        // Each call starts its own thread; nothing limits how many downloads run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                FileOutputStream bos = null;
                InputStream bis = null;
                try {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // This is -1 when the length is unknown; the loop checks it before reporting
                    // progress or stopping early.
                    long allTotal = conn.getContentLength();
                    bis = conn.getInputStream();
                    // If the directory step throws, target stays null and the FileOutputStream
                    // constructor below fails, which the outer catch reports through notifyError.
                    File target = null;
                    try {
                        target = new File(createDirectory(directory), filename);
                        System.out.println("filename=" + filename);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bos = new FileOutputStream(target);
                    byte[] buffer;
                    // Each read writes only the len bytes it actually returned, not the whole
                    // buffer.
                    buffer = new byte[1024 * 10];
                    int len = -1;
                    long total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        total += len;
                        // Example: total 5120 of allTotal 20480 gives 25. Float division keeps the
                        // quotient from truncating to 0 before the multiply. No length, no progress.
                        if (allTotal > 0) notifyProgress((int) (((float) total / allTotal) * 100));//这里是通知主线程的，不用从意
                        // 长度未知（-1）时读到流结束为止
                        if (allTotal > 0 && total >= allTotal) {
                            break;
                        }
                    }
                    // Posted once the loop ends, either at end of stream or on reaching the
                    // declared length.
                    notifyComplete(target);
                    bos.flush();
                } catch (Exception e) {
                    // Any failure, from a malformed URL to a write error, is printed and then
                    // posted to the listener.
                    e.printStackTrace();
                    notifyError(e);
                } finally {
                    // Each close is attempted on its own, so one failing close does not skip the
                    // others; close errors are only printed.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    private void notifyError(final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * 创建下载目录
     */
    private String createDirectory(String directory) throws IOException {
        File file = new File(directory);
        //创建文件夹失败时 将单独创建一个文件
        if (!file.mkdirs()) {
            file.createNewFile();
        }

        // mkdirs also returns false for a directory that already exists; createNewFile then
        // returns false and leaves it unchanged, so the existing path is returned.
        return file.getAbsolutePath();
    }


    public void download(String downloadUrl, String directory, String filename, OnDownloadListener listener) {
        // Replaces any earlier listener, including one still waiting on a running download.
        this.listener = listener;
        downloadFile(downloadUrl, directory, filename);
    }
}
