/*
 * Shows a centred tip dialog that the user cannot cancel. Its message can be set before or after
 * the view exists, and it closes only when its OK button is tapped.
 */
package com.veltelor.owner.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltelor.framework.base.BaseDialogFragment;
import com.veltelor.owner.R;

public class ReplyMsgDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView tipsView;
    /**
     * Holds the latest text from setTipsText so that onCreateView can apply it when the view is
     * built later.
     */
    private String tipsText;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_ok, container, false);
        // Back presses and outside taps are disabled below, so the OK button is the only way to
        // close the dialog.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        tipsView = rootView.findViewById(R.id.tv_tips);
        tipsView.setText(tipsText);

        rootView.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTipsText(String text) {
        tipsText = text;
        // Before onCreateView runs, tipsView is null, so the text is only kept in tipsText and
        // shown once the view is inflated.
        if (tipsView == null)
            return;

        tipsView.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_ok) {
            dismiss();
        }
    }
}
