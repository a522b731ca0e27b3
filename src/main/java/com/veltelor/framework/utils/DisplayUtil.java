/*
 * Static display helpers: dp/px conversion using the screen density, and short HTML-colored text
 * and price snippets. They also give screen size and height-to-width ratio from display metrics,
 * parse yyyy-MM-dd dates into a Calendar and read an integer resource.
 */
package com.veltelor.framework.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 显示通用工具类
 */

public class DisplayUtil {

    public static final String TAG = "DisplayUtil";

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, plus 0.5 is 28, which truncates to 28px.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. For example, 28px at density 2.75 is 10.18, plus 0.5 is 10.68,
        // which truncates to 10dp.
        return (int) (px / scale + 0.5f);
    }

    public static CharSequence buildColoredText(String orangeText, String text) {
        // The plain text goes before the colored part, and both are inserted into the HTML as
        // given, so any markup characters in them are parsed. API 24 and up pass the legacy flag,
        // and older versions use the one-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                Html.fromHtml(text + "<font color='#E49126'>" + orangeText +"</font>", Html.FROM_HTML_MODE_LEGACY):
                Html.fromHtml(text + "<font color='#E49126'>" + orangeText +"</font>");
    }

    /**
     * Both price formats append the unit 元 after the colored amount. This one puts a space before
     * the unit, and formatOrangePrice does not.
     */
    public static CharSequence formatRedPrice(String price) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                Html.fromHtml("<font color='#FF6464'>" + price + "</font> 元", Html.FROM_HTML_MODE_LEGACY):
                Html.fromHtml("<font color='#FF6464'>" + price + "</font> 元");
    }

    public static CharSequence formatOrangePrice(String price) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                Html.fromHtml("<font color='#E49126'>" + price + "</font>元", Html.FROM_HTML_MODE_LEGACY):
                Html.fromHtml("<font color='#E49126'>" + price + "</font>元");
    }


    /**
     * 获取屏幕长宽
     *
     * @return Point.x为宽，Point.y为高
     */
    public static Point getScreenSize(Context context) {

        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;  //获取屏幕宽
        int screenHeight = dm.heightPixels;   //获取屏幕高
        LogUtil.infoWithTag(TAG, "Screen---Width = " + screenWidth + " Height = " + screenHeight + " densityDpi = " + dm.densityDpi);

        return new Point(screenWidth, screenHeight);
    }


    /**
     * 获取屏幕比例
     *
     * @return height/width
     */
    public static float getScreenRatio(Context context) {
        Point screenSize = getScreenSize(context);
        // Divides height by width from the current metrics, so the result follows orientation. For
        // example, 1080 wide and 2340 high gives 2.1667.
        return (float) screenSize.y / (float) screenSize.x;
    }

    /**
     * 字符串日期转Calendar
     */
    public static Calendar parseDate(String date) {
        // A new format is made on each call, since a shared SimpleDateFormat is not thread-safe.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = inputFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string yields the current date and time, not null, so callers cannot
            // tell a failure from today.
            return Calendar.getInstance();
        }
    }

    /**
     * 获取整数 resource
     */
    public static int getIntegerRes(Context context, int id) {
        TypedValue value = new TypedValue();
        // Passing true resolves resource references, and data then holds the raw value, which is
        // the integer for an integer resource.
        context.getResources().getValue(id, value, true);
        return value.data;
    }
}
