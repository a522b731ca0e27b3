/*
 * Shows a non-cancelable dialog holding a SeekBar and lets any thread update that bar. show
 * inflates the view and builds the dialog once, blocks every key, and plays the in and out
 * animations loaded in the constructor. updateProgress hands the value to the main thread through
 * RxJava. Calls made before the first show are dropped, because seekBar is found only when the
 * view is inflated.
 */
package com.veltelor.framework.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.veltelor.framework.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("InflateParams")
public class ProgressDialog {
    public Context context;
    public Dialog dialog;
    public SeekBar seekBar;
    public View progressView;

    public AnimationSet showAnimation;
    public AnimationSet dismissAnimation;

    public ProgressDialog(Context context) {
        this.context = context;
        showAnimation = AnimationLoader.getInAnimation(context);
        dismissAnimation = AnimationLoader.getOutAnimation(context);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("CheckResult")
    public void updateProgress(final int progress) {
        // Returns without effect until show has inflated the view. After that, updates still reach
        // the bar while the dialog is dismissed.
        if (null == seekBar) {
            return;
        }

        // Each call makes its own subscription, subscribed on Schedulers.io() and observed on the
        // main thread, so setProgress always runs on the UI thread; the returned subscription is
        // not kept.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                observableEmitter.onNext(progress);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        seekBar.setProgress(integer);
                    }
                });
    }

    public void show() {
        // The view and its SeekBar are inflated once and kept, so progress set earlier is still on
        // the bar when the dialog shows again.
        if (progressView == null) {
            progressView = LayoutInflater.from(context).inflate(
                    R.layout.view_dialog_progress, null);
            seekBar = progressView.findViewById(R.id.dialog_seek);
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.progressDialogStyle);
            // Not cancelable, and with the key listener below consuming every key, Back does not
            // close it either; only dismiss() does.
            dialog.setCancelable(false);
            dialog.setContentView(progressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // 动画
            dialog.setOnShowListener(dialog1 -> progressView.startAnimation(showAnimation));
            dialog.setOnDismissListener(dialog1 -> progressView.startAnimation(dismissAnimation));

            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

}
