/*
 * Consumes long presses on picker rows, so a long press neither selects nor triggers the row's
 * click listener.
 */
package com.norrevel.fragment;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FilePickExpandableAdapter outer;

    ItemLongClickListener(FilePickExpandableAdapter outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
