/*
 * Downloads an APK update and then asks the user to install it. A forced update shows progress in
 * a blocking progress dialog, and an optional update shows it in a notification. downloadApk
 * starts the transfer through DownloadFactory, and its listener callbacks update the dialog or
 * call showDownloadNotification. On completion the listener opens a confirm dialog that leads to
 * installApk. The Activity is held through a WeakReference, and every UI step reads it again
 * through activityRef.get().
 */
package com.veltelor.owner.presenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.veltelor.framework.BaseApplication;
import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.ToastUtil;
import com.veltelor.framework.utils.http.factory.DownloadFactory;
import com.veltelor.framework.utils.http.factory.OnDownloadListener;
import com.veltelor.framework.widget.dialog.AppDialog;
import com.veltelor.framework.widget.dialog.ProgressDialog;
import com.veltelor.framework.widget.dialog.callback.OnAppSureAndCancelListener;
import com.veltelor.owner.MyApplication;
import com.veltelor.owner.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadUtil {

    public ProgressDialog progressDialog;
    public WeakReference<Activity> activityRef;

    public DownloadUtil(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The progress dialog is built once here and reused for every forced download started by
        // this instance.
        progressDialog = new ProgressDialog(activityRef.get());
    }

    public void downloadApk(String url, String versionName, final String description, final boolean isForced) {
        // Only non-empty URLs ending in ".apk" are downloaded. Anything else, including null, just
        // shows the download error toast.
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            showToast(activityRef.get().getString(R.string.toast_download_start_txt));
            if (!isForced) {
                // Optional updates post a 0% notification right away, before any progress arrives.
                showDownloadNotification(0);
            }
            // Files go under the external storage directory, in a subfolder named after
            // Constants.phoneNumber.
            String storageDir = Constants.externalStorageDir.getAbsolutePath() + "/" + Constants.phoneNumber;
            if (isForced) {
                // 显示进度条对话框
                progressDialog.show();
            }
            DownloadFactory.getInstance().download(url, storageDir, versionName, new OnDownloadListener() {
                @Override
                public void onError(Throwable e) {
                    showToast(activityRef.get().getString(R.string.toast_download_err_txt));
                    if (isForced) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Forced updates report progress only in the dialog. Optional ones replace the
                    // same notification on each call.
                    if (isForced) {
                        // 更新进度条
                        progressDialog.updateProgress(progress);
                    } else {
                        System.out.println("progress=" + progress);
                        showDownloadNotification(progress);
                    }
                }

                @Override
                public void onComplete(final String path) {
                    if (isForced) {
                        // 下载完成后隐藏进度条对话框
                        progressDialog.dismiss();
                    }
                    // Posting 100 cancels the notification at once, so a download ends with no
                    // progress notification left.
                    showDownloadNotification(100);
                    AppDialog.showSureAndCancelDialog(activityRef.get(),
                            activityRef.get().getString(R.string.dialog_installation_forced_txt),
                            TextUtils.isEmpty(description) ? "" : activityRef.get().getString(R.string.version_update_description_txt) + description,
                            activityRef.get().getString(R.string.dialog_installation_immediately_txt),
                            isForced ? activityRef.get().getString(R.string.dialog_installation_finish_txt) : "取消", new OnAppSureAndCancelListener() {
                                @Override
                                public void onSure() {
                                    installApk(path);
                                }

                                @Override
                                public void onCancel() {
                                    if (isForced) {
                                        activityRef.get().finish();
                                        BaseApplication.getInstance().exitApp();
                                    }
                                }
                            });
                }
            });
        } else {
            showToast(activityRef.get().getString(R.string.toast_download_err_txt));
        }
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        deleteRecursively(file);
    }

    /**
     * Deletes a directory tree depth first: files are removed, subdirectories are recursed into,
     * and then the emptied directory itself is removed. A missing path or a plain file is left
     * alone.
     */
    private void deleteRecursively(File file) {
        if (null != file && file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }


    /**
     * 显示或更新下载进度通知
     */
    private void showDownloadNotification(int progress) {
        RemoteViews contentView = new RemoteViews(BaseApplication.getInstance().getPackageName(), R.layout.layout_nitification);
        // The bar's maximum is 100, so progress 45 fills 45% of the bar and the text reads "45%".
        contentView.setProgressBar(R.id.dialog_seek, 100, progress, false);
        contentView.setTextViewText(R.id.tv_proress, progress + "%");

        final NotificationManager mNotificationManager;
        NotificationCompat.Builder builder;
        // From Android O a notification channel must exist before a notification is posted. Both
        // branches pass the same channel id to the builder.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            mNotificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("ikaicar001","爱开车主", NotificationManager.IMPORTANCE_DEFAULT );
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(BaseApplication.getInstance(), "ikaicar001" );
        }else{
            mNotificationManager = (NotificationManager)BaseApplication.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            builder =  new NotificationCompat.Builder(BaseApplication.getInstance(), "ikaicar001" );
        }


        Notification notification = builder
                .setContentTitle("爱开车主")
                .setContent(contentView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
        // Assigning FLAG_AUTO_CANCEL replaces all other flags, so a tap dismisses the
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Always using id 1 makes each call update one notification instead of stacking new ones.
        mNotificationManager.notify(1, notification);
        if (progress >= 100) {
            mNotificationManager.cancel(1);
        }
    }

    /**
     * 调用下载完成的apk安装
     */
    private void installApk(String localpath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File apkFile = new File(localpath);
            Uri uri =
                    FileProvider.getUriForFile(
                            activityRef.get(),
                            MyApplication.readMetaData(MyApplication.instance, "file_provider"),
                            apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + localpath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityRef.get().startActivity(intent);
    }

    private void showToast(String msg) {
        ToastUtil.showShort(msg, activityRef.get());
    }
    
}
