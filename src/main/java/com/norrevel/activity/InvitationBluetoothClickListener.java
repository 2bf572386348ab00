/*
 * On click, shows a BlueToothDialog whose text is the askfriend string when Bluetooth is enabled
 * and the enable string otherwise; only the message differs between the two branches.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.ui.BlueToothDialog;

class InvitationBluetoothClickListener implements View.OnClickListener {
	final InvitationActivity activity;

	InvitationBluetoothClickListener(InvitationActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		if (activity.isBluetoothEnabled()) {
			BlueToothDialog blueToothDialog = new BlueToothDialog(activity,
					R.style.BlueToothDialog,
					activity.getString(R.string.invitation_bluetooth_askfriend));
			blueToothDialog.show();
		} else {
			BlueToothDialog blueToothDialog = new BlueToothDialog(activity,
					R.style.BlueToothDialog,
					activity.getString(R.string.invitation_bluetooth_enable));
			blueToothDialog.show();
		}

	}

}
