/*
 * Puts freshly auto-loaded videos at the front of FindFragment's list, ahead of the entries
 * already shown, on the handler thread. It then refreshes the adapter and the empty view and
 * records one report per new video. Last, it asks NetVideoManager to refresh its cache.
 */
package com.norrevel.fragment;

import android.text.TextUtils;

import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class AutoLoadRunnable  implements Runnable {
    final AutoLoadCallback listener;
    final List list;

    AutoLoadRunnable(AutoLoadCallback listener, List list){
        this.listener=listener;
        this.list=list;
    }

    @Override
    public void run() {
        LogUtils.logInfo("snapshare-dev", "request auto: " + list.size());
        // The old entries are copied out before the clear; clearing first would lose them. For
        // example, old [a, b] and new [n1, n2] give [n1, n2, a, b].
        List<NetVideoFile> tempDatas=new ArrayList<>();
        tempDatas.addAll(listener.fragment.mDatas);
        listener.fragment.mDatas.clear();
        listener.fragment.mDatas.addAll(list);
        listener.fragment.mDatas.addAll(tempDatas);
        listener.fragment.mAdapter.notifyDataSetChanged();
        // The empty-view check sees only the incoming list, not the merged one.
        listener.fragment.isShowEmptyView(list);
        for(NetVideoFile entity : (List<NetVideoFile>)list){
            ShareDiscoverVideoReport report=new ShareDiscoverVideoReport();
            report.setSize(entity.size);
            if(NetVideoManager.getInstance().isCached(entity.id)){
                report.setIsWifi(1);
            }else{
                report.setIsWifi(2);
            }
            report.setVideoId(entity.id);
            report.setDuration(entity.time);
            report.setViews(entity.playNum);
            if(entity.copyright && (!TextUtils.isEmpty(entity.downLink)))
                report.setIsDownload(2);
            else
                report.setIsDownload(1);
            listener.fragment.mRpt_discover_videos.put(entity.id,report);
        }
        // Runs after the reports are built, so the isCached checks above see the cache as it was
        // before this refresh.
        NetVideoManager.getInstance().refreshCache();
    }
}
