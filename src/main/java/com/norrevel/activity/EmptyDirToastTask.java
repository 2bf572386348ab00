/*
 * Shows the activity's transfer_empty_dir string as a long toast when this Runnable runs.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class EmptyDirToastTask implements Runnable {

	final TransferActivity activity;

	EmptyDirToastTask(TransferActivity ta) {
		activity = ta;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity
				.getString(R.string.transfer_empty_dir),
				Toast.LENGTH_LONG).show();
	}

}
