/*
 * Checks a loaded video list against a target of three. Entries the manager says to skip are
 * marked for replacement. If slots are short or marked, that many videos are requested and
 * CandidateFillCallback swaps them in; otherwise the list is cached and delivered.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;

import java.util.ArrayList;
import java.util.List;

class VideoListFiller implements ListCallback {
	final NetVideoManager owner;
	final ListCallback callback;

	VideoListFiller(NetVideoManager owner, ListCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onListLoaded(List videos) {
		// A null or empty list clears the cache and is passed on as is.
		if(videos==null||videos.isEmpty()){
			owner.updateCache(null);
			if(callback!=null){
				callback.onListLoaded(videos);
			}
			return;
		}
		
		// e.g. two videos, one of them to skip, give 3 - 2 + 1 = 2 requested, and the skipped
		// video's index is selected.
		int needRequestFromServer = 3 - (videos == null ? 0 : videos.size());
		ArrayList<Integer> srcSelectedIndexes = new ArrayList<Integer>(3);
		int size = videos.size();
		for (int i = 0; i < size; i++) {
			NetVideoFile videoFile = (NetVideoFile) videos.get(i);
			if (videoFile != null && owner.shouldSkipDownload(videoFile)) {
				needRequestFromServer = needRequestFromServer + 1;
				srcSelectedIndexes.add(i);
			}
		}

		if (needRequestFromServer > 0) {
			final ArrayList<NetVideoFile> srcDirectCopy = new ArrayList<NetVideoFile>(3);
			srcDirectCopy.addAll(videos);
			new NetRequest().requestVideosWithCount(BeeApplication.appContext,
					needRequestFromServer, new CandidateFillCallback(this, srcDirectCopy, srcSelectedIndexes));
		} else {
			ArrayList<NetVideoFile> toCacheVideos = new ArrayList<NetVideoFile>(videos);
			owner.updateCache(toCacheVideos);

			if (callback != null) {
				callback.onListLoaded(toCacheVideos);
			}
		}

	}

}
