/*
 * Builds and shows a two-button AlertDialog in one static call. The positive button is forwarded
 * to the listener's onConfirm and the negative one to onCancel. With a null listener the buttons
 * just close the dialog.
 */
package com.veltelor.framework.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.veltelor.framework.R;
import com.veltelor.framework.widget.dialog.callback.OnAndListener;

public class AndDialog {
    /**
     * 展示信息
     */
    public static void showAndDialog(Context context, String tittle, String message, String confirm, String cancel, OnAndListener listener) {
        // A new builder and dialog are made on each call and nothing is kept, so callers cannot
        // dismiss the dialog later through this class.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogStyle);
        //标题
        if (!TextUtils.isEmpty(tittle) || tittle != null) {
            builder.setTitle(tittle);
        }
        //信息
        builder.setMessage(message);
        builder.setPositiveButton(confirm, (dialogInterface, i) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        //反面信息
        builder.setNegativeButton(cancel, (dialogInterface, i) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
