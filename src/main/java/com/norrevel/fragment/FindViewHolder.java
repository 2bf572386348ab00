/*
 * Row holder for the find list. The constructor looks up every title, time, count, size, icon,
 * action, progress and status view once. Binding code and click listeners such as
 * ReceivedFileClickListener can then switch their visibility directly on the holder.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleProgressBar;

class FindViewHolder
    extends RecyclerView.ViewHolder {
  final FindFragment fragment;
  TextView sizeView;
  TextView timeView;
  TextView timesView;
  TextView titleView;
  ImageView iconView;
  ImageView shareView;
  ImageView deleteView;
  ImageView downloadView;
  CircleProgressBar progressBar;
  TextView statusText;
  ImageView statusImage;
  View divider;
  
  /**
   * Each lookup goes through SnapShareUtils.findView and is cast to the view type the rest of the
   * code expects, so the row layout must supply every id with a matching view class; only the
   * divider is kept as a plain View.
   */
  public FindViewHolder(FindFragment fragment, View view) {
    super(view);
    this.fragment = fragment;

    titleView = (TextView) SnapShareUtils.findView(view, R.id.find_tv_title);
    timeView = (TextView) SnapShareUtils.findView(view, R.id.find_tv_time);
    timesView = (TextView) SnapShareUtils.findView(view, R.id.find_tv_times);
    sizeView = (TextView) SnapShareUtils.findView(view, R.id.find_tv_size);
    iconView = (ImageView) SnapShareUtils.findView(view, R.id.find_icon);
    shareView = (ImageView) SnapShareUtils.findView(view, R.id.find_share);
    deleteView = (ImageView) SnapShareUtils.findView(view, R.id.find_delete);
    progressBar = (CircleProgressBar) SnapShareUtils.findView(view, R.id.find_progressbar);
    downloadView = (ImageView) SnapShareUtils.findView(view, R.id.find_download);
    divider = SnapShareUtils.findView(view, R.id.find_divier);
    statusText = (TextView) SnapShareUtils.findView(view, R.id.find_download_status_tv);
    statusImage = (ImageView) SnapShareUtils.findView(view, R.id.find_download_status_img);
  }

}
