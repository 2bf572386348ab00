package com.norrevel.network;

import android.text.TextUtils;

import com.norrevel.database.DataControlWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AutoDownloadFillHandler implements StringCallback {
	final CandidateFillHandler owner;
	final List videos;

	AutoDownloadFillHandler(CandidateFillHandler owner,List videos) {
		this.owner = owner;
		this.videos = videos;
	}

	@Override
	public boolean onResponse(String result) {
		if (TextUtils.isEmpty(result) || "[]".equals(result)) {// data is null,use cached null results
			if(owner.callback!=null){
				owner.callback.onPageLoaded(videos, true);
			}
			return false;
		}
		
		final List recvVideoList = owner.owner.parseVideoList(result);
		if(recvVideoList!=null&&!recvVideoList.isEmpty()){
			Iterator selectedIt = recvVideoList.iterator();
			while(selectedIt!=null&&selectedIt.hasNext()){
				NetVideoFile videoFile = (NetVideoFile)selectedIt.next();
				if(!videoFile.copyright){
					selectedIt.remove();
				}
			}
		}
		// If nothing survives the filter, the cached list is delivered unchanged as the final
		// page.
		if(recvVideoList==null||recvVideoList.isEmpty()){
			if(owner.callback!=null){
				owner.callback.onPageLoaded(videos, true);
			}
			return false;
		}
		
		Iterator selectedIt = recvVideoList.iterator();
		// Each taken candidate is removed from recvVideoList, so afterwards it holds only the
		// unused ones; e.g. count 3, two cached and four received leaves three there.
		while (videos.size()<owner.count) {
			if(selectedIt==null||!selectedIt.hasNext()){
				break;
			}
			final NetVideoFile selectedCandidate = (NetVideoFile)selectedIt.next();
			selectedIt.remove();
			videos.add(selectedCandidate);
		}

		if(owner.callback!=null){
			// Unlike the empty paths, this delivery passes false for reachEnd.
			owner.callback.onPageLoaded(videos, false);
		}
		ArrayList tempList = new ArrayList(recvVideoList.size());
		tempList.addAll(recvVideoList);
		
		DataControlWrapper.getInstance().removeParcelables(owner.context, tempList);
		
		return true;
	}
}
