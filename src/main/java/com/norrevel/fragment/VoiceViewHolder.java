/*
 * Holder for a voice moment row: the base constructor binds the shared author, content and
 * download views first, and this one then adds the voice name, size and icon.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class VoiceViewHolder
extends BaseMomentViewHolder {
    TextView voiceName;
    ImageView voiceIcon;
    TextView voiceSize;
    final MomentAdapter adapter;

    public VoiceViewHolder(MomentAdapter momentAdapter, View view) {
        super(momentAdapter, view);
        this.adapter = momentAdapter;
        this.voiceName = (TextView)SnapShareUtils.findView(view, R.id.voice_name);
        this.voiceSize = (TextView)SnapShareUtils.findView(view, R.id.voice_size);
        this.voiceIcon = (ImageView)SnapShareUtils.findView(view, R.id.voice_icon);
    }
}
