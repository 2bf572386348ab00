/*
 * On click, reports a share-page event and starts a background task through the shared
 * BgCommunication, passing a WifiApStateListener for its callbacks.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.BgCommunication;
import com.alterel.snapshare.BgCommunicationHub;
import com.norrevel.report.share.SharePageEvent;
import com.norrevel.util.OpLog;

class InvitationWifiApClickListener implements View.OnClickListener {

	final InvitationActivity activity;

	InvitationWifiApClickListener(InvitationActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		new SharePageEvent().setStype(1).setOp(1)
				.report();
		try {
			BgCommunication communication = BgCommunicationHub.getInstance()
					.getBgCommunication();
			// Without a communication object the click only logs, and exceptions from the lookup
			// or task start are printed rather than rethrown.
			if (communication != null) {
				communication.startTask(new WifiApStateListener(this), true);
			} else {
				OpLog.logDebug(InvitationActivity.TAG,
						"When turn on the wifiAp, the IBgCommunication is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
