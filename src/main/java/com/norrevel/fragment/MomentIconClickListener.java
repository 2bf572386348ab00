/*
 * Handles a tap on a moment's icon. It passes the file and its holder to
 * MomentAdapter.openOrConfirm, then marks the moment's click tracker with UgcOp 1.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevel.network.NetShareFile;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.LogUtils;

class MomentIconClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile.ShareFile shareFile;
    final NetShareFile file;
    final int position;
    final RecyclerView.ViewHolder holder;
    MomentIconClickListener(MomentAdapter adapter, NetShareFile.ShareFile shareFile, NetShareFile file, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.shareFile = shareFile;
        this.file = file;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The holder must be a BaseMomentViewHolder, or the cast throws before anything is opened
        // or reported.
        final BaseMomentViewHolder votptr = (BaseMomentViewHolder) holder;
        adapter.openOrConfirm(shareFile, file, position, votptr);

        // Moments without a tracker entry are opened but not reported.
        ShareFeedClickReport report = (ShareFeedClickReport) adapter.trackers.get(file.infoId);
        if(report != null) {
            report.setUgcOp(1);
            adapter.trackers.put(file.infoId, report);
            // Each icon listener logs its own message, so the log shows which one fired.
            LogUtils.logInfo("snapshare-dev", "infoc icon");
        }

    }

}
