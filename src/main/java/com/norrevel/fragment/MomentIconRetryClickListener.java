/*
 * Handles a tap on a moment's icon in the retry state. It calls MomentAdapter.openOrConfirm with
 * the same arguments as the other icon listeners, then marks the moment's click tracker with UgcOp
 * 1.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevel.network.NetShareFile;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.LogUtils;

class MomentIconRetryClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile.ShareFile shareFile;
    final NetShareFile file;
    final int position;
    final RecyclerView.ViewHolder holder;
    MomentIconRetryClickListener(MomentAdapter adapter, NetShareFile.ShareFile shareFile, NetShareFile file, int position, RecyclerView.ViewHolder holder) {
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

        // Moments without a tracker entry are opened but not reported. The log message "infoc icon
        // 2" identifies this listener.
        ShareFeedClickReport report = (ShareFeedClickReport) adapter.trackers.get(file.infoId);
        if(report != null) {
            report.setUgcOp(1);
            adapter.trackers.put(file.infoId, report);
            LogUtils.logInfo("snapshare-dev", "infoc icon 2");
        }


    }

}
