/*
 * Acts on a moment share response. On success it toasts, clears the text, sets result -1 and
 * finishes. On failure it toasts and makes the share button clickable again. Either way the stat
 * reporter gets 1 for success or 2 for failure and then reports.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.network.ShareRequester;

class ShareResultRunnable implements Runnable {
    final MomentShareActivity activity;
    final String response;

    ShareResultRunnable(MomentShareActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (ShareRequester.isSuccess(this.response)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.moment_send), Toast.LENGTH_LONG).show();
            this.activity.messageEdit.setText("");
            this.activity.setResult(-1);
            this.activity.statReporter.setIsOk(1);
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.moment_send_fail), Toast.LENGTH_LONG).show();
            // Makes the share button clickable again so another attempt can be made from the same
            // screen.
            this.activity.shareButton.setClickable(true);
            this.activity.statReporter.setIsOk(2);
        }

        this.activity.statReporter.report();
    }
}
