/*
 * Appends a page of videos to the end of FindFragment's list on the handler thread and refreshes
 * the adapter. It then builds one ShareDiscoverVideoReport per new video and stores it in the
 * fragment's report map under that video's id. The fragment is reached through the
 * NetworkLoadCallback and the LoadMoreCallback that posted this runnable.
 */
package com.norrevel.fragment;

import android.text.TextUtils;

import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;

import java.util.List;

class AppendDataRunnable  implements Runnable {
    final NetworkLoadCallback parent;
    final List list;

    AppendDataRunnable(NetworkLoadCallback parent,List list){
        this.parent=parent;
        this.list=list;
    }

    @Override
    public void run() {
        parent.parent.fragment.mDatas.addAll(list);
        parent.parent.fragment.mAdapter.notifyDataSetChanged();

        // Every element must be a NetVideoFile. The cast is checked per element here, after the
        // whole list has already been added to mDatas.
        for(NetVideoFile entity : (List<NetVideoFile>)list){
            ShareDiscoverVideoReport report=new ShareDiscoverVideoReport();
            report.setSize(entity.size);
            report.setVideoId(entity.id);
            report.setDuration(entity.time);
            if(NetVideoManager.getInstance().isCached(entity.id)){
                report.setIsWifi(1);
            }else{
                report.setIsWifi(2);
            }
            report.setViews(entity.playNum);
            if(entity.copyright && (!TextUtils.isEmpty(entity.downLink)))
                report.setIsDownload(2);
            else
                report.setIsDownload(1);

            parent.parent.fragment.mRpt_discover_videos.put(entity.id,report);
        }
    }
}
