/*
 * Runs the confirmation dialog shown when a moment download is requested on a network that
 * MomentOpenClickListener treats as mobile. The dialog text is set in onShow. A positive answer
 * starts the download with the file, holder and position kept by the listener that opened the
 * dialog, and records the download on that moment's tracker. A negative answer closes the dialog.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.network.NetShareFile;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.LogUtils;

class MobileDownloadDialogCallback implements SimpleDialogCallback {

    final MomentOpenClickListener parent;
    final SimpleDialogFragment fragment;

    MobileDownloadDialogCallback(MomentOpenClickListener parent, SimpleDialogFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        // All four strings come from the application context, so they do not depend on the hosting
        // activity.
        fragment.setTitle(BeeApplication.getInstance().getString(R.string.find_video_start_download_mobile_title_dialog));
        fragment.setContent(BeeApplication.getInstance().getString(R.string.find_video_start_download_mobile_content_dialog));
        fragment.setPosBtn(BeeApplication.getInstance().getString(R.string.find_video_start_download_mobile_ok_dialog));
        fragment.setNegBtn(BeeApplication.getInstance().getString(R.string.find_video_start_download_mobile_cancel_dialog));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(DialogButton which) {
        switch (which) {
            // These are the same steps as MomentOpenClickListener's direct-download branch:
            // disable the button against repeat taps, mark the file as shared, then download.
            case Positive:
                ((BaseMomentViewHolder) parent.holder).downloadButton.setClickable(false);
                // MomentProgressRunnable sets this back to STATUS_NONE and re-enables the button
                // if the transfer reports that state.
                parent.file.shareStatus = NetShareFile.STATUS_SHARED;

                parent.adapter.downloadFile(parent.file, parent.shareFile, (BaseMomentViewHolder) parent.holder, parent.position);

                // The tracker is found by the moment's infoId, and a moment without one skips the
                // report. UgcOp 2 marks a download, while the icon listeners use 1.
                ShareFeedClickReport report = (ShareFeedClickReport) parent.adapter.trackers.get(parent.file.infoId);
                if (report != null) {
                    report.setUgcOp(2);
                    parent.adapter.trackers.put(parent.file.infoId, report);

                    LogUtils.logInfo("snapshare-dev", "infoc download");
                }


                break;
            // Only the negative button dismisses the dialog here.
            case Negative:
                fragment.dismiss();
                break;
        }
    }
}
