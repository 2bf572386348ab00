/*
 * Shows the toast currently stored on HistoryActivity each time it runs.
 */
package com.norrevel.activity;

class HistoryShowDialogRunnable implements Runnable {

	final HistoryActivity activity;

	HistoryShowDialogRunnable(HistoryActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.toast.show();
	}

}
