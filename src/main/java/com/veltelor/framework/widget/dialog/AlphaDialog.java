/*
 * Builds one cancelable Dialog, using the alphaStyle theme and the view_dialog_alpha layout, on
 * the first show and reuses it afterwards. show and dismiss act only when the dialog is not
 * already in the target state, so repeated calls do nothing extra.
 */
package com.veltelor.framework.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veltelor.framework.R;

@SuppressLint("InflateParams")
public class AlphaDialog {
    public Context context;
    public Dialog dialog;

    public AlphaDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // Created only once per AlphaDialog; later calls reuse the same Dialog and its inflated
        // view.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.alphaStyle);
            View progressView = LayoutInflater.from(context).inflate(R.layout.view_dialog_alpha, null);
            dialog.setContentView(progressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
