/*
 * On a click, copies the message box text into the static MomentShareActivity.shareText, where it
 * outlives the activity, then finishes the activity.
 */
package com.norrevel.activity;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final MomentGridAdapter adapter;

    AddButtonClickListener(MomentGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MomentShareActivity.shareText = this.adapter.activity.messageEdit.getText().toString();
        this.adapter.activity.finish();
    }
}
