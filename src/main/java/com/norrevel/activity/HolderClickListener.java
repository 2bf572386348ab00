/*
 * Click listener that reads the item bound to the holder at click time. It passes that item to a
 * static TutorialActivity method, so a rebound row acts on its newest item.
 */
package com.norrevel.activity;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
	final TutorialActivity activity;
	final ItemViewHolder   holder;

	HolderClickListener(TutorialActivity activity, ItemViewHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		TutorialActivity.access$4600(activity, holder.item);
	}
}
