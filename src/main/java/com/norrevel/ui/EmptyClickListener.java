/*
 * Click listener that does nothing; it keeps a reference to the CircleClickLayout it was created
 * with.
 */
package com.norrevel.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final CircleClickLayout layout;

    EmptyClickListener(CircleClickLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

    }
}
