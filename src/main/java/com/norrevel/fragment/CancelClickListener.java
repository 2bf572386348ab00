/*
 * Ends the pick when the connecting screen's cancel control is clicked, but only if the fragment
 * has a callback and mCanCancel is true.
 */
package com.norrevel.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConnectingFragment fragment;

    CancelClickListener(ConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mCallback != null && fragment.mCanCancel) {
            fragment.mCallback.onPickEnd();
        }
    }
}
