/*
 * Counts down the bind-mobile fragment's wait before a verification code can be requested again,
 * one tick per second.
 */
package com.norrevel.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.snapshare.R;

class WaitTimeHandler extends Handler {
    final BindMobileFragment fragment;

    WaitTimeHandler(BindMobileFragment BindMobileFragment, Looper looper) {
        super(looper);
        fragment = BindMobileFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message 1 decrements mWaitTime. At 0 or below the button is reset; otherwise the
        // next tick is queued 1000 ms later and the disabled button shows the label plus seconds
        // left, for example 60 becomes "(59s)".
        if (msg.what == 1) {
            fragment.mWaitTime--;
            if (fragment.mWaitTime <= 0) {
                fragment.resetObtainButton();
            } else {
                fragment.mHandler.sendEmptyMessageDelayed(1, 1000);
                fragment.btn_get_vcode.setText(String.format("%s(%ds)",
                        fragment.getText(R.string.login_reobtain_vcode),
                        fragment.mWaitTime));
                fragment.btn_get_vcode.setEnabled(false);
            }
        }
    }
}
