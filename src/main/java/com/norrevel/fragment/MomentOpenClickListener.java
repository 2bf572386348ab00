/*
 * Starts a moment download, with the path depending on the network type. On types marked mobile it
 * asks first through MobileDownloadDialogCallback. On type 3 it downloads at once. On types 2 and
 * 0 it shows a no-network toast. Any other value does nothing. The captured holder, file and
 * position are what the download and the dialog callback use.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetShareFile;
import com.norrevel.report.share.ShareFeedClickReport;
import com.norrevel.util.LogUtils;

class MomentOpenClickListener implements View.OnClickListener {
    final MomentAdapter adapter;

    final RecyclerView.ViewHolder holder;
    final NetShareFile file;
    final NetShareFile.ShareFile shareFile;
    final int position;
    MomentOpenClickListener(MomentAdapter adapter, RecyclerView.ViewHolder holder, NetShareFile file, NetShareFile.ShareFile shareFile, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
        this.shareFile = shareFile;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        int networkType = NetworkUtils.getNetworkType(adapter.activity);

        // The non-short-circuit | is used on booleans, so it gives the same result as ||.
        if (networkType == 4 | networkType == 5 | networkType == 6) {//mobile
            SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.Normal);

            dialog.setCallback(new MobileDownloadDialogCallback(this, dialog));

            dialog.show(adapter.activity);

        } else if (networkType == 3) {
            ((BaseMomentViewHolder) holder).downloadButton.setClickable(false);
            file.shareStatus = NetShareFile.STATUS_SHARED;
            adapter.downloadFile(file, shareFile, (BaseMomentViewHolder) holder, position);

            // UgcOp 2 marks a download on the moment's tracker, and moments without a tracker skip
            // the report.
            ShareFeedClickReport report = (ShareFeedClickReport) adapter.trackers.get(file.infoId);
            if (report != null) {
                report.setUgcOp(2);
                adapter.trackers.put(file.infoId, report);

                LogUtils.logInfo("snapshare-dev", "infoc download 2");
            }

        } else if (networkType == 2 | networkType == 0) {//no network
            Toast.makeText(adapter.activity,
                    BeeApplication.getInstance().getString(R.string.find_not_network), Toast.LENGTH_SHORT).show();
        }

    }
}
