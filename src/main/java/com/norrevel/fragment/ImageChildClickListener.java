/*
 * Handles taps on one image cell of an ImageExpandableAdapter row. A tap on the overflow cell of a
 * collapsed group only expands that group and redraws. Any other tap toggles the item's selection
 * through the fragment's FilePickCallback and updates the cell's checkbox and marker text. A new
 * selection also calls addSelectAnimView with an ImageRequest built from the item's file path.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;

class ImageChildClickListener implements android.view.View.OnClickListener {
  final ImageGroup group;
  final FilePickItem item;
  final ImageExpandableAdapter parent;
  
  ImageChildClickListener(ImageExpandableAdapter adapter, ImageGroup group, FilePickItem item) {
    this.parent = adapter;
    this.group = group;
    this.item = item;
  }
  
  @Override
  public void onClick(View view) {
    parent.imageFragment.onTapAction();
    
    // Only the overflow cell carries a container tag, its count text set in createChildView, and
    // only while that text is non-null, so other cells go on to selection even in a collapsed
    // group.
    if (!group.expanded && null != view.getTag()) {
      group.setExpanded(true);
      parent.notifyDataSetChanged();
      return;
    }
    
    FilePickCallback callback = parent.imageFragment.mPickCallback;
    if (null == callback) return;
    
    ShareItem shareItem = item.info;
    boolean isSelected = callback.isSelected(shareItem);
    
    CheckBox checkBox = (CheckBox) SnapShareUtils.findView(view, R.id.checkbox);
    if (null == checkBox) {
      return;
    }
    
    TextView moreText = (TextView) SnapShareUtils.findView(view, R.id.moretext);
    if (isSelected) {
      checkBox.setChecked(!isSelected);
      callback.removeSelection(shareItem);
      moreText.setVisibility(View.INVISIBLE);
      parent.notifyDataSetChanged();
    } else {
      // Read before addSelection, so it excludes this item. With mFrom 16 and nine already
      // selected, 9 < 9 fails, and the cell stays unchecked with its marker hidden even though the
      // item has been added.
      int selectedImagsCount = parent.imageFragment.mFileManager.getSelectedCount();

      callback.addSelection(shareItem);
      ImageView imageView = (ImageView) SnapShareUtils.findView(view, R.id.icon);
      if (16 != parent.imageFragment.mFrom || selectedImagsCount < 9) {
        checkBox.setChecked(isSelected ? false : true);
        moreText.setVisibility(View.VISIBLE);
        parent.imageFragment.addSelectAnimView(parent.imageFragment.mFrameLayout, imageView,
              parent.imageFragment.mAdapter, parent.imageFragment.getActivity(), (new ImageRequest(parent.imageFragment))
              .setSource(item.tag, ImageScheme.FILE, R.drawable.pic_img_loading));
      } else {
        moreText.setVisibility(View.INVISIBLE);
      }
    }
  }
  
}
