/*
 * Holds the views of one history list row together with the HistoryItem currently bound to it.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {

	final HistoryActivity owner;

	View container;
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	ImageView thumbView;
	CheckBox checkBox;

	HistoryItem item;

	HistoryViewHolder(HistoryActivity o) {
		owner = o;
	}
}
