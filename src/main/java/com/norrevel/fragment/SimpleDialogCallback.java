/*
 * Receives a simple dialog's show, button press and dismiss events.
 */
package com.norrevel.fragment;

public interface SimpleDialogCallback {
    void onShow();

    void onButtonClick(DialogButton button);

    void onDismiss();
}
