/*
 * Decides whether a database candidate read is enough. With at least count results, they are
 * passed on as final; otherwise an online fetch runs, and AutoDownloadFillHandler tops up the
 * list.
 */
package com.norrevel.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class CandidateFillHandler implements PageLoadCallback {
	final NetRequest owner;
	final int count;
	final PageLoadCallback callback;
	final Context context;

	CandidateFillHandler(NetRequest owner, int count,PageLoadCallback callback,Context context) {
		this.owner = owner;
		this.count = count;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public boolean onPageLoaded(List result, boolean end) {
		if(result!=null&&result.size()>=count){
			if(callback!=null){
				callback.onPageLoaded(result, true);
			}
			return false;
		}else{
			// A null result becomes an empty list sized for count, so the top-up always has a list
			// to append to.
			List initCacheVideos = (result==null?new ArrayList(count):result);
			owner.fetchOnlineVideos(context, new AutoDownloadFillHandler(this, initCacheVideos));
		}

		return true;
	}
}
