/*
 * Drives the confirmation dialog shown before watching on network types 4 to 6. onShow fills in
 * the title, message and both button labels from resources. Only the positive button does
 * anything: it opens the web player for the listener's file with request 15 and updates the report
 * the same way the direct type-3 path does. Dismissal and other buttons are ignored.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.activity.VideoWebViewActivity;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.report.share.ShareDiscoverVideoReport;

class WatchDialogCallback implements SimpleDialogCallback{

    final VideoItemClickListener clickListener;
    final SimpleDialogFragment dialog;

    WatchDialogCallback(VideoItemClickListener clickListener, SimpleDialogFragment dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }
    @Override
    public void onShow() {
        dialog.setTitle(BeeApplication.getInstance().getString(R.string.find_watch));
        dialog.setContent(BeeApplication.getInstance().getString(R.string.find_continue));
        dialog.setPosBtn(BeeApplication.getInstance().getString(R.string.find_confirm));
        dialog.setNegBtn(BeeApplication.getInstance().getString(R.string.find_cancel));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(DialogButton button) {
        switch (button) {
            case Positive:
                // Uses the play link and report entry of the file captured by the listener when
                // the row was bound.
                VideoWebViewActivity.start(clickListener.adapter.fragment.getActivity(), 15, clickListener.file.playLink);
                ((ShareDiscoverVideoReport) clickListener.adapter.fragment.mRpt_discover_videos.get
                        (clickListener.file.id)).setVNetwork(NetworkUtils.getNetworkType(clickListener.adapter.context));
                clickListener.adapter.fragment.mRpt_discover.markWifiView();
                break;
            default:
                break;
        }
    }
}
