/*
 * Loads video lists, either from the paged online feed or from three kinds of database reads.
 * Online fetches build the URL and hand the response to a StringCallback. Each database read
 * creates a ContactListHolder, attaches a listener, records it in pendingRequests, registers it
 * with DataControlWrapper and only then triggers the read. The listener later removes the holder.
 * parseVideoList turns a JSON array string into NetVideoFile objects.
 */
package com.norrevel.network;

import android.content.Context;
import android.text.TextUtils;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest{
	
	/**
	 * Keeps each in-flight holder referenced, keyed by its hashCode, until its listener removes
	 * it.
	 */
	Map pendingRequests = new ConcurrentHashMap();
	
	public void requestVideos(Context context, PageLoadCallback listener) {
		fetchOnlineVideos(context, new OnlineResponseHandler(this, listener, context));
	}
	
	public void requestVideosWithCount(Context context, int count, PageLoadCallback listener) {
		// The database candidate read comes first; CandidateFillHandler goes online only if fewer
		// than count rows come back.
		loadAutoDownloadCandidates(context,count, new CandidateFillHandler(this,count, listener, context));
	}
	
	void fetchOnlineVideos(Context context, StringCallback handler) {
		final int pageIndex = SettingsStore.getInstance(context).nextNetVideoPage();
		final String mcc = NetworkUtils.getMccCode(context);
		// An empty MCC is sent as -1; e.g. MCC 310 gives type=0&page=N&mcc=310.
		final String mccParam = TextUtils.isEmpty(mcc) ? "-1":mcc;
		final String param = "type=0&page="+pageIndex+"&mcc="+mccParam;
		final String url = "http://www.video-feed.example/home/?" + param;
		HttpClient.get(url, handler);
	}

	final void loadCachedVideos(Context context, PageLoadCallback listener) {
		OpLog.logDebug("NetBaseRequest", "get cached net data");
		
		ContactListHolder dbCallback = new ContactListHolder(1);
		dbCallback.setListener(new CachedListDbCallback(this, dbCallback, listener));
		
		OpLog.logDebug("NetBaseRequest", "dbcallback:"+dbCallback.hashCode());
		// The holder is tracked and registered before the read is triggered, so a reply cannot
		// arrive before its listener is in place.
		pendingRequests.put(dbCallback.hashCode(), dbCallback);
		
		DataControlWrapper.getInstance().addListener(dbCallback);
		DataControlWrapper.getInstance().readAccountInfo(context);
	}
	/**
	 * Reads up to candidateNum rows, and CandidateDbCallback forwards them on action 5.
	 */
	private void loadAutoDownloadCandidates(Context context, int candidateNum, PageLoadCallback listener) {
		OpLog.logDebug("NetBaseRequest", "get auto download cached candidate net data");
		
		ContactListHolder dbCallback = new ContactListHolder(1);
		dbCallback.setListener(new CandidateDbCallback(this,listener,dbCallback));
		
		pendingRequests.put(dbCallback.hashCode(), dbCallback);
		
		DataControlWrapper.getInstance().addListener(dbCallback);
		DataControlWrapper.getInstance().readDataWithLimit(context, candidateNum);
	}
	/**
	 * Reads records via readRecords, and AutoDownloadDbCallback forwards them on action 6.
	 */
	public void loadAutoDownloadCache(Context context, PageLoadCallback listener) {
		OpLog.logDebug("NetBaseRequest", "get auto download cached net data");
		
		ContactListHolder dbCallback = new ContactListHolder(1);
		dbCallback.setListener(new AutoDownloadDbCallback(this,listener,dbCallback));
		
		pendingRequests.put(dbCallback.hashCode(), dbCallback);
		
		DataControlWrapper.getInstance().addListener(dbCallback);
		DataControlWrapper.getInstance().readRecords(context);
	}
	
	/**
	 * Always returns a list, which is empty for empty or unparsable input. An entry whose parsing
	 * throws JSONException is logged and skipped, so one bad entry does not lose the rest.
	 */
	final List parseVideoList(String string) {
		List outputResults = new ArrayList();
		LogUtils.logInfo("NetBaseRequest", "format string: jsonStr="
				+ string);
		if (!TextUtils.isEmpty(string)) {
			JSONArray jsonArray = null;
			int jsonSize;
			try {
				jsonArray = new JSONArray(string);
			} catch (JSONException je) {
				je.printStackTrace();
				LogUtils.logInfo("NetBaseRequest", "format string:"
						+ "jsonArray error:" + je.getMessage());
			}
			if (jsonArray != null) {
				jsonSize = jsonArray.length();
				// Indexes run from 0 to length-1; e.g. three elements read 0, 1 and 2.
				for (int i = 0; i <= jsonSize - 1; i++) {
					try {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						outputResults.add(new NetVideoFile(jsonObject));
					} catch (JSONException je) {
						je.printStackTrace();
						LogUtils.logInfo("NetBaseRequest", "format string:"
								+ "jsonObject error:" + i + ": "+ je.getMessage());
					}
				}
			}
		}
		return outputResults;
	}
}
