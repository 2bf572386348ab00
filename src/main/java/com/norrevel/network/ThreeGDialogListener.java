/*
 * Drives a confirmation dialog shown before a video download. onShow fills in the title, content
 * and buttons from string resources. Confirming starts the download and reports its result;
 * declining reports 5.
 */
package com.norrevel.network;

import android.support.v4.app.FragmentActivity;

import com.alterel.snapshare.R;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;
import com.norrevel.util.LogUtils;

class ThreeGDialogListener implements SimpleDialogCallback {
	final NetBaseDownload download;
	final SimpleDialogFragment dialog;
	final FragmentActivity activity;
	final NetVideoFile file;
	final DownloadResultCallback listener;

	ThreeGDialogListener(NetBaseDownload download, SimpleDialogFragment dlg, FragmentActivity activity,
			NetVideoFile file, DownloadResultCallback listener) {
		this.download = download;
		this.dialog = dlg;
		this.activity = activity;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void onShow() {
		dialog.setTitle(activity.getString(R.string.find_video_start_download_mobile_title_dialog));
		dialog.setContent(activity.getString(R.string.find_video_start_download_mobile_content_dialog));
		dialog.setPosBtn(activity.getString(R.string.find_video_start_download_mobile_ok_dialog));
		dialog.setNegBtn(activity.getString(R.string.find_video_start_download_mobile_cancel_dialog));
	}

	@Override
	public void onDismiss() {
		LogUtils.logInfo("download:base", "3G DIALOG ON DISMISS");
	}

	@Override
	public void onButtonClick(DialogButton button) {
		// Buttons other than Positive and Negative fall through without reporting, so listener
		// gets no result.
		switch (button) {
		case Positive:
			LogUtils.logInfo("download:base", "3G DIALOG POSITIVE");
			// True is passed as the third argument, unlike DownloadStartTask's false, and the
			// returned code goes to listener unchanged.
			int result = download.startDownload(activity,
					file, true, null);
			if(listener!=null){
				listener.onDownloadResult(result);
			}
			break;
		case Negative:
			LogUtils.logInfo("download:base", "3G DIALOG NEGATIVE");
			if(listener!=null){
				// 5 is the code reported on decline, and no download is started.
				listener.onDownloadResult(5);
			}
			break;
		}
	}
}
