/*
 * UI-thread task that applies a new peer list to the search grid. After merging the list into the
 * activity's peers, it releases holders whose peer is gone and binds unshown peers among the first
 * resultCount into free holders. It then updates the hint and reports the peer count to the
 * session manager.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.DebugLog;

import java.util.List;

class SearchPeersUpdateTask implements Runnable {
	final List peers;
	final SearchDeviceListener parent;

	SearchPeersUpdateTask(SearchDeviceListener searchdevicelistener, List list)
	{
		parent = searchdevicelistener;
		peers = list;
	}

	@Override
	public void run()
	{
		if(peers !=null){

			// The first non-empty list clears waitingForPeers.
			if (parent.activity.waitingForPeers && !SnapShareUtils.isCollectionEmpty(peers))
			{
				parent.activity.waitingForPeers = false;
			}
			parent.activity.mergePeers(peers);
			for(PeerViewHolder peerViewHolder:(List<PeerViewHolder>) parent.activity.resultViews) {
				if (peerViewHolder.inUse){
					boolean invalid = true;

					// a holder whose peer is no longer in the list gets released
					for(Peer p: (List<Peer>) parent.activity.peers){
						DebugLog.log((String)(SearchActivity.TAG),
								(new StringBuilder()).append("h = ").append(peerViewHolder.peer.getGcmId())
										.append(", p = ").append(p.getGcmId()).toString());
						if (peerViewHolder.peer.getGcmId().equals(p.getGcmId())){
							invalid = false;
							break;
						}
					}
					DebugLog.log((String)(SearchActivity.TAG),
							(new StringBuilder()).append("invalid = ").append(invalid).append(", ")
									.append(peerViewHolder.peer.getGcmId()).toString());
					if(invalid)
						peerViewHolder.recycle();
				}else if (peerViewHolder.peer == null) {
					peerViewHolder.recycle();
				}else{
					DebugLog.logMessage((new StringBuilder())
							.append("h.peer.strDeviceAddress = ").append(peerViewHolder.peer.getGcmId())
							.toString());
				}
			}

			// Only the first resultCount merged peers can get slots; e.g. if resultCount were 6
			// with 9 peers, peers 7 to 9 stay hidden.
			for(int i = 0; i < parent.activity.peers.size(); i ++){
				if(i < SearchActivity.resultCount) {
					Peer p = (Peer) parent.activity.peers.get(i);
					boolean bindPeerHolder = true;
					// Already shown peers are matched by id ignoring case, unlike the exact match
					// used for release above.
					for(PeerViewHolder holder: (List<PeerViewHolder>) parent.activity.resultViews){
						if(holder.peer != null)
							if(holder.peer.getGcmId().equalsIgnoreCase(p.getGcmId()))
								bindPeerHolder = false;
					}

					if(bindPeerHolder){
						// The first free holder in shuffledOrder takes the peer; if none is free,
						// the peer is not shown.
						for(int index:parent.activity.shuffledOrder){
							PeerViewHolder holder = (PeerViewHolder) parent.activity.resultViews.get(index);
							if(!holder.inUse){
								holder.bind(p);
								break;
							}
						}
					}
				}
			}

			int usedPeerViewHolderCount = 0;
			for(PeerViewHolder h1:(List<PeerViewHolder>) parent.activity.resultViews)
				if(h1.inUse) {
					usedPeerViewHolderCount ++;
				}

			if(parent.activity.peers.size() > 0)
				parent.activity.searchHint.setText(R.string.search_hint_title_find);

			parent.activity.sessionManager.updateMaxProgress(parent.activity.peers.size());
			DebugLog.logMessage((new StringBuilder())
					.append("onPeerChanged - UI, mPeers.size = ").append(parent.activity.peers.size())
					.append(", used ViewHolder = ").append(usedPeerViewHolderCount).toString());
		}

	}
}
