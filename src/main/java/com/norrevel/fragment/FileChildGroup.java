/*
 * Cuts a section's items into rows of four for the APK grid. getItemCount rounds up, so 10 items
 * give 3 rows, and getItems(2) returns items 8 and 9.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class FileChildGroup extends FilePickSection {
    final ApkExpandableAdapter adapter2;
    
    FileChildGroup(ApkExpandableAdapter adapter) {
        super(adapter);
        this.adapter2 = adapter;
    }
    
    @Override
    protected int getItemCount() {
        int itemCount = this.items.size();
        itemCount = (itemCount / 4);
        final int remainder = this.items.size() % 4;
        itemCount = remainder == 0 ? itemCount : itemCount + 1;

        return itemCount;
    }

    @Override
    protected ArrayList getItems(int groupPosition) {
        int start = groupPosition * 4;
        final int totalSize = this.items.size();
        ArrayList result = null;

        // A row index outside 0 to count-1 returns null, which createChildView skips without
        // binding.
        if (start >= 0 && start < totalSize) {
            result = new ArrayList(4);
            int end = start + 4;
            if (end > totalSize) {
                end = totalSize;
            }
            for (int i = start; i < end; i++) {
                result.add(this.items.get(i));
            }
        }

        return result;
    }
}
