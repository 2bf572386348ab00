/*
 * Toggles a video tile's pick state in VideoPickAdapter. It flips the selection through the
 * fragment's pick callback, updates the checkbox and refreshes the adapter. When a selection is
 * shown, it starts the fly-in animation with the video thumbnail, using pic_video_loading as the
 * placeholder.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;

class FileItemClickListener implements View.OnClickListener {
    final VideoPickAdapter adapter;

    final FilePickItem item;

    FileItemClickListener(VideoPickAdapter adapter, FilePickItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap, before any early return.
        adapter.videoFragment.onTapAction();

        if (adapter.videoFragment.mPickCallback != null) {
            final boolean pickFlag = adapter.videoFragment.mPickCallback.isSelected(item.info);

            final CheckBox checkBox = (CheckBox) SnapShareUtils.findView(v,R.id.checkbox);

            if (checkBox == null) {
                // Nothing has changed yet, so returning here leaves the selection as it was.
                return;
            }

            if (pickFlag) {
                checkBox.setChecked(!pickFlag);
                adapter.videoFragment.mPickCallback.removeSelection(item.info);
                adapter.notifyDataSetChanged();
            } else {
                // With mFrom 16, the existing selection is cleared first, so this item replaces
                // it.
                if (16 == adapter.videoFragment.mFrom) {
                    adapter.videoFragment.mPickCallback.clearSelection();
                }

                // Read before addSelection, so the count does not include this item.
                final int selectedNum = adapter.videoFragment.mFileManager.getSelectedCount();

                adapter.videoFragment.mPickCallback.addSelection(item.info);

                final ImageView image = (ImageView) SnapShareUtils.findView(v,R.id.image);

                // Skipped only when mFrom is 16 and the count was 1 or more; in that case the item
                // is added with no check mark, refresh or animation.
                if (16 != adapter.videoFragment.mFrom || selectedNum < 1) {
                    checkBox.setChecked(!pickFlag);
                    adapter.notifyDataSetChanged();
                    adapter.videoFragment.addSelectAnimView(adapter.videoFragment.mFrameLayout, image,
                        adapter.videoFragment.mAdapter,
                        adapter.videoFragment.getActivity(),
                        new ImageRequest(adapter.videoFragment)
                        .setSource(item.tag, ImageScheme.VIDEO, R.drawable.pic_video_loading));
                }
            }
        }
    }
}
