/*
 * Shows the activity's transfer_version_tolow string as a long toast when this Runnable runs.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class VersionTooLowToastTask implements Runnable {

	final TransferActivity activity;

	VersionTooLowToastTask(TransferActivity ta) {
		activity = ta;
	}

	@Override
	public void run() {
		Toast.makeText(
				activity,
				activity.getString(R.string.transfer_version_tolow),
				Toast.LENGTH_LONG).show();
	}

}
