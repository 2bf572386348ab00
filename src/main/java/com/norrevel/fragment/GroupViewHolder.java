/*
 * Keeps a group header's icon, title, checkbox and divider for reuse, together with the expandable
 * adapter that owns them.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
  final AbsFilePickFragment.ExpandableAdapter mAdapter;
  ImageView icon;
  TextView title;
  CheckBox checkBox;
  View divider;
  
  public GroupViewHolder(AbsFilePickFragment.ExpandableAdapter adapter) {
    this.mAdapter = adapter;
  }
}
