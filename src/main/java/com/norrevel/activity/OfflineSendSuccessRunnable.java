/*
 * Runnable that calls onOfflineSendSuccess on the owner's activity, on whichever thread runs the
 * handler it was posted to.
 */
package com.norrevel.activity;

class OfflineSendSuccessRunnable implements Runnable {
    final OfflineSendResultListener owner;

    OfflineSendSuccessRunnable(final OfflineSendResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.onOfflineSendSuccess();
    }
}
