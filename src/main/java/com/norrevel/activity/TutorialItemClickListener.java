/*
 * Click listener that passes the item fixed when its row was bound to a static TutorialActivity
 * method, through the adapter's activity.
 */
package com.norrevel.activity;

import android.view.View;

class TutorialItemClickListener implements View.OnClickListener {
	final TutorialAdapter adapter;
	final TutorialItem    item;

	TutorialItemClickListener(TutorialAdapter adapter, TutorialItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		TutorialActivity.access$4600(adapter.activity, item);
	}
}
