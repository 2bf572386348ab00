/*
 * Groups the audio rows of one category for the expandable picker, tagged with its category type.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class AudioGroupItem extends FilePickSection {
    public int type = -1;
    final AudioPickAdapter adapter;

    AudioGroupItem(AudioPickAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    protected int getItemCount() {
        return this.items.size();
    }

    @Override
    protected ArrayList getItems(int position) {
        // Wraps just the item at position in a one-element list; createChildView reads index 0.
        ArrayList result = new ArrayList(1);
        result.add(this.items.get(position));
        return result;
    }
}
