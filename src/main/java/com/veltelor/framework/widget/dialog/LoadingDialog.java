/*
 * Keeps one loading view and one Dialog per instance, creating both on the first show and reusing
 * them afterwards. show updates the message on every call, but calls Dialog.show only when the
 * dialog is not already visible.
 */
package com.veltelor.framework.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelor.framework.R;

@SuppressLint("InflateParams")
public class LoadingDialog {
    public Context context;
    public Dialog dialog;
    public View loadingView;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示加载弹窗
     */
    public void show(boolean isCancel, String msg) {
        // An empty msg keeps the text shown last (at first, the layout's own text).
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        }
        TextView msgTxt = loadingView.findViewById(R.id.msg_txt);
        if (!TextUtils.isEmpty(msg)) msgTxt.setText(msg);

        if (dialog == null) {
            dialog = new Dialog(context, R.style.loadingStyle);

            dialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Cancelability is fixed by the first show call. Later calls ignore isCancel because
            // the dialog already exists.
            dialog.setCancelable(isCancel);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }
}
