/*
 * Caches a row's child views, so GetItAdapter looks them up once per inflated row and reuses them
 * whenever that row is recycled.
 */
package com.norrevel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GetItViewHolder {
    RelativeLayout itemLayout;
    final GetItDialog dialog;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    CheckBox checkBox;

    GetItViewHolder(GetItDialog dialog) {
		this.dialog = dialog;
	}
}
