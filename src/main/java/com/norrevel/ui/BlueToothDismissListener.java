/*
 * Click handler that closes the BlueToothDialog it was built with, whatever view was clicked.
 */
package com.norrevel.ui;

import android.view.View;

class BlueToothDismissListener implements View.OnClickListener {
    final BlueToothDialog dialog;

    BlueToothDismissListener(BlueToothDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
