/*
 * Drives the quit confirmation dialog. onShow picks the content and button texts for one of three
 * cases: the owner, a client with transfers still running (the count goes into the message), or an
 * idle client. On the positive button it flags the exit, cancels any running transfer task and
 * releases the background communication once. It then resets the static transferState to 0 and
 * finishes the activity. Every click dismisses the dialog.
 */
package com.norrevel.activity;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;

class QuitDialogCallback implements SimpleDialogCallback {

	final TransferActivity activity;
	final boolean isOwner;
	final SimpleDialogFragment dialog;

	QuitDialogCallback(TransferActivity activity, boolean isOwner,
			SimpleDialogFragment dialog) {
		this.activity = activity;
		this.isOwner = isOwner;
		this.dialog = dialog;
	}

	@Override
	public void onShow() {
		if (isOwner) {
			dialog.setContent(activity
					.getString(R.string.transfer_dialog_client_quit_content_r1));
			dialog.setNegBtn(activity
					.getString(R.string.transfer_dialog_owner_quit_negative));
			dialog.setPosBtn(activity
					.getString(R.string.transfer_dialog_client_quit_title));
		} else {
			// The size of transferringClients is formatted into the content; for example, 2
			// clients gives the message with 2.
			if (activity.transferringClients.size() > 0) {
				int size = activity.transferringClients.size();
				dialog.setContent(activity.getString(R.string.transfer_dialog_transferring_client_quit_content, size));
				dialog.setNegBtn(activity.getString(R.string.transfer_dialog_transferring_client_quit_negative));
				dialog.setPosBtn(activity.getString(R.string.transfer_dialog_client_quit_title));
			} else {
				dialog.setContent(activity
						.getString(R.string.transfer_dialog_client_quit_content_r1));
				dialog.setNegBtn(activity
						.getString(R.string.transfer_dialog_client_quit_negative));
				dialog.setPosBtn(activity
						.getString(R.string.transfer_dialog_client_quit_title));
			}
		}
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onButtonClick(DialogButton type) {
		if (type == DialogButton.Positive) {
			// The exit flag is set first, so it is already true while the cancel and release below
			// run.
			activity.exitRequested = true;
			try {
				if (activity.transferTask != null) {
					activity.transferTask.cancel();
				}
				// hubReleased makes the release run only once, even if quit is confirmed again.
				if (!activity.hubReleased) {
					BgCommunicationHub.getInstance().getBgCommunication()
							.release();
					activity.hubReleased = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reset and finish run even if cancel or release threw, because the catch only
			// prints the trace.
			TransferActivity.transferState = 0;
			activity.finish();
		}
		// Runs for any button, positive or not, and uses the variant that allows state loss.
		dialog.dismissAllowingStateLoss();
	}

}
