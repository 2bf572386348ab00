/*
 * Handles a tap on a row's thumbnail using state captured at bind time, checked in order. It plays
 * the user download, plays the auto copy, stops a running download, or otherwise opens the web
 * player according to network type. Playback goes through the adapter's startVideoActivity. On
 * network types 4 to 6 a confirmation dialog comes first, and its WatchDialogCallback reads this
 * listener's adapter and file. Report updates look up this file's entry in the fragment's report
 * map.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.activity.VideoWebViewActivity;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.util.LogUtils;

class VideoItemClickListener implements View.OnClickListener {

    final VideoAdapter adapter;
    final boolean downloaded;
    final boolean isCache;
    final String localPath;
    final NetVideoFile file;
    final boolean autoDownloaded;
    final String autoPath;
    final RecyclerView.ViewHolder holder;

    VideoItemClickListener(VideoAdapter adapter, boolean downloaded, boolean isCache
            , String localPath, NetVideoFile file, boolean autoDownloaded, String autoPath, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.downloaded = downloaded;
        this.isCache = isCache;
        this.localPath = localPath;
        this.file = file;
        this.autoDownloaded = autoDownloaded;
        this.autoPath = autoPath;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With the cached flag, the id goes to the player, the file is re-marked and the auto list
        // refreshed; without it the id extra is null. Both paths record a download view.
        if (downloaded) {//已下载直接跳转视频
            if (isCache) {
                adapter.startVideoActivity(localPath, file.id);
                NetVideoManager.getInstance().markDownloading(file);
                adapter.fragment.refreshAutoNetVideo();
            } else {
                adapter.startVideoActivity(localPath, null);
            }
            ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                    (file.id)).setVNetwork(NetworkUtils.getNetworkType(adapter.context));
            adapter.fragment.mRpt_discover.markDownloadView();

        } else if (autoDownloaded) {
            // An auto copy plays only when the cached flag is also set; otherwise the tap does
            // nothing.
            if (isCache) {
                adapter.startVideoActivity(autoPath, file.id);
                NetVideoManager.getInstance().markDownloading(file);
                ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                        (file.id)).setVNetwork(NetworkUtils.getNetworkType(adapter.context));
                adapter.fragment.mRpt_discover.markDownloadView();
                adapter.fragment.mRpt_discover.markWifiNum();
            }
        } else if (file.currentState == 2L) {//下载中，点击按钮中断，重新更新按钮为下载Icon
            // State 1 means idle, so the next bind shows the download button. Cached files are
            // re-marked and handed to the manager; others are stopped in NetBaseDownload.
            file.currentState = 1L;
            ((FindViewHolder) holder).progressBar.setProgress(0);
            if (isCache) {
                NetVideoManager.getInstance().markDownloading(file);
                NetVideoManager.getInstance().resumeDownload(file);
            } else {
                NetBaseDownload.getInstance().stopDownload(file);
            }

            // Every stop is counted, whichever path handled it.
            adapter.fragment.mRpt_discover.markStopNum();

            file.currentState = 1L;
            ((FindViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
        } else {//点击视频，跳转相应的网络状态
            // Type 3 opens the web player directly with request 15, types 4, 5 and 6 ask first,
            // type 2 shows a no-network toast, and any other value does nothing.
            int networkType = NetworkUtils.getNetworkType(adapter.context);
            if (networkType == 3) {//wifi
                VideoWebViewActivity.start(adapter.fragment.getActivity(), 15, file.playLink);
                ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                        (file.id)).setVNetwork(NetworkUtils.getNetworkType(adapter.context));
                adapter.fragment.mRpt_discover.markWifiView();
                LogUtils.logInfo("snapshare-zbh", " jump to watch when wifi");
            } else if (networkType == 6 || networkType == 5 || networkType == 4) {
                // The callback keeps both this listener and the dialog, so it can fill in the
                // dialog's texts and reach the file when a button is pressed.
                SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.Normal);
                dialog.setCallback(new WatchDialogCallback(this, dialog));
                dialog.show(adapter.fragment.mFragmentActivity);
            } else if (networkType == 2) {
                Toast.makeText(adapter.context, BeeApplication.getInstance().getString(R.string
                                .find_not_network),
                        Toast.LENGTH_LONG).show();
                ((ShareDiscoverVideoReport) adapter.fragment.mRpt_discover_videos.get
                        (file.id)).setVNetwork(NetworkUtils.getNetworkType(adapter.context));
            }
        }
    }
}
