/*
 * Caches one transfer list row's views together with the TransferFileInfo bound to it, so the row
 * can be refreshed without looking its views up again.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TransferItemHolder {
	TransferFileInfo info;
	View			 bubbleContainer;
	ImageView        icon;
	TextView         name;
	ImageView        fileIcon;
	TextView         fileName;
	TextView         fileSize;
	TextView         fileAction;
	ProgressBar      progress;
	TextView 		 extraText;
	ImageView 		 extraIcon;
}
