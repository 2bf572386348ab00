/*
 * Replaces selected entries of a video list with freshly fetched ones and deletes the local file
 * of each replaced entry. The list is then saved through DataControlWrapper and the manager cache,
 * and delivered.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;
import com.norrevel.database.DataControlWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CandidateFillCallback implements PageLoadCallback {
	final VideoListFiller parent;
	final ArrayList<NetVideoFile> videos;
	final ArrayList<Integer> selectedIndexes;

	CandidateFillCallback(VideoListFiller parent, ArrayList<NetVideoFile> videos,
			ArrayList<Integer> selectedIndexes) {
		this.parent = parent;
		this.videos = videos;
		this.selectedIndexes = selectedIndexes;
	}

	@Override
	public boolean onPageLoaded(List result, boolean end) {
		if(result!=null&&!result.isEmpty()){
			Iterator newIt = result.iterator();
			// Indexes are walked in order, and one new video is consumed per selected index; e.g.
			// selected [0, 2] with one result replaces index 0 only and leaves index 2 as it was.
			for(int i = 0; i<videos.size(); i++) {//update selected indexes into candidate list
				if(!newIt.hasNext()) {
					break;
				}
				
				if(selectedIndexes.contains(i)) {
					final NetVideoFile videoFile = videos.get(i);
					videos.set(i, (NetVideoFile) newIt.next()); 
					parent.owner.deleteLocalFile(videoFile);
				}
			}
			DataControlWrapper.getInstance().updateParcelables(BeeApplication.appContext, videos);
			parent.owner.updateCache(videos);

			if(parent.callback!=null){
				parent.callback.onListLoaded(videos);
			}
		}else{
			// With no new results, the list is cached and delivered unchanged, selected entries
			// included.
			parent.owner.updateCache(videos);

			if(parent.callback!=null){
				parent.callback.onListLoaded(videos);
			}
		}
		
		return false;
	}

}
