/*
 * Toggles an app tile's pick state when it is tapped in the APK grid. It reads and changes the
 * selection through the fragment's pick callback, then updates the tile's checkbox and checked
 * overlay and refreshes the adapter. On a visible selection it also starts the fly-in animation
 * with the app's icon.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;

class ApkChildClickListener implements View.OnClickListener {
    final ApkExpandableAdapter adapter;

    final FilePickItem item;

    ApkChildClickListener(ApkExpandableAdapter adapter, FilePickItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // onTapAction runs on every tap, even when there is no pick callback or the tile has no
        // checkbox.
        this.adapter.fragment.onTapAction();

        ShareItem item = null;

        if (this.adapter.fragment.mPickCallback != null) {
            item = this.item.info;
            // pickFlag is the state before this tap; the two branches below flip it.
            final boolean pickFlag = this.adapter.fragment.mPickCallback.isSelected(item);
            final CheckBox checked = (CheckBox) SnapShareUtils.findView(v,R.id.checkbox);

            if (checked == null) {
                // Nothing has changed yet, so returning here leaves the selection as it was.
                return;
            }

            final TextView checkedView = (TextView) SnapShareUtils.findView(v,R.id.checked_view);

            if (pickFlag) {
                checked.setChecked(!pickFlag);
                this.adapter.fragment.mPickCallback.removeSelection(item);
                checkedView.setVisibility(View.INVISIBLE);
                this.adapter.notifyDataSetChanged();
            } else {
                // When mFrom is 16, the existing selection is cleared before adding, so this item
                // replaces it.
                if (16 == this.adapter.fragment.mFrom) {
                    this.adapter.fragment.mPickCallback.clearSelection();
                }

                // The count is read after any clear but before addSelection, so it does not
                // include this item.
                final int selectedNum = this.adapter.fragment.mFileManager.getSelectedCount();

                this.adapter.fragment.mPickCallback.addSelection(item);

                final ImageView image = (ImageView) SnapShareUtils.findView(v,R.id.image);

                // With mFrom 16 and a count of 1 or more, the item is still added, but the check
                // mark, refresh and animation are skipped.
                if (16 == this.adapter.fragment.mFrom && selectedNum >= 1) {
                    checkedView.setVisibility(View.INVISIBLE);
                } else {
                    checked.setChecked(!pickFlag);
                    checkedView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                    this.adapter.fragment.addSelectAnimView(this.adapter.fragment.mFrameLayout, image,
                            this.adapter.fragment.mAdapter,
                            this.adapter.fragment.getActivity(),
                            new ImageRequest(this.adapter.fragment)
                            .setAppSource(this.item.tag, ((AppItem) this.item.info).appInfo));
                }
            }
        }
    }
}
