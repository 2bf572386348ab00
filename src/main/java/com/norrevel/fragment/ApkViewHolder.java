/*
 * Holds the views of an APK moment row: the base constructor binds the shared author, content and
 * download views, and this one then adds the APK name, size and icon from the same item view.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class ApkViewHolder
extends BaseMomentViewHolder {
    TextView apkName;
    ImageView apkIcon;
    TextView apkSize;
    final MomentAdapter adapter;

    public ApkViewHolder(MomentAdapter momentAdapter, View view) {
        super(momentAdapter, view);
        this.adapter = momentAdapter;
        this.apkName = (TextView)SnapShareUtils.findView(view, R.id.apk_name);
        this.apkSize = (TextView)SnapShareUtils.findView(view, R.id.apk_size);
        this.apkIcon = (ImageView)SnapShareUtils.findView(view, R.id.apk_icon);
    }
}
