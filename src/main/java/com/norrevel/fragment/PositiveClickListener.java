/*
 * Handles the positive dialog button: tells the callback which button was pressed, then calls
 * onDismiss, then dismisses the dialog even when no callback is set.
 */
package com.norrevel.fragment;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final SimpleDialogFragment dialog;

    PositiveClickListener(SimpleDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if(this.dialog.mCallback != null) {
            this.dialog.mCallback.onButtonClick(DialogButton.Positive);
            this.dialog.mCallback.onDismiss();
        }

        this.dialog.dismissAllowingStateLoss();
    }
}
