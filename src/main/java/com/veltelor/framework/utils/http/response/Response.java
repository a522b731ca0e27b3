/*
 * Turns a failure summary of the form message::code::extras into a toast. It swaps in local texts
 * for known codes, and a network error text when no connection is available. A string of any other
 * shape is ignored and reported as unhandled by returning false.
 */
package com.veltelor.framework.utils.http.response;

import android.content.Context;
import android.text.TextUtils;

import com.veltelor.framework.R;
import com.veltelor.framework.utils.NetWorkUtil;
import com.veltelor.framework.utils.ToastUtil;

/**
 * 请求响应工具类
 */
public class Response {



    /**
     * 是否需要对Error msg进行拦截返回
     *
     * @param context 上下文
     * @param msg     错误msg::错误代码::附加数据
     * @return 是否已弹出提示
     */
    public static boolean showErrorToast(Context context, String msg) {
        String[] split = msg.split("::");
        // Java's split drops trailing empty parts, so "msg::401::" yields only two parts and shows
        // no toast. The success summary, message::extras, also has just two parts.
        if (split.length == 3) {
            String message = split[0];
            if (!TextUtils.isEmpty(split[1]) && !TextUtils.isEmpty(message)) {
                // 未知状态码时保留原始提示
                switch (split[1]) {
                    case "110":
                        message = context.getString(R.string.response_110_err_txt);
                        break;
                    case "301":
                        message = context.getString(R.string.response_301_err_txt);
                        break;
                    case "401":
                        message = context.getString(R.string.response_401_err_txt);
                        break;
                    case "503":
                        message = context.getString(R.string.response_503_err_txt);
                        break;
                    default:
                        break;
                }
            } else {
                // An empty message or an empty code falls back to the generic error text.
                message = context.getString(R.string.response_err_txt);
            }
            // Having no network overrides every message chosen above.
            if (!NetWorkUtil.isNetworkAvailable(context)) {
                message = context.getString(R.string.response_net_err_txt);
                ToastUtil.showShort(message, context.getApplicationContext());
            } else {
                ToastUtil.showShort(message, context.getApplicationContext());
            }
            return true;
        }
        return false;
    }

}
