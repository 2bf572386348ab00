/*
 * Click handler for MoreWindow that runs animateChildrenIn on the window's content view, but only
 * while the window is showing.
 */
package com.norrevel.ui;

import android.view.View;

class MoreWindowClickListener implements View.OnClickListener {
    final MoreWindow window;

    MoreWindowClickListener(MoreWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window.isShowing()) {
            this.window.animateChildrenIn(this.window.contentView);
        }
    }
}
