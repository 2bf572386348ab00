/*
 * Binds the views common to every moment row in a RecyclerView: author icon, name and time,
 * content text, download, delete and open buttons, and a circular progress bar. Subclasses call
 * this constructor first and then look up their own type-specific views from the same item view.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.ui.CircleProgressBar;

public class BaseMomentViewHolder
extends RecyclerView.ViewHolder {
    ImageView deleteButton;
    ImageView downloadButton;
    TextView content;
    ImageView openButton;
    CircleProgressBar progressBar;
    TextView userName;
    TextView userTime;
    ImageView userIcon;
    final MomentAdapter adapter;

    public BaseMomentViewHolder(MomentAdapter momentAdapter, View view) {
        super(view);
        this.adapter = momentAdapter;
        this.userIcon = (ImageView)SnapShareUtils.findView(view, R.id.user_icon);
        this.userName = (TextView)SnapShareUtils.findView(view, R.id.user_name);
        this.userTime = (TextView)SnapShareUtils.findView(view, R.id.user_time);
        this.downloadButton = (ImageView)SnapShareUtils.findView(view, R.id.download_download);
        this.deleteButton = (ImageView)SnapShareUtils.findView(view, R.id.download_delete);
        this.openButton = (ImageView)SnapShareUtils.findView(view, R.id.download_open);
        this.content = (TextView)SnapShareUtils.findView(view, R.id.content);
        this.progressBar = (CircleProgressBar)SnapShareUtils.findView(view, R.id.download_progressbar);
        // The progress bar is styled once here, using the adapter's activity for both the color
        // resource and the one-dp stroke conversion, so momentAdapter.activity must already be set
        // when holders are created.
        this.progressBar.setInnerRect(6, 6, 10, 10);
        this.progressBar.setColor(momentAdapter.activity.getResources().getColor(R.color.transfer_progressbar));
        this.progressBar.setStrokeWidth(ScreenUtil.dpToPx(momentAdapter.activity, 1.0f));
    }
}
