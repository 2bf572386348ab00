/*
 * Inflates the transfer_client layout once in the constructor and keeps its icon and name views,
 * so callers can fill a client row without looking views up again.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

class ClientViewHolder {

	final TutorialActivity activity;
	View view;
	ImageView icon;
	TextView name;

	public ClientViewHolder(TutorialActivity activity) {
		this.activity = activity;
		this.view = View.inflate(activity.getApplicationContext(), R.layout.transfer_client,
				null);
		icon = (ImageView) SnapShareUtils.findView(view, R.id.icon);
		name = (TextView) SnapShareUtils.findView(view, R.id.name);
	};
}
