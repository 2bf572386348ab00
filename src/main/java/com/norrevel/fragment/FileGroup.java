/*
 * One group of files in the picker list. Each child row is served as a one-element list holding a
 * single item.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class FileGroup extends FilePickSection {
    final FilePickExpandableAdapter outer;
    /**
     * Stays -1 until FilePickExpandableAdapter.loadGroups sets it from the folder's category. The
     * adapter chooses row icons from it.
     */
    public int type = -1;

    FileGroup(FilePickExpandableAdapter outer) {
        super(outer);
        this.outer = outer;
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    protected ArrayList getItems(int childPosition) {
        // createChildView reads index 0 of this list. A childPosition out of range throws from
        // items.get.
        ArrayList childList = new ArrayList(1);
        Object item = items.get(childPosition);
        childList.add(item);
        return childList;
    }
}
