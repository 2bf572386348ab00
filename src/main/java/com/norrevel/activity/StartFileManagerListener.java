/*
 * Send-button handler that the tutorial message handler installs at message 3. On click it sets
 * returnedFromOpen on the activity, reports tutorial transfer page operation 3 and starts
 * FileManagerActivity with value 2.
 */
package com.norrevel.activity;

import android.view.View;

import com.norrevel.report.share.TutorialTransferPageEvent;

class StartFileManagerListener implements View.OnClickListener {
	final TutorialMessageHandler handler;

	StartFileManagerListener(TutorialMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.returnedFromOpen = true;
		new TutorialTransferPageEvent().setOp(3).report();
		FileManagerActivity.start(handler.activity,
							  2);
	}
}
