/*
 * Forwards a dialog's dismissal to the owning SimpleDialogFragment's callback, and does nothing
 * when no callback is set.
 */
package com.norrevel.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final SimpleDialogFragment dialog;

    DialogDismissListener(SimpleDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onDismiss(DialogInterface di) {
        if(this.dialog.mCallback != null) {
            this.dialog.mCallback.onDismiss();
        }

    }
}
