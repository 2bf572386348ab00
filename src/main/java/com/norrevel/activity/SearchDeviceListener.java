/*
 * Receives background communication events for the search screen and posts the work to the
 * activity's handler. Group changes post a peer update. A file change in state 2 with two or more
 * entries removes the TAG6 listener and posts the offline-sender task. Status 55 clears the peers,
 * 53 handles a failed connection, and 56 calls disableCancelBtn on a showing connecting fragment.
 */
package com.norrevel.activity;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.group.GroupType;
import com.norrevel.DebugLog;
import com.norrevel.util.LogUtils;

import java.util.Iterator;
import java.util.List;

class SearchDeviceListener extends EmptyListener {
	final SearchActivity activity;

	SearchDeviceListener(SearchActivity searchactivity) {
		activity = searchactivity;
	}

	@Override
	public void onFilesChanged(List lists)
	{
		DebugLog.log(((String) (SearchActivity.TAG)), (new StringBuilder())
				.append("onGroupPeerChanged size").append(lists.size())
				.append(" mOperation:").append(activity.state).toString());
		// State 2 is the value PeerClickListener sets when a peer is tapped.
		if (activity.state == 2 && lists.size() >= 2)
		{
			BgCommunicationHub.getInstance().removeListener(SearchActivity.TAG6);
			activity.connectState = 1;
			activity.handler.post(new SearchOfflineSenderTask(this, lists));
		}
	}

	@Override
	public void onGroupsChanged(List lists)
	{
		activity.handler.post(new SearchPeersUpdateTask(this, lists));
	}

	@Override
	public void onStatusChanged(int i)
	{
		LogUtils.logInfo(SearchActivity.TAG, (new StringBuilder()).append("onDeviceChanged, status = ").append(i).toString());
		switch (i)
		{
		default:
			break;

		case 55: // '7'
			PeerViewHolder peerviewholder;
			for (Iterator iterator = activity.resultViews.iterator(); iterator.hasNext(); peerviewholder.recycle())
				peerviewholder = (PeerViewHolder) iterator.next();
			if (activity.peers != null)
				activity.peers.clear();
			break;

		case 53: // '5'
			activity.sessionManager.reportDuration();
			activity.sessionManager.setConnect(2);
			BgCommunicationHub.getInstance().getBgCommunication().leaveGroup(GroupType.GROUP_TYPE_ALL);
			// Leaves all groups, rejoins after 1000 ms through SearchGroupStartTask, and meanwhile
			// tears down the connecting UI.
			activity.handler.postDelayed(new SearchGroupStartTask(this), 1000L);
			activity.handler.post(new SearchConnectFailedTask(this));
			break;

		case 56: // '8'
            if (activity.connectingFragment != null)
            {
                if (activity.connectingFragment.isAdded())
                {
                    // Called with false right away, then with true once the handler runs the
                    // posted task.
                    activity.connectingFragment.disableCancelBtn(false);
                    activity.handler.post(new SearchDisableCancelTask(this));
                }
            }
			break;
		}
	}
}
