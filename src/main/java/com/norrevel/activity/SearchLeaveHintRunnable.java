/*
 * Shows the search-leave hint toast. The Toast is created on first use and kept on the activity,
 * so later runs show the same instance again.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class SearchLeaveHintRunnable implements Runnable {
    final MainActivity activity;

    SearchLeaveHintRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.toast == null) {
            this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), R.string.search_leave_hint, Toast.LENGTH_SHORT);
        }

        this.activity.toast.show();
    }
}
