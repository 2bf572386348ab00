/*
 * Handles a tap on a row's download button, using flags captured when the row was bound; the
 * adapter passes its cached flag as downloaded. If both flags are set and the manager says to skip
 * downloading, it reuses the cached copy: it sets state 8, switches the row to the downloaded
 * layout, raises the unread badge and updates the report. Otherwise it starts a network download,
 * and DownloadResultHandler receives the later result. Return codes 1 and 6 mark the file as
 * downloading; any other code restores the idle layout.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.LogUtils;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final boolean downloaded;
    final boolean autoDownloaded;
    final NetVideoFile file;
    final RecyclerView.ViewHolder holder;
    final File localFile;

    DownloadClickListener(VideoAdapter adapter, boolean downloaded, boolean autoDownloaded,
                          NetVideoFile file, RecyclerView.ViewHolder holder, File localFile) {
        this.adapter = adapter;
        this.downloaded = downloaded;
        this.autoDownloaded = autoDownloaded;
        this.file = file;
        this.holder = holder;
        this.localFile = localFile;
    }

    @Override
    public void onClick(View v) {
        // Only reached when the copy is both cached and auto-downloaded; if shouldSkipDownload is
        // false, this tap changes nothing.
        if (downloaded && autoDownloaded) {
            if (NetVideoManager.getInstance().shouldSkipDownload(file)) {
                NetVideoManager.getInstance().removeFromCache(file);
                file.currentState = 8L;
                NetVideoManager.getInstance().markDownloading(file);
                // Refreshes the fragment's auto list before the row is switched to show the delete
                // and share buttons.
                adapter.fragment.refreshAutoNetVideo();
                ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.GONE);

                ((FindViewHolder) holder).shareView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).shareView.setOnClickListener(new OpenDownloadedClickListener(this));

                // The badge value is the stored unread count plus one, for example stored 2 gives
                // 3, which is shown and written back. Zero, which hides the dot, only arises when
                // the stored count is -1.
                int unReadNum = SettingsStore.getInstance(adapter.context).getUnreadDownloadVideoNum() + 1;
                if (unReadNum >= 0) {
                    if (unReadNum == 0) {
                        adapter.fragment.mRedDot.setVisibility(View.GONE);
                    } else {
                        adapter.fragment.mRedDot.setVisibility(View.VISIBLE);
                        adapter.fragment.mRedDotTv.setText("" + unReadNum);
                    }
                    SettingsStore.getInstance(adapter.context).setUnreadDownloadVideoNum(unReadNum);
                }

                adapter.fragment.mRpt_discover.markDownloadNum();
                ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                        (file.id)).setDNetwork(NetworkUtils.getNetworkType(adapter.context));
            }
        } else {
            // A cached copy is dropped from the cache and the file re-marked before a fresh
            // download starts.
            if (downloaded) {
                NetVideoManager.getInstance().removeFromCache(file);
                NetVideoManager.getInstance().markDownloading(file);
            }
            int isDownload =
                    NetBaseDownload.getInstance().startDownload(adapter.fragment.getActivity(),
                            file, false, new DownloadResultHandler(this));
            LogUtils.logInfo("snapshare-zbh", "isDownload: " + isDownload + " DownloadId:" +
                    file.id);
            // Both 1 and 6 set state 2, so the next bind shows the progress bar; every other code
            // puts back the layout with only the download button.
            if (isDownload == 1 ||
                    isDownload == 6) {
                file.currentState = 2L;
            } else {
                ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
                ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
                ((FindViewHolder) holder).divider.setVisibility(View.GONE);
            }

            // Only code 1 counts a download and stamps the network type on this video's report
            // entry.
            if (isDownload == 1) {
                adapter.fragment.mRpt_discover.markDownloadNum();
                ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                        (file.id)).setDNetwork(NetworkUtils.getNetworkType(adapter.context));
            }
        }
    }
}
