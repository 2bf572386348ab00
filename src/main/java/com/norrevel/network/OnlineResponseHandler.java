/*
 * Handles the online feed response. An empty string or [] falls back to the database cache;
 * otherwise the parsed videos are passed on as a non-final page and then written to the database.
 */
package com.norrevel.network;

import android.content.Context;
import android.text.TextUtils;

import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

class OnlineResponseHandler implements StringCallback {
	final NetRequest owner;
	final PageLoadCallback callback;
	final Context context;

	OnlineResponseHandler(NetRequest owner, PageLoadCallback callback, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public boolean onResponse(String result) {
		if (TextUtils.isEmpty(result) || "[]".equals(result)) {// data is null,use cache
			// Without a callback the cache read is skipped entirely.
			if(callback!=null){
				OpLog.logDebug("NetBaseRequest", "online data is null,use cache");
				owner.loadCachedVideos(context, callback);
			}
			return false;
		}
		
		List outputResults = owner.parseVideoList(result);
		if (callback != null) {
			callback.onPageLoaded(outputResults, false);
		}
		
		// The database write gets its own ArrayList copy, separate from the list handed to the
		// callback.
		ArrayList tempList = new ArrayList(outputResults.size());
		tempList.addAll(outputResults);
		DataControlWrapper.getInstance().writeParcelables(context, tempList);
		
		return true;
	}
}
