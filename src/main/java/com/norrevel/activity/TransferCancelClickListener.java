/*
 * Cancel button handler that calls TransferActivity.updateFooterState for the activity with false.
 */
package com.norrevel.activity;

import android.view.View;

class TransferCancelClickListener implements View.OnClickListener {

	final TransferActivity activity;

	TransferCancelClickListener(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TransferActivity.updateFooterState(activity,
				false);
	}
}
