/*
 * Receives the outcome of a moment delete request and passes it to the UI thread.
 */
package com.norrevel.fragment;

import com.norrevel.network.DeleteResultListener;

class MomentDeleteResultCallback implements DeleteResultListener {

    final MomentDeleteDialogCallback parent;

    MomentDeleteResultCallback(MomentDeleteDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public boolean onResult(final boolean success) {

        // Removing the row and showing a toast both touch views, so the work is moved to the UI
        // thread.
        parent.parent.adapter.activity.runOnUiThread(new MomentDeleteResultRunnable(this, success));

        return true;

    }


}
