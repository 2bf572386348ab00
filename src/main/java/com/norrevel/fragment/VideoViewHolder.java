/*
 * Holder for a video moment row. After the base class binds the shared author, content and
 * download views, it adds the video name, size and icon, plus a separate play-icon view from the
 * same item view.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class VideoViewHolder
extends BaseMomentViewHolder {
    TextView videoName;
    ImageView videoIcon;
    ImageView videoIconPlay;
    TextView videoSize;
    final MomentAdapter adapter;

    public VideoViewHolder(MomentAdapter momentAdapter, View view) {
        super(momentAdapter, view);
        this.adapter = momentAdapter;
        this.videoName = (TextView)SnapShareUtils.findView(view, R.id.video_name);
        this.videoSize = (TextView)SnapShareUtils.findView(view, R.id.video_size);
        this.videoIcon = (ImageView)SnapShareUtils.findView(view, R.id.video_icon);
        this.videoIconPlay = (ImageView)SnapShareUtils.findView(view, R.id.video_icon_play);
    }
}
