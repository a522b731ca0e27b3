/*
 * Wraps WebView so that every constructor first swaps the given context for the one returned by
 * createCompatContext and then applies one fixed set of WebSettings. Each constructor passes the
 * swapped context to the matching WebView constructor and calls initSettings only afterwards, once
 * getSettings has a constructed view to work on.
 */
package com.veltelor.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class XWebView extends WebView {

    public XWebView(Context context) {
        super(createCompatContext(context));
        initSettings();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        initSettings();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createCompatContext(context), attrs, defStyle);
        initSettings();
    }

    /**
     * On API 17 and up, returns a context derived from the argument through
     * createConfigurationContext with a new, default Configuration. Below API 17 it returns the
     * argument unchanged. It is public and static, so other code can build the same context.
     */
    public static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    /**
     * Runs once per constructor. It turns on JavaScript, lets scripts open windows, and allows
     * file access and DOM storage. Wide viewport and overview mode fit the page to the view width,
     * the zoom controls are turned off, and text decodes as utf-8 by default.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initSettings() {
        // 基本属性设置
        WebSettings webSettings = getSettings();
        // 设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许JS弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 充满整个屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 隐藏缩放控件
        webSettings.setBuiltInZoomControls(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
    }

}
