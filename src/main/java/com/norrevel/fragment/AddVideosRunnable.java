/*
 * Runs on the fragment's handler once a page of videos has arrived. It appends the page to the
 * shared list, refreshes the adapter and the empty-view state, then builds one report entry per
 * video keyed by its id. Click and download handlers later look these entries up by file id and
 * call methods on them, so every shown file needs an entry here.
 */
package com.norrevel.fragment;

import android.text.TextUtils;

import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.util.LogUtils;

import java.util.List;

class AddVideosRunnable implements Runnable {
    final FindDataCallback owner;
    final List videos;

    AddVideosRunnable(FindDataCallback owner, List list) {
        this.owner = owner;
        this.videos = list;
    }

    @Override
    public void run() {
        LogUtils.logInfo("snapshare-zbh", "request net: " + videos.size());
        // Appending before notifying keeps the adapter's item count in step with the list it reads
        // from.
        owner.fragment.mDatas.addAll(videos);
        owner.fragment.mAdapter.notifyDataSetChanged();
        owner.fragment.isShowEmptyView(videos);

        for (Object p : videos) {
            NetVideoFile file = (NetVideoFile) p;
            // Null entries get no report entry but stay in the data list that the adapter binds.
            if (file == null) {
                continue;
            }
            ShareDiscoverVideoReport report = new ShareDiscoverVideoReport();
            report.setSize(file.size);
            report.setVideoId(file.id);
            report.setDuration(file.time);
            report.setViews(file.playNum);
            // A video the manager reports as cached is recorded as 1; any other video is recorded
            // as 2.
            if (NetVideoManager.getInstance().isCached(file.id)) {
                report.setIsWifi(1);
            } else {
                report.setIsWifi(2);
            }
            if (file.copyright && !TextUtils.isEmpty(file.downLink)) {
                report.setIsDownload(2);
            } else {
                report.setIsDownload(1);
            }
            owner.fragment.mRpt_discover_videos.put(file.id, report);
        }
    }
}
