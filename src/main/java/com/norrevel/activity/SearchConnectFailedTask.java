/*
 * Runs after a failed connection, but only if the connecting fragment is showing. It detaches the
 * fragment's callback and dismisses it, recycles every peer slot, clears the peer list, restarts
 * the background service and shows a failure toast.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

import java.util.Iterator;

class SearchConnectFailedTask implements Runnable {
	final SearchDeviceListener parent;

	SearchConnectFailedTask(SearchDeviceListener searchdevicelistener)
	{
		parent = searchdevicelistener;
	}

	@Override
	public void run()
	{
		if (parent.activity.connectingFragment != null)
			if (parent.activity.connectingFragment.isAdded())
			{
				parent.activity.connectingFragment.setCallback(null);
				parent.activity.connectingFragment.dismiss(parent.activity);
				// Errors while recycling or restarting are only printed, so the toast still
				// appears.
				try
				{
					for (Iterator iterator = parent.activity.resultViews.iterator(); iterator.hasNext(); ((PeerViewHolder)iterator.next()).recycle());
					if (parent.activity.peers != null)
						parent.activity.peers.clear();
					BgCommunicationHub.getInstance().getBgCommunication().startService();
				}catch (Exception exception)
				{
					exception.printStackTrace();
				}
				Toast.makeText(BeeApplication.appContext, parent.activity.getString(R.string.connecting_failed), Toast.LENGTH_SHORT).show();
			}
	}
}
