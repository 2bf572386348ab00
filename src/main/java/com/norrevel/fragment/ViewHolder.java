/*
 * Caches a picker row's looked-up views in the row's tag, so recycled rows skip the view lookups.
 * createChildView fills container, icon, title, subTitle and checkBox.
 */
package com.norrevel.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder{
    final  AbsFilePickFragment.ExpandableAdapter adapter;
    RelativeLayout container;
    ImageView thumbnail;
    TextView title;
    TextView subTitle;
    ImageView icon;
    CheckBox checkBox;

    public ViewHolder(AbsFilePickFragment.ExpandableAdapter adapter){
        this.adapter=adapter;
    }
}
