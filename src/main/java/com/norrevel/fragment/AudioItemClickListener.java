/*
 * Toggles an audio row's selection when its row container is tapped. It updates the pick callback,
 * the row checkbox and the adapter, and starts a select animation from the row icon when a new
 * selection is shown. All shared state is read through the adapter's fragment, and iconKey is the
 * same key the adapter used to draw the row.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;

class AudioItemClickListener implements View.OnClickListener {
    final AudioPickAdapter adapter;
    final FilePickItem item;
    final String iconKey;

    AudioItemClickListener(AudioPickAdapter adapter, FilePickItem item, String iconKey) {
        this.adapter = adapter;
        this.item = item;
        this.iconKey = iconKey;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.onTapAction();
        // With no pick callback the tap does nothing beyond onTapAction.
        if(this.adapter.fragment.mPickCallback != null) {
            boolean selected = this.adapter.fragment.mPickCallback.isSelected(this.item.info);
            CheckBox checkBox = (CheckBox)SnapShareUtils.findView(view, R.id.checkbox);
            if(checkBox != null) {
                if(selected) {
                    checkBox.setChecked(!selected);
                    this.adapter.fragment.mPickCallback.removeSelection(this.item.info);
                    this.adapter.notifyDataSetChanged();
                } else {
                    // When mFrom is 16, existing selections are cleared before this one is added.
                    if(16 == this.adapter.fragment.mFrom) {
                        this.adapter.fragment.mPickCallback.clearSelection();
                    }

                    int selectedCount = this.adapter.fragment.mFileManager.getSelectedCount();
                    this.adapter.fragment.mPickCallback.addSelection(this.item.info);
                    ImageView imageView = (ImageView)SnapShareUtils.findView(view, R.id.image);
                    // The count was read before addSelection. When mFrom is 16 and the count was 1
                    // or more, the item is still added, but the checkbox change, refresh and
                    // animation are skipped.
                    if(16 != this.adapter.fragment.mFrom || selectedCount < 1) {
                        checkBox.setChecked(!selected);
                        this.adapter.notifyDataSetChanged();
                        this.adapter.fragment.addSelectAnimView(this.adapter.fragment.mFrameLayout, imageView, this.adapter.fragment.mAdapter, this.adapter.fragment.getActivity(), (new ImageRequest(this.adapter.fragment)).setSource(this.iconKey, ImageScheme.DRAWABLE, 0));
                    }
                }
            }
        }

    }
}
