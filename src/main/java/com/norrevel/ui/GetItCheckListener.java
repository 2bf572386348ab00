/*
 * Records a row's checkbox click in the GetIt dialog's selection. The FileInfo is added to or
 * removed from dialog.items, and the row's new state goes into dialog.extras, which GetItAdapter
 * reads back when it rebinds rows.
 */
package com.norrevel.ui;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.snapshare.bean.FileInfo;

class GetItCheckListener implements View.OnClickListener {
    final GetItAdapter adapter;
    final CheckBox checkBox;
    final FileInfo item;
    final int position;

    GetItCheckListener(GetItAdapter adapter, CheckBox checkBox, FileInfo item, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // By the time click listeners run, CheckBox has already toggled, so this is the new state.
        if (this.checkBox.isChecked()) {
            this.adapter.dialog.items.add(this.item);
            this.adapter.dialog.extras.put(this.position, true);
        } else {
            // The contains guard makes unticking an item that is not in items a no-op.
            if (this.adapter.dialog.items.contains(this.item)) {
                this.adapter.dialog.items.remove(this.item);
            }
            this.adapter.dialog.extras.put(this.position, false);
        }
    }
}
