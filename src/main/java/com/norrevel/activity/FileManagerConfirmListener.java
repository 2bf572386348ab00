/*
 * Handles the confirm button by branching on the activity's source. Source 16 needs at least one
 * selected item and then opens MomentShareActivity. Source 3 keeps the group selection and opens
 * SearchActivity for a result. Source 8 with transferState below 2 either sends normally through
 * SearchActivity or returns an offline-sender result, depending on the open id and connectivity.
 * Every other case just finishes the activity.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.util.LogUtils;

class FileManagerConfirmListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerConfirmListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (16 == this.activity.source)
		{
			// A zero count stops here with a toast, so MomentShareActivity only opens with
			// something picked.
			if (activity.selectionManager.getSelectedCount() <= 0) {
				Toast.makeText(
						this.activity,
						this.activity
								.getString(R.string.filemanager_not_select_file),
						Toast.LENGTH_LONG).show();
				return;
			}
			MomentShareActivity.launch(this.activity, 7);
		} else {
			String openId = null;
			// Every non-16 path reports the exit and records op 2 before the source checks.
			this.activity.reportExit();
			activity.usageReporter.setOp(2);
			if (this.activity.source == 3) {
				this.activity.keepGroupSelected = true;
				SearchActivity.launchForResult(this.activity, 7, 1, null);
				return;
			}
			if (this.activity.source == 8
					&& TransferActivity.transferState < 2) {
				Intent intent = new Intent();
				if (this.activity.getIntent() == null) {
					openId = null;
				} else {
					openId = this.activity.getIntent().getStringExtra(
							"transfer_open_id");

				}
				// An empty open id or no network falls back to a normal send: the background
				// service is stopped, SearchActivity is launched and the result is RESULT_OK (-1)
				// without the offline flag. This branch does not finish the activity.
				if ((TextUtils.isEmpty(openId))
						|| (!SnapShareUtils
								.isNetworkConnected(BeeApplication.getInstance()))) {
					LogUtils.logInfo(
							FileManagerActivity.TAG,
							"wifi/gprs is closed or openid=" + openId
									+ ",send normal message:not offline");
					// A failure while stopping the service is only printed, so the search screen
					// still opens.
					try {
						BgCommunicationHub.getInstance().getBgCommunication()
								.stopService();
					} catch (Exception e) {
						e.printStackTrace();
					}
					SearchActivity.launchForResult(this.activity, 7,
							1,
							null);
					this.activity.setResult(-1, intent);

				} else {
					LogUtils.logInfo(FileManagerActivity.TAG,
							"wifi/gprs is open,send offline message");
					// With an open id and a connection, the caller gets RESULT_OK with
					// extra_is_offline_sender set, and the activity closes.
					intent.putExtra("extra_is_offline_sender", true);
					this.activity.setResult(-1, intent);
					this.activity.finish();
				}

			} else {
				this.activity.finish();
			}
		}
	}
}
