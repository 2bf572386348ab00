/*
 * Handles a tap on a group's selection control. It reports the tap to the fragment, then toggles
 * selection for the FilePickSection captured at construction and passes the clicked view along.
 */
package com.norrevel.fragment;

import android.view.View;

class ExpandableItemClickListener implements View.OnClickListener {
    final AbsFilePickFragment.ExpandableAdapter adapter;
    final FilePickSection item;

    ExpandableItemClickListener(AbsFilePickFragment.ExpandableAdapter expandableadapter,
            FilePickSection adapteritem) {
        adapter = expandableadapter;
        item = adapteritem;
    }

    public void onClick(View view) {
        adapter.fragment.onTapAction();
        adapter.toggleGroupSelection(view, item);
    }
}
