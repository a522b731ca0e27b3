/*
 * Shrinks a picked image and sends it to the server. Either compress, which leaves the
 * down-sampling to FileUtil at the screen width, or compressToSize, which re-encodes as JPEG,
 * gives a new file or null. upload takes that result as it is, null included, builds a multipart
 * POST, runs it on the shared OkHttp client and hands the outcome back on the main thread.
 */
package com.veltelor.framework.utils.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltelor.framework.okhttp.OkHttpFactory;
import com.veltelor.framework.utils.FileUtil;
import com.veltelor.framework.utils.LogUtil;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.factory.RetrofitFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片压缩和上传
 */
public class CompressImageUtil {

    /**
     * 默认压缩: the library's down-sampled JPEG copy in the app's files directory, or null when
     * the image can't be decoded.
     */
    public static File compress(File file, Context context) {
        return FileUtil.getSmallPicFile(context, file.getPath(),
                context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * 按大小压缩: JPEG quality goes down from 100 in steps of 10 until the copy is at most maxSize
     * bytes; at quality 10 the copy is kept even if still larger. Null when the image can't be
     * decoded or the copy can't be written.
     */
    public static File compressToSize(File file, long maxSize, Context context) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Example with maxSize 300000: 900000 bytes at quality 100 and 500000 at 90, then 280000
        // at 80 ends the loop at 80. A maxSize of zero or below never fits, so all ten encodings
        // run, from 100 down to 10.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            // reset empties the buffer without replacing it, so out always holds only the last
            // encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        try {
            // Each call gets a fresh name, so an earlier copy is never overwritten.
            File target = File.createTempFile("img-", ".jpg", context.getFilesDir());
            try (FileOutputStream fos = new FileOutputStream(target)) {
                out.writeTo(fos);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传: posts the file as the multipart part "file" to "upload" under Retrofit's base URL, with
     * the shared OkHttp client and the user's token when logged in. Runs in the background; the
     * listener (may be null) hears the reply body, or the failure, on the main thread. A null
     * file (a failed compression) sends nothing and counts as a failure.
     */
    public static void upload(File file, Context context, OnUploadImageListener listener) {
        // Created before the null check so that the null-file case also reports on the main
        // thread, not inside the caller's call.
        Handler main = new Handler(Looper.getMainLooper());
        if (file == null) {
            if (listener != null) main.post(listener::onUploadFailed);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request.Builder builder = new Request.Builder()
                .url(RetrofitFactory.getInstance().retrofit.baseUrl() + "upload")
                .post(body);
        String token = UserUtil.getToken();
        // When logged out, or with an empty token, the request is sent without the header.
        if (!TextUtils.isEmpty(token)) builder.header("Authorization", "basic " + token);
        OkHttpFactory.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancelled calls arrive here, on an OkHttp background thread.
                LogUtil.error("upload failed: " + e.getMessage());
                if (listener != null) main.post(listener::onUploadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try closes the response on every path; string() reads the whole body first,
                // so reply is still usable in the posted lambda after the close.
                try (Response r = response) {
                    String reply = r.body().string();
                    LogUtil.error("upload: " + r.code() + " " + reply);
                    // Any HTTP status outside 200–299 is reported as a failure, even though its
                    // body has already been logged.
                    if (listener != null) main.post(() -> {
                        if (r.isSuccessful()) listener.onUploadSuccess(reply);
                        else listener.onUploadFailed();
                    });
                }
            }
        });
    }
}
