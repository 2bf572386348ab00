/*
 * Run on the UI thread by recycle. It returns a holder's view to its empty state: no click
 * handler, invisible, no avatar or name, normal scale and no peer.
 */
package com.norrevel.activity;

import android.view.View;

class PeerViewHolderResetTask implements Runnable
{
	final PeerViewHolder holder;

	PeerViewHolderResetTask(PeerViewHolder peerviewholder) {
		holder = peerviewholder;
	}

	@Override
	public void run()
	{
		holder.itemView.setOnClickListener(null);
		holder.itemView.setVisibility(View.INVISIBLE);
		holder.inUse = false;
		holder.avatarView.setImageDrawable(null);
		holder.nameView.setText("");
		holder.itemView.setScaleX(1.0F);
		holder.itemView.setScaleY(1.0F);
		holder.peer = null;
	}
}
