/*
 * Clears the message box, sets result -1 (Activity.RESULT_OK) for the caller, shows the uploading
 * toast and finishes the moment share activity.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class MomentUploadingRunnable implements Runnable {
    final MomentShareActivity activity;

    MomentUploadingRunnable(MomentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.messageEdit.setText("");
        this.activity.setResult(-1);
        Toast.makeText(this.activity, this.activity.getString(R.string.moment_uploading), Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
