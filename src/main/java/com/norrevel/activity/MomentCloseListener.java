/*
 * Clears the message box before finishing, so nothing typed stays in the field when this button
 * closes the moment screen.
 */
package com.norrevel.activity;

import android.view.View;

class MomentCloseListener implements View.OnClickListener {
    final MomentShareActivity activity;

    MomentCloseListener(MomentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.messageEdit.setText("");
        this.activity.finish();
    }
}
