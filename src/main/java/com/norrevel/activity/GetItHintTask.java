/*
 * Builds a hint card for one remote peer and shows it in the activity's hint container. The card
 * is keyed by uuid in peerHintViews, so each uuid has at most one card. The card shows the peer's
 * name, an avatar and the number of pending requests from that peer. Its close icon and its action
 * button get GetItCloseClickListener and GetItPeerClickListener. An icon value of 100 makes the
 * avatar load over HTTP from the peer's /head path, and GetItIconLoadListener draws either the
 * result or a fallback.
 */
package com.norrevel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.util.List;

class GetItHintTask implements Runnable {

	final TransferActivity activity;
	final String uuid;

	GetItHintTask(TransferActivity activity, String peer) {
		this.activity = activity;
		this.uuid = peer;
	}

	@Override
	public void run() {
		// Stops early if a card for this uuid is already shown, which prevents duplicate cards.
		if (activity.peerHintViews.containsKey(uuid)) {
			return;
		}
        // No card is built when the peer list is null or holds more than two peers.
        if(null == activity.peers || activity.peers.size() > 2) {
            return;
        }
		final Peer peer = activity.findPeer(uuid);
		// An unknown uuid or the local peer gets no card.
		if (peer != null && !peer.isLocal()) {
			View container = LayoutInflater.from(activity).inflate(
					R.layout.layout_getit, null);
			TextView tv1 = (TextView) SnapShareUtils.findView(container,
					R.id.getit_btn);
			TextView tv2 = (TextView) SnapShareUtils.findView(container,
					R.id.getit_name);
			TextView tv3 = (TextView) SnapShareUtils.findView(container,
					R.id.getit_content);
			ImageView iv1 = (ImageView) SnapShareUtils.findView(container,
					R.id.getit_close);
			ImageView icon = (ImageView) SnapShareUtils.findView(container,
					R.id.icon);
			iv1.setOnClickListener(new GetItCloseClickListener(this,
					container));
			tv1.setOnClickListener(new GetItPeerClickListener(this, peer));
            // Icon 100 is mapped to index 1 before BUTTON_IDS is indexed. For example, icon 3 uses
            // BUTTON_IDS[3] and icon 100 uses BUTTON_IDS[1]. resId goes to the loader and to the
            // listener, which draws it if the load fails.
            int iconType;
            if (peer.icon == 100) {
                iconType = 1;
            } else {
                iconType = peer.icon;
            }
            int resId = ShareConfig.BUTTON_IDS[iconType];
			if (peer.getIcon() == 100) {
				// Only icon 100 takes this path; the URL is ip:port/head with the HTTP scheme.
				ImageUtils.displayImageWithOptions(peer.getIp() + ":" + peer.getPort() + "/head", icon,
						ImageScheme.HTTP, resId, true,
						SnapShareUtils.dipToPx(12.0F), new GetItIconLoadListener(
								this, resId, icon, peer));
			} else {
				ImageUtils.displayAvatar(icon, peer.getIcon(),
						peer.getGcmId(), true);
			}
			tv2.setText(peer.getName());
			// pendingRequests is keyed by gcm id, not by uuid; with no entry, the content text
			// keeps its inflated value.
			List entries = (List) activity.pendingRequests
					.get(peer.getGcmId());
			if (entries != null) {
				// Zero or one entries use the singular string and more use the plural; both are
				// given the count.
				if (entries.size() <= 1) {
					tv3.setText(String
							.format(new String(activity
									.getResources()
									.getString(
											R.string.transfer_muchapp_one,
											Integer.valueOf(entries.size())))));
				} else {
					tv3.setText(String
							.format(new String(activity
									.getResources()
									.getString(
											R.string.transfer_muchapp,
											Integer.valueOf(entries.size())))));
				}
			}
			container.setTag(uuid);
			// The uuid goes into peerHintViews only when the card is actually added, so a null
			// container leaves the uuid free for a later run.
			if (activity.hintContainer != null) {
				activity.hintContainer.addView(container);
				activity.peerHintViews.put(uuid, container);
			}
		}
	}
}
