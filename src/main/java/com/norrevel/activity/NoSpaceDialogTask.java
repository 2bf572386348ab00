/*
 * Builds a NoSpace-style SimpleDialogFragment, attaches a NoSpaceDialogCallback that holds the
 * dialog, and shows it on the activity.
 */
package com.norrevel.activity;

import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.SimpleDialogFragment;

class NoSpaceDialogTask implements Runnable {

	final TransferActivity activity;

	NoSpaceDialogTask(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SimpleDialogFragment dialog = SimpleDialogFragment
				.newInstance(DialogStyle.NoSpace);
		// The callback is set before show so that onShow can fill in the texts.
		dialog.setCallback(new NoSpaceDialogCallback(this,
				dialog));

		dialog.show(activity);
	}
}
