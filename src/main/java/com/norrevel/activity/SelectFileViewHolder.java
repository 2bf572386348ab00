/*
 * Holds the icon, title, subtitle, thumbnail and check views of one file row, together with the
 * activity that owns them.
 */
package com.norrevel.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SelectFileViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	ImageView thumbView;
	ImageView checkView;
	final SelectFileActivity activity;

	SelectFileViewHolder(SelectFileActivity selectfileactivity) {
		activity = selectfileactivity;
	}
}
