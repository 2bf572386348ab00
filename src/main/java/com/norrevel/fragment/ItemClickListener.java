/*
 * Handles a tap on a whole picker row. An unselected type 9 entry is opened by path. Any other
 * entry has its selection toggled the same way as the checkbox listener does.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

class ItemClickListener implements View.OnClickListener {
    final FilePickExpandableAdapter outer;
    final FilePickItem item;
    final ImageRequest info;

    ItemClickListener(FilePickExpandableAdapter outer, FilePickItem item, ImageRequest info) {
        this.outer = outer;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.onTapAction();
        if (outer.fragment.mPickCallback != null) {
            boolean selected = outer.fragment.mPickCallback.isSelected(item.info);
            // A type 9 entry that is already selected is not opened; the tap deselects it instead.
            if (item.info.getType() == 9 && !selected) {
                outer.fragment.onEntryByPath(item.info.path,true);
            } else {
                // Here v is the row container itself, so the checkbox and image are found directly
                // under the clicked view.
                CheckBox cb = (CheckBox) SnapShareUtils.findView(v, R.id.checkbox);
                if (cb != null) {
                    cb.setChecked(!selected);
                    // Deselecting rebinds the list. Selecting starts the fly-in animation from
                    // this row's image with the captured ImageRequest.
                    if (selected) {
                        outer.fragment.mPickCallback.removeSelection(item.info);
                        outer.notifyDataSetChanged();
                    } else {
                        outer.fragment.mPickCallback.addSelection(item.info);
                        ImageView imageView = (ImageView)SnapShareUtils.findView(v, R.id.image);
                        outer.fragment.addSelectAnimView(outer.fragment.mFrameLayout, imageView, outer.fragment.mAdapter, outer.fragment.getActivity(), info);
                    }
                }
            }
        }
    }
}
