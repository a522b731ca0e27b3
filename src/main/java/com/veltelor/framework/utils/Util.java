/*
 * Groups unrelated static helpers: bitmap encoding and thumbnail decoding, and URL query building
 * that adds the user token from UserUtil and an activity id. It also covers HTTP download into a
 * byte array, a click throttle, number formatting and ranged file reads. Failures in downloading,
 * reading, parsing and decoding are logged or printed and become a null or empty result rather
 * than an exception, so callers must check what comes back. The only shared mutable state is
 * lastClickTime, used by isClickAllowed.
 */
package com.veltelor.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class Util {

    // 最大像素(1920*1440)
    public static final int MAX_PIXELS = 1920 * 1440;
    // 日志标签
    public static final String TAG = "SDK_Sample.Util";
    // 最小点击间隔时间
    public static final int CLICK_INTERVAL_MS = 1500;

    /**
     * Time of the last isClickAllowed call in epoch milliseconds; it starts at 0, so the first
     * call passes.
     */
    public static long lastClickTime;

    /**
     * PNG is lossless, so the quality 100 has no effect. The bitmap is recycled only after
     * compress has written its pixels into the stream, and bmp must not be null.
     */
    public static byte[] compressToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //压缩Bitmap到输出流中
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从图片文件中, 以最节省内存的方式, 按要求大小获取文件的缩略图, 如果失败则返回null
     * @param file       图片文件的完整路径
     * @param round_h    返回的Bitmap的高度
     * @param round_w    返回的Bitmap的宽度
     * @param is_cut     是否按要求的宽高居中裁剪
     * @return 缩略图, 失败返回null
     */
    public static Bitmap extractThumbNail(final String file, final int round_h, final int round_w, final boolean is_cut) {

        if (file == null || file.equals("")) return null;
        if (round_w <= 0 || round_h <= 0) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();

        try {
            Bitmap bm;
            // 只获取图片尺寸,此时bm为null
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and decodeFile
            // returns null, so this recycle is only a guard.
            bm = BitmapFactory.decodeFile(file, opts);
            if (bm != null) {
                bm.recycle();
            }

            // 需要的大小原图的尺寸比率
            double be_h = 0.0;
            double be_w = 0.0;
            LogUtil.debugWithTag(TAG, "extractThumbNail: round=" + round_w + "x" + round_h + ", crop=" + is_cut);

            // 原始高height
            double height = opts.outHeight;
            be_h = height * 1.0 / round_h;


            // 原始宽度width
            double width = opts.outWidth;
            be_w = width * 1.0 / round_w;

            // 不裁剪取较大比率, 裁剪取较小比率
            double be = Math.max(be_w, be_h);

            if (is_cut) {
                be = Math.min(be_w, be_h);
            }

            // 压缩后的bitmap的宽度
            int real_w;
            // 压缩后的bitmap的高度
            int real_h;
            try {
                LogUtil.debugWithTag(TAG, "extractThumbNail: extract beX = " + be_w + ", beY = " + be_h);
                opts.inSampleSize = (int) be;
                if (opts.inSampleSize <= 1) {
                    opts.inSampleSize = 1;
                }

                // 如果本身尺寸仍然过大, 那么逐步增大采样率
                while (opts.outHeight * opts.outWidth / opts.inSampleSize > MAX_PIXELS) {
                    opts.inSampleSize++;
                }

                real_w = round_w;
                real_h = round_h;
                // One side is recomputed from the other to keep the aspect ratio. Cropping
                // 4000x3000 into 200x200 gives real_w 266 and real_h 200, while fitting gives
                // real_w 200 and real_h 150.
                if (is_cut) {
                    if (be_h > be_w) {
                        real_h = (int) (1.0 * round_w * opts.outHeight / opts.outWidth);
                    } else {
                        real_w = (int) (1.0 * round_h * opts.outWidth / opts.outHeight);
                    }
                } else {
                    if (be_h < be_w) {
                        real_h = (int) (1.0 * round_w * opts.outHeight / opts.outWidth);
                    } else {
                        real_w = (int) (1.0 * round_h * opts.outWidth / opts.outHeight);
                    }
                }
            } catch (OutOfMemoryError e) {
                LogUtil.errorWithTag(TAG, "decode bitmap failed: " + e.getMessage());
                return null;
            }

            opts.inJustDecodeBounds = false;
            LogUtil.infoWithTag(TAG, "bitmap required size=" + real_w + "x" + real_h
                    + ", orig=" + opts.outWidth + "x" + opts.outHeight + ", sample=" + opts.inSampleSize);
            // 按计算出的采样率解码图片
            bm = BitmapFactory.decodeFile(file, opts);
            if (bm == null) {
                LogUtil.errorWithTag(TAG, "bitmap decode failed");
                return null;
            }

            LogUtil.infoWithTag(TAG, "bitmap decoded size=" + bm.getWidth() + "x" + bm.getHeight());
            // 根据需求调整图片大小
            final Bitmap scale = Bitmap.createScaledBitmap(bm, real_w, real_h, true);
            if (scale != null && scale != bm) {
                bm.recycle();
                bm = scale;
            }

            if (is_cut) {
                // Centre crop: in the 266x200 example, x is (266-200)>>1 = 33 and y is 0.
                int x = (bm.getWidth() - round_w) >> 1;
                int y = (bm.getHeight() - round_h) >> 1;
                final Bitmap cropped = Bitmap.createBitmap(bm, x, y, round_w, round_h);
                if (cropped == null) {
                    return bm;
                }
                if (cropped != bm) {
                    bm.recycle();
                }

                LogUtil.infoWithTag(TAG, "bitmap croped size=" + cropped.getWidth() + "x" + cropped.getHeight());
                bm = cropped;
            }
            return bm;
        } catch (OutOfMemoryError e) {
            LogUtil.errorWithTag(TAG, "decode bitmap failed: " + e.getMessage());
            return null;
        }
    }


    public static final String appendActivityId(String url, String activityId) {
        String theUrl = appendIntoTokens(url);
        if (theUrl != null && !TextUtils.isEmpty(activityId)) {
            // appendIntoTokens normally leaves a '?' in the URL, so the else branch runs only when
            // the URL already contained /intoTokens; existing activityId parameters or path
            // segments are left as they are.
            if (theUrl.contains("?")) {
                if (!theUrl.contains("activityId=") && !theUrl.contains("/activityId")) {
                    theUrl += "&activityId=" + activityId;
                }
            } else {
                if (!theUrl.contains("/activityId")) {
                    theUrl += "?activityId=" + activityId;
                }
            }
        }
        return theUrl;
    }

    public static byte[] downloadToBytes(String url) {
        InputStream inputStream = null;
        try {
            URL logoUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) logoUrl.openConnection();
            // Any status other than 200, or any exception, leaves inputStream null; readStream
            // then fails on it inside its own catch, and the download returns null.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStream(inputStream);
    }

    public static byte[] readStream(InputStream inputStream) {
        byte[] result = null;
        // Reads one byte at a time into an in-memory buffer. The caller keeps ownership of
        // inputStream, which is not closed here, and any exception, a null stream included, gives
        // null.
        try {
            //创建一个ByteArrayOutputStream用于保存输出流数据
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            //每次读取的一个字节
            int nextByte = 0;
            while ((nextByte = inputStream.read()) != -1) {
                //写入输出流
                outputStream.write(nextByte);
            }
            result = outputStream.toByteArray();
            //完毕，关闭输出流
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static final String appendIntoTokens(String url) {
        if (url == null) {
            return url;
        } else {
            if (url.contains("?")) {
                if (!url.contains("intoTokens=") && !url.contains("/intoTokens")) {
                    // When no user is stored, getToken returns null and string concatenation
                    // appends the text null, e.g. /page?intoTokens=null.
                    url += "&intoTokens=" + UserUtil.getToken();
                }
            } else if (!url.contains("/intoTokens")) {
                url += "?intoTokens=" + UserUtil.getToken();
            }
        }
        return url;
    }

    /**
     * 防止快速点击
     *
     * @return true 允许点击
     * false 不允许点击
     */
    public static boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime is updated on both paths, so each rejected tap restarts the interval: taps
        // at 0, 1000, 2000 and 3600 ms are allowed, rejected, rejected and allowed.
        if ((currentTimeMillis - lastClickTime) < CLICK_INTERVAL_MS) {
            lastClickTime = currentTimeMillis;
            return false;
        } else {
            lastClickTime = currentTimeMillis;
            return true;
        }
    }

    /**
     * double类型数据保留两位小数
     */
    public static String formatDouble(double data) {
        DecimalFormat df = new DecimalFormat("0.00");
        // ROUND_DOWN truncates toward zero, so 1.239 gives 1.23 and -1.239 gives -1.23 instead of
        // rounding.
        df.setRoundingMode(RoundingMode.valueOf(BigDecimal.ROUND_DOWN));
        return df.format(data);
    }

    /**
     * 数字转换三位加逗号显示 如 1,000.00
     */
    public static String formatAmount(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String resultStr = "";
        NumberFormat nf = NumberFormat.getInstance();
        try {
            // NumberFormat.parse reads the longest leading number for the default locale and
            // ignores trailing text, so 1234.5abc gives 1,234.50. A string with no leading number
            // throws ParseException, and the result stays empty.
            Number number = nf.parse(data);
            DecimalFormat df = new DecimalFormat("#,##0.00");
            resultStr = df.format(number);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 从文件中读取指定的偏移量和长度的内容
     * @param filePath 文件路径
     * @param offset 偏移量
     * @param len 长度, -1表示到文件末尾
     * @return 数据
     */
    public static byte[] readFromFile(String filePath, int offset, int len){
        if (null == filePath){
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.infoWithTag(TAG, "readFromFile: file not found");
            return null;
        }

        // Only -1 means reading to the end of the file; other negative lengths fall to the len<=0
        // check below.
        if(-1 == len){
            // len = -1 reads from offset to the end of the file.
            len = (int)file.length() - offset;
        }


        // Example: a 100-byte file read with offset 10 and len -1 gives len 90 and end 100, which
        // passes; offset 10 with len 95 ends at 105 and is rejected.
        int fileLen = (int)file.length();
        final int end = offset + len;
        LogUtil.debugWithTag(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + end);

        //判断参数是否正确
        if(offset<0){
            LogUtil.errorWithTag(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        else if(len<=0){
            LogUtil.errorWithTag(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        else if(end>fileLen){
            LogUtil.errorWithTag(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }


        //初始化数据
        byte[] data = null;

        try {
            // readFully throws unless all len bytes can be read, and the checks above keep end
            // within the file length.
            RandomAccessFile in = new RandomAccessFile(filePath, "r");
            data = new byte[len];
            //设置起始偏移量
            in.seek(offset);
            //读取偏移量后的内容
            in.readFully(data);

            in.close();
        }catch(Exception e){
            LogUtil.errorWithTag(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }

        return data;
    }
}
