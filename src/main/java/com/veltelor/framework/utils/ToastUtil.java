/*
 * Shows toasts through one shared static Toast, so a later call changes the text of that same
 * Toast and shows it again rather than making a new one.
 */
package com.veltelor.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast;

    public static void showLong(String content, Context context) {
        // Duration and context are fixed by the first call: showShort after showLong still shows
        // for the long duration.
        if (toast == null)
            toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        else
            toast.setText(content);
        toast.show();
    }

    public static void showShort(String content, Context context) {
        if (toast == null)
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        else
            toast.setText(content);
        toast.show();
    }
}
