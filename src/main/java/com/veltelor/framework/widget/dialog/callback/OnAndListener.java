/*
 * Callback pair for a dialog: one method runs on confirm, the other on cancel.
 */
package com.veltelor.framework.widget.dialog.callback;

public interface OnAndListener {
    void onConfirm();

    void onCancel();
}
