/*
 * Cell holder that adds the marker label, used both for the overflow count and to flag a selected
 * image.
 */
package com.norrevel.fragment;

import android.widget.TextView;

class ImageChildViewHolder extends ViewHolder {
  final ImageExpandableAdapter parent;
  TextView moreText;
  
  ImageChildViewHolder(ImageExpandableAdapter adapter) {
    super(adapter);
    parent = adapter;
  }
  
}
