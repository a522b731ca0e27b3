/*
 * Dialog callback with a single method for the sure action.
 */
package com.veltelor.framework.widget.dialog.callback;

public interface OnAppSureListener {
    void onSure();
}
