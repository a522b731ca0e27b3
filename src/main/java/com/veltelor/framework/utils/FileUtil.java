/*
 * Static file helpers for an Android app: channel-based file copies, folder sizes and byte-count
 * formatting, reading text files, the log and external storage paths, package-manager queries, and
 * shrinking and saving images. The image path runs from getSmallPicFile to getSampleSize to
 * saveBitmap. A bounds-only decode gives the dimensions, the long side sets the sample size, and
 * the decoded bitmap is written as JPEG into app-private storage. The methods share no state. The
 * copy methods throw IOException, while several others report failure as null or false.
 */
package com.veltelor.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.veltelor.framework.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * 功能描述：
 * 1、图片保存
 * 2、文件复制、系统安装包路径、系统cache、SDcard路径
 */
public class FileUtil {

    /**
     * 按图片的长边计算采样率
     */
    public static int getSampleSize(BitmapFactory.Options opt, int size) {
        // Divides the longer side by size using integer division, so a 3000x2000 image with size
        // 750 gives 4 and a 600x400 one gives 0. BitmapFactory treats any inSampleSize of 1 or
        // less as 1 and rounds other values down to a power of 2. opt must already hold outWidth
        // and outHeight, and size must not be 0.
        int outHeight = opt.outHeight;
        int outWidth = opt.outWidth;
        int sampleSize;
        if (outWidth > outHeight) {
            sampleSize = outWidth;
        } else {
            sampleSize = outHeight;
        }

        sampleSize = sampleSize / size;

        return sampleSize;
    }

    /**
     * 文件复制
     *
     * @param src 源File
     * @param dst 目标File
     */
    public static void copyFile(File src, File dst) throws IOException {
        // FileOutputStream below opens without append, so any existing content of dst is truncated
        // before the copy.
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fcin = new FileInputStream(src).getChannel();
            fcout = new FileOutputStream(dst).getChannel();
            // Copies fcin.size() bytes into dst starting at position 0 in a single transferFrom
            // call.
            fcout.transferFrom(fcin, 0L, fcin.size());
        } finally {
            // The finally block still closes the source channel when opening dst throws.
            if (null != fcin) {
                fcin.close();
            }
            if (null != fcout) {
                fcout.close();
            }
        }
    }

    /**
     * 文件复制
     *
     * @param srcPath 源路径
     * @param dstPath 目标路径
     */
    public static void copyFileByPath(String srcPath, String dstPath) throws IOException {
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        copyFile(srcFile, dstFile);
    }


    /**
     * 获取日志的目录
     *
     * @return 返回日志的文件夹目录
     */
    public static String getLogDir() {
        // Builds the folder "log" under the application's external cache dir. mkdir creates only
        // this last level, and the path is returned whether or not creation succeeded.
        File file = new File(BaseApplication.getInstance().getExternalCacheDir() + File.separator + "log");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getPath();
    }

    /**
     * 文件大小
     */
    public static String formatFileSize(long fileSize) {
        // Thresholds are 1024, 1024^2 and 1024^3, always with two decimals. So 1536 gives "1.50K"
        // and 0 gives "0.00B".
        DecimalFormat df = new DecimalFormat("0.00");
        String resultSize = "";
        if (fileSize < 1024) {
            resultSize = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            resultSize = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            resultSize = df.format((double) fileSize / 1048576) + "M";
        } else {
            // Everything from 1024^3 bytes up is shown in G, since there is no larger unit: 2^40
            // bytes gives "1024.00G".
            resultSize = df.format((double) fileSize / 1073741824) + "G";
        }
        return resultSize;
    }

    /**
     * 获取包名
     *
     * @param context 执行上下文环境
     * @return 返回包名
     */
    public static String getPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    /**
     * 获取App应用的名称
     *
     * @param context 执行的上下文
     * @return 返回应用名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager
                .getApplicationLabel(applicationInfo);
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 如果返回0,说明文件夹为空,否则则表示文件夹大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // Recurses into each subdirectory and adds the length of every regular file, so a folder
        // holding only empty folders also returns 0. file must be a listable directory, because
        // the listFiles array is used directly.
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);

            } else {
                size = size + fileList[i].length();

            }
        }
        return size;
    }

    /**
     * 获取手机外部存储的根路径
     *
     * @return 绝对路径
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    /**
     * 获取File 图片文件
     *
     * @param path    图片路径
     * @return File 图片文件
     */
    public static File getSmallPicFile(Context context, String path, int pingmuWidth) {
        // 这里减少图片的大小
        File smallfile = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and outHeight,
        // so the sample size is chosen before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 750 is the target for the long side. A 4000x3000 photo gives 5, the decoder rounds that
        // down to 4, and the result is a 1000x750 bitmap.
        options.inSampleSize = getSampleSize(options, 750);
        Log.i("getSmallPicFile", "options.inSampleSize-->" + options.inSampleSize);
        // The flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            // If the file can't be decoded, tempBitmap is null and getWidth throws, which the
            // catch turns into a null result.
            Bitmap tempBitmap = BitmapFactory.decodeFile(path, options);
            System.out.println("imgwidthss=" + tempBitmap.getWidth()
                    + "imgheightss=" + tempBitmap.getHeight());
            System.out.println("imgwidth=" + tempBitmap.getWidth()
                    + "imgheight=" + tempBitmap.getHeight());
            // 保存到应用私有目录
            String savepath = context.getFilesDir() + File.separator + "img-" + tempBitmap.hashCode() + ".jpg";
            // The file name comes from the bitmap's hashCode, not from the source path, so
            // repeated calls for one image normally write separate files.
            FileUtil.saveBitmap(tempBitmap, savepath);
            // 获取文件

            smallfile = new File(savepath);
            // Recycling happens only after saveBitmap has compressed the pixels, because a
            // recycled bitmap can't be compressed.
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return smallfile;
    }

    // 取url中指定参数的值，没有时返回空串
    public static String getUrlParam(String strurl, String paramName) {
        // With no "?", indexOf gives -1, so the whole string is scanned. For example, "x?a=1&b=2"
        // with paramName "b" gives "2".
        String strAllParams = strurl.substring(strurl.indexOf("?") + 1);
        String[] arrayParams = strAllParams.split("&");
        // The first matching pair wins, so "a=1&a=2" with paramName "a" gives "1". The value is
        // returned as written, without URL decoding.
        for (String strParam : arrayParams) {
            // The pair must start with "paramName=", so other names or values containing paramName don't match.
            if (strParam.startsWith(paramName + "=")) {
                return strParam.replace(paramName + "=", "");
            }

        }
        // Also returned when the name appears without "=", as in "x?a&b=2" with paramName "a".
        return "";
    }

    /**
     * 判断SDCard是否挂载
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 是否安装对应的包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;

        // Scans the list from getInstalledPackages(0) and stops at the first exact package-name
        // match. A null list counts as not installed.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        // A missing file gives null, the same as a read error below. An existing empty file gives
        // "".
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file)))) {
            StringBuffer result = new StringBuffer("");
            String line;
            // readLine drops line terminators and none are added back, so a file holding "a\nb"
            // returns "ab". Bytes are decoded with the platform default charset.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存bitmap
     */
    public static boolean saveBitmap(Bitmap mBitmap, String path) {
        // JPEG at quality 100. The result is whatever compress reports, or false when the file
        // can't be written.
        try (FileOutputStream fOut = new FileOutputStream(path)) {
            // The stream is opened without append, so an existing file at path is overwritten, and
            // try-with-resources closes it after compress returns.
            return mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
