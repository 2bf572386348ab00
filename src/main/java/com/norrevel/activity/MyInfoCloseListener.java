/*
 * Click handler that just calls finish on the my info activity.
 */
package com.norrevel.activity;

import android.view.View;

class MyInfoCloseListener implements View.OnClickListener {
    final MyInfoActivity activity;

    MyInfoCloseListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
