/*
 * Receives the asynchronous result of a download started by DownloadClickListener and works on
 * that listener's row holder, file and adapter. Any code other than 1 puts the row back into its
 * idle layout, with only the download button visible. Code 1 counts a download in the discover
 * report and records the network type on this video's report entry, which AddVideosRunnable must
 * have created.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.base.util.network.NetworkUtils;

class DownloadResultHandler implements
        com.norrevel.network.DownloadResultCallback {
    final DownloadClickListener parent;

    DownloadResultHandler(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDownloadResult(int code) {
        if (code != 1) {
            ((FindViewHolder) parent.holder).progressBar
                    .setVisibility(View.GONE);
            ((FindViewHolder) parent.holder).deleteView
                    .setVisibility(View.GONE);
            ((FindViewHolder) parent.holder).downloadView
                    .setVisibility(View.VISIBLE);
            ((FindViewHolder) parent.holder).shareView
                    .setVisibility(View.GONE);
            ((FindViewHolder) parent.holder).divider
                    .setVisibility(View.GONE);
        }

        if (code == 1) {
            parent.adapter.fragment.mRpt_discover
                    .markDownloadNum();
            ((ShareDiscoverVideoReport) parent.adapter.fragment.mRpt_discover_videos
                    .get(parent.file.id))
                    .setDNetwork(
                            NetworkUtils
                                    .getNetworkType(parent.adapter.context));
        }
    }
}
