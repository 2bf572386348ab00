/*
 * Click handler that closes the FAQ activity by calling finish on it, with no other effect.
 */
package com.norrevel.activity;

import android.view.View;

class FaqCloseListener implements View.OnClickListener {
    final FaqActivity activity;

    FaqCloseListener(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
