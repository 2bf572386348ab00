/*
 * Receives message 0, which RippleAnimatorListener posts after a release, on the main looper. It
 * turns touch back on for every helper and then calls the owner's click listener with the owner's
 * view.
 */
package com.norrevel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClickHandler extends Handler {
    final CircleTouchHelper owner;

    ClickHandler(CircleTouchHelper circleTouchHelper, Looper looper) {
        super(looper);
        owner = circleTouchHelper;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Touch is enabled again before the listener runs, so a new press can start even
                // if the listener is slow or leaves no listener set.
                CircleTouchHelper.sTouchEnabled = true;
                if (owner.clickListener != null) {
                    owner.clickListener.onClick(owner.view);
                }
                break;
        }
    }
}
