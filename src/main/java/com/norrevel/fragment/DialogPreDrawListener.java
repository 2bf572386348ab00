package com.norrevel.fragment;

import android.view.ViewTreeObserver;

class DialogPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SimpleDialogFragment dialog;

    DialogPreDrawListener(SimpleDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs before every draw while registered. mIsShowing is set only when a callback exists, and
     * true lets drawing continue.
     */
    public boolean onPreDraw() {
        if(this.dialog.mCallback != null) {
            this.dialog.mIsShowing = true;
            this.dialog.mCallback.onShow();
        }
        // onShow sets texts, and each setText asks for another draw; without this the dialog
        // redraws and calls onShow on every frame.
        this.dialog.getDialog().getWindow().getDecorView().getViewTreeObserver()
                .removeOnPreDrawListener(this);

        return true;
    }
}
