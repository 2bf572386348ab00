/*
 * Completes a partly filled list: videos fetched to top up the initial cached results are appended
 * to the same list, delivered to the waiting list callback, and written back through
 * DataControlWrapper.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;
import com.norrevel.database.DataControlWrapper;

import java.util.ArrayList;
import java.util.List;

class AppendVideosCallback implements PageLoadCallback {
	final InitialFillCallback parent;
	final ArrayList<NetVideoFile> videos;
	
	AppendVideosCallback(InitialFillCallback parent, ArrayList<NetVideoFile> videos) {
		this.parent = parent;
		this.videos = videos;
	}

	@Override
	public boolean onPageLoaded(List result, boolean end) {
		if(result!=null&&!result.isEmpty()){
			videos.addAll(result);
			// The list that already holds the initial results is passed on as is, not copied.
			parent.callback.onListLoaded(videos);
			DataControlWrapper.getInstance().updateParcelables(BeeApplication.appContext, videos);
		}else{
			// With no new results, the initial results are delivered as they are.
			parent.callback.onListLoaded(videos.isEmpty() ? null : videos);
		}
		
		return false;
	}

}
