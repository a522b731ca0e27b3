/*
 * Shows one-off styled confirm dialogs from static methods. Each call inflates a layout and uses
 * its dialog_container_lin view as the dialog content. It then fills the tip, content and button
 * texts and wires the button clicks to the listener. Animations are loaded into static fields on
 * every call and started on the inflated root when the dialog shows or is dismissed. For update or
 * install prompts, the content is left-aligned and all key events are consumed, so only the
 * buttons close the dialog.
 */
package com.veltelor.framework.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelor.framework.R;
import com.veltelor.framework.widget.dialog.callback.OnAppSureAndCancelListener;
import com.veltelor.framework.widget.dialog.callback.OnAppSureListener;

@SuppressLint("InflateParams")
public class AppDialog {

    /**
     * Shared by all calls and overwritten each time a dialog is built. An earlier dialog's
     * listeners read these fields when they fire, so they use whichever set was loaded last.
     */
    public static AnimationSet showAnimation;
    public static AnimationSet dismissAnimation;

    public static void showSureDialog(Context context, String tip, String content, String hint, OnAppSureListener listener) {
        showAnimation = AnimationLoader.getInAnimation(context);
        dismissAnimation = AnimationLoader.getOutAnimation(context);

        Dialog dialog = new Dialog(context, R.style.appDialogStyle);

        View progressView = LayoutInflater.from(context).inflate(R.layout.view_dialog_sure, null);

        LinearLayout containerLin = progressView.findViewById(R.id.dialog_container_lin);
        // The view found as dialog_container_lin is what the dialog shows, sized to wrap its
        // content.
        dialog.setContentView(containerLin, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setOnShowListener(dialog1 -> progressView.startAnimation(showAnimation));
        dialog.setOnDismissListener(dialog1 -> progressView.startAnimation(dismissAnimation));

        dialog.show();

        // Looked up after show(), through the dialog, because the views are found in the dialog's
        // content.
        TextView tipView = dialog.findViewById(R.id.dialog_tip_txt);
        TextView contentView = dialog.findViewById(R.id.dialog_content_txt);
        TextView sure = dialog.findViewById(R.id.dialog_sure_txt);

        // An empty or null tip hides the title view; the text is still set either way.
        if (TextUtils.isEmpty(tip)) tipView.setVisibility(View.GONE);
        tipView.setText(tip);
        contentView.setText(content);
        sure.setText(hint);
        // When the tip contains the new-version text, the content is left-aligned and the key
        // listener consumes every key. Back then cannot dismiss the dialog, and only the button
        // closes it.
        if (tip != null && tip.contains("发现新版本")) {
            contentView.setGravity(Gravity.START);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        }

        // Dismisses before calling onSure, so the listener runs while the dialog is already
        // closing.
        sure.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });

    }

    /**
     * 显示确认和取消弹窗
     */
    public static void showSureAndCancelDialog(Context context, String tip, String content, String suresStr, String cancelStr, OnAppSureAndCancelListener listener) {
        showAnimation = AnimationLoader.getInAnimation(context);
        dismissAnimation = AnimationLoader.getOutAnimation(context);

        Dialog dialog = new Dialog(context, R.style.appDialogStyle);

        View progressView = LayoutInflater.from(context).inflate(R.layout.view_dialog_sure_and_cancel, null);

        LinearLayout containerLin = progressView.findViewById(R.id.dialog_container_lin);
        dialog.setContentView(containerLin, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setOnShowListener(dialog1 -> progressView.startAnimation(showAnimation));
        dialog.setOnDismissListener(dialog1 -> progressView.startAnimation(dismissAnimation));

        dialog.show();

        TextView tipView = dialog.findViewById(R.id.dialog_tip_txt);
        TextView contentView = dialog.findViewById(R.id.dialog_content_txt);
        TextView sure = dialog.findViewById(R.id.dialog_sure_txt);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel_txt);

        if (TextUtils.isEmpty(tip)) tipView.setVisibility(View.GONE);
        tipView.setText(tip);
        contentView.setText(content);
        sure.setText(suresStr);
        cancel.setText(cancelStr);
        // Applies the same key lock as the single-button dialog, and also when the tip is exactly
        // the install text.
        if (tip != null && (tip.contains("发现新版本") || tip.equals("安装应用"))) {
            contentView.setGravity(Gravity.START);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        }

        // Cancel dismisses first and then notifies the listener.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });

        // Here the dialog closes after onSure; the isShowing check covers onSure having already
        // dismissed it.
        sure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSure();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }

}
