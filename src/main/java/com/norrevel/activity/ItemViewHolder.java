/*
 * Caches the views of one tutorial row and the item last bound to it; which fields get set depends
 * on the row type.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ItemViewHolder {
	View		bubbleContainer;
	ImageView	icon;
	TextView	name;
	ImageView	fileIcon;
	TextView	fileName;
	TextView	fileSize;
	TextView	fileAction;
	ProgressBar progress;
	TutorialItem item;
}
