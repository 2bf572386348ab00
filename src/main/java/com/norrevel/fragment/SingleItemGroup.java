/*
 * One item per row for the video list: getItemCount is the item count, and getItems(i) wraps item
 * i in a one-element list.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class SingleItemGroup extends FilePickSection {

    final VideoPickAdapter adapter2;

    SingleItemGroup(VideoPickAdapter adapter) {
        super(adapter);
        this.adapter2 = adapter;
    }

    @Override
    protected int getItemCount() {
        return this.items.size();
    }

    @Override
    protected ArrayList getItems(int groupPosition) {
        ArrayList result = new ArrayList(1);

        result.add(this.items.get(groupPosition));

        return result;
    }
}
