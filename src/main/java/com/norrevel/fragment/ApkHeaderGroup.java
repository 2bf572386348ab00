/*
 * Empty trailing section that ApkExpandableAdapter draws as a spinning loading row. It reports no
 * rows and returns null items.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class ApkHeaderGroup extends FilePickSection {
    final ApkExpandableAdapter adapter2;
    
    ApkHeaderGroup(ApkExpandableAdapter adapter) {
        super(adapter);
        this.adapter2 = adapter;
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected ArrayList getItems(int groupPosition) {
        return null;
    }

}
