/*
 * Checks whether a cached result holds exactly three videos. If so it is delivered directly;
 * otherwise the shortfall is requested, and AppendVideosCallback appends and delivers.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;

import java.util.ArrayList;
import java.util.List;

class InitialFillCallback implements PageLoadCallback {
	final NetVideoManager owner;
	final ListCallback callback;

	InitialFillCallback(NetVideoManager owner, ListCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public boolean onPageLoaded(List result, boolean end) {
		if (result == null || result.size()!=3) {
			// The shortfall is 3 minus the result size; e.g. one cached video requests 2, and a
			// null result requests 3.
			int needRequestFromServer = 3 - (result == null ? 0 : result.size());

			ArrayList<NetVideoFile> toCacheVideos = new ArrayList<NetVideoFile>(
					3);
			if (result != null) {
				toCacheVideos.addAll(result);
			}
			
			new NetRequest().requestVideosWithCount(BeeApplication.appContext, needRequestFromServer, new AppendVideosCallback(this, toCacheVideos));
		}else{
			callback.onListLoaded(result);
		}
		return false;
	}
}
