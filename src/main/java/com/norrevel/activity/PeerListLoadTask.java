/*
 * AsyncTask that runs TransferActivity.loadPeerList for the given peer ids in doInBackground, then
 * posts ListRefreshTask to the activity handler to redraw the list.
 */
package com.norrevel.activity;

import android.os.AsyncTask;

import java.util.List;

class PeerListLoadTask extends AsyncTask<Object, Object, Object> {

	final TransferActivity activity;
	final List<String> peers;
	
	PeerListLoadTask(TransferActivity ta, List<String> ps) {
		activity = ta;
		peers = ps;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		TransferActivity.loadPeerList(activity, peers,
				null);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.handler.post(new ListRefreshTask(this));
	}

}
