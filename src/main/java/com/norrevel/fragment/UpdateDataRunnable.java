/*
 * Overwrites the front of FindFragment's video list with a freshly loaded list on the handler
 * thread. It refreshes the adapter and the empty view, refreshes the video cache, and then records
 * one report per loaded video.
 */
package com.norrevel.fragment;

import android.text.TextUtils;

import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareDiscoverVideoReport;

import java.util.ArrayList;
import java.util.List;

class UpdateDataRunnable implements Runnable {
    final VideoListCallback parent;
    final List list;

    UpdateDataRunnable(VideoListCallback parent,List list){
        this.parent=parent;
        this.list=list;
    }

    @Override
    public void run() {
        // Position i is replaced where it exists and appended otherwise, and entries past the new
        // list are kept. For example, [a, b, c] with [x, y] gives [x, y, c], and [a] with [x, y]
        // gives [x, y].
        for (int i=0;i<list.size();i++){
            if(parent.fragment.mDatas.size()>i){
                parent.fragment.mDatas.set(i,list.get(i));
            }else{
                parent.fragment.mDatas.add(list.get(i));
            }
        }
        // The copy, clear and re-add leaves mDatas with the same elements in the same order.
        List<NetVideoFile> tempDatas=new ArrayList<>();
        tempDatas.addAll(parent.fragment.mDatas);
        parent.fragment.mDatas.clear();
        parent.fragment.mDatas.addAll(tempDatas);
        parent.fragment.mAdapter.notifyDataSetChanged();

        parent.fragment.isShowEmptyView(list);
        // The cache is refreshed before the loop, so the isCached checks below see the refreshed
        // cache. setIsWifi gets 1 for cached ids and 2 otherwise.
        NetVideoManager.getInstance().refreshCache();

        for(NetVideoFile entity : (List<NetVideoFile>)list){
            ShareDiscoverVideoReport report=new ShareDiscoverVideoReport();
            report.setSize(entity.size);
            report.setVideoId(entity.id);
            report.setDuration(entity.time);
            report.setViews(entity.playNum);
            if(NetVideoManager.getInstance().isCached(entity.id)){
                report.setIsWifi(1);
            }else{
                report.setIsWifi(2);
            }
            if(entity.copyright && (!TextUtils.isEmpty(entity.downLink)))
                report.setIsDownload(2);
            else
                report.setIsDownload(1);
            parent.fragment.mRpt_discover_videos.put(entity.id,report);
        }
    }
}
