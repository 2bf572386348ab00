/*
 * Fills in the NoSpace dialog's title and content from string resources each time the dialog is
 * shown. Button clicks and dismissal do nothing. It reaches the activity through the
 * NoSpaceDialogTask that created it.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;

class NoSpaceDialogCallback implements SimpleDialogCallback {

	final NoSpaceDialogTask owner;
	final SimpleDialogFragment dialog;

	NoSpaceDialogCallback(NoSpaceDialogTask owner,
			SimpleDialogFragment dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick(DialogButton type) {
		// nothing
	}

	@Override
	public void onShow() {
		// Both texts are set here in onShow, not when the dialog is built.
		dialog.setTitle(owner.activity
				.getString(R.string.nospace_title));
		dialog.setContent(owner.activity
				.getString(R.string.nospace_content_text));
	}

	@Override
	public void onDismiss() {
		// nothing
	}

}
