/*
 * Dialog callback with one method for the sure action and one for cancel.
 */
package com.veltelor.framework.widget.dialog.callback;

public interface OnAppSureAndCancelListener {
    void onSure();

    void onCancel();
}
