/*
 * Sets mCanCancel to true, which the cancel click listener checks, and sets the cancel button's
 * enabled flag to false.
 */
package com.norrevel.fragment;

class EnableCancelTask implements Runnable {
    final ConnectingFragment fragment;

    EnableCancelTask(ConnectingFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {
        fragment.mCancelBtn.setEnabled(false);
        fragment.mCanCancel = true;
    }
}
