/*
 * Drives the ProgressWheel spin. Each message redraws the wheel; while it is spinning, progress
 * grows by spinSpeed and the next message is queued after delayMillis.
 */
package com.norrevel.ui;

import android.os.Handler;
import android.os.Message;

class ProgressWheelHandler extends Handler {
    final ProgressWheel wheel;

    ProgressWheelHandler(ProgressWheel progressWheel) {
        this.wheel = progressWheel;
    }

    @Override
    public void handleMessage(Message msg) {
        this.wheel.invalidate();
        if (this.wheel.isSpinning) {
            this.wheel.progress += this.wheel.spinSpeed;
            // Progress resets once it passes 360; for example, 358 + 5 = 363 becomes 0, not 3.
            if (this.wheel.progress > 360) {
                this.wheel.progress = 0;
            }
            // Clearing isSpinning stops the chain, because no further message is queued.
            this.wheel.spinHandler.sendEmptyMessageDelayed(0, (long) this.wheel.delayMillis);
        }
    }
}
