/*
 * Toggles selection when a row's checkbox area is tapped in the file picker. It reads the current
 * state from the fragment's pick callback and flips both the checkbox and the selection. On
 * deselect it rebinds the list. On select it starts the fly-in animation from the row's image
 * using the ImageRequest captured at bind time.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

class CheckBoxClickListener implements View.OnClickListener {
    final FilePickExpandableAdapter outer;
    final FilePickItem item;
    final View itemView;
    final ImageRequest info;

    /**
     * itemView is the row container, not the clicked view. The click lands on the checkbox
     * container, so the checkbox and image are looked up from the row instead.
     */
    CheckBoxClickListener(FilePickExpandableAdapter outer, FilePickItem item, View itemView, ImageRequest info) {
        this.outer = outer;
        this.item = item;
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // onTapAction runs even when there is no pick callback.
        outer.fragment.onTapAction();
        if (outer.fragment.mPickCallback != null) {
            // The state is read before toggling, and the checkbox is set to its opposite.
            boolean selected = outer.fragment.mPickCallback.isSelected(item.info);
            CheckBox cb = (CheckBox) SnapShareUtils.findView(itemView, R.id.checkbox);
            // If the row has no checkbox view, the selection is left unchanged too.
            if (cb != null) {
                cb.setChecked(!selected);
                if (selected) {
                    outer.fragment.mPickCallback.removeSelection(item.info);
                    outer.notifyDataSetChanged();
                } else {
                    outer.fragment.mPickCallback.addSelection(item.info);
                    ImageView imageView = (ImageView)SnapShareUtils.findView(itemView, R.id.image);
                    outer.fragment.addSelectAnimView(outer.fragment.mFrameLayout, imageView, outer.fragment.mAdapter, outer.fragment.getActivity(), info);
                }
            }
        }
    }
}
