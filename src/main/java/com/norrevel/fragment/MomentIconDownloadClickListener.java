/*
 * Handles a tap on the icon of a downloaded moment. It opens the file directly with
 * MomentAdapter.openFile, passing the uploader's name, and then marks the click on the moment's
 * tracker.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.network.NetShareFile;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.LogUtils;

class MomentIconDownloadClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile file;
    final NetShareFile.ShareFile shareFile;
    MomentIconDownloadClickListener(MomentAdapter adapter, NetShareFile file, NetShareFile.ShareFile shareFile) {
        this.adapter = adapter;
        this.file = file;
        this.shareFile = shareFile;
    }
    @Override
    public void onClick(View v) {
        // This goes straight to openFile, without openOrConfirm or a holder.
        adapter.openFile(file, shareFile, file.userName);

        // The tracker update is the same as in the other icon listeners, and only the log message
        // differs.
        ShareFeedClickReport report = (ShareFeedClickReport) adapter.trackers.get(file.infoId);
        if(report != null) {
            report.setUgcOp(1);
            adapter.trackers.put(file.infoId, report);
            LogUtils.logInfo("snapshare-dev", "infoc icon 4");
        }

    }
}
