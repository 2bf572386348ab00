/*
 * Fills in and answers the delete confirmation that MomentDeleteClickListener opens. A positive
 * answer asks ShareRequester to delete the listener's file, and the result comes back through
 * MomentDeleteResultCallback, which reaches the adapter through this object's parent.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.R;
import com.norrevel.network.ShareRequester;

class MomentDeleteDialogCallback implements SimpleDialogCallback {
    final MomentDeleteClickListener parent;
    final SimpleDialogFragment fragment;

    MomentDeleteDialogCallback(MomentDeleteClickListener parent, SimpleDialogFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;

    }
    @Override
    public void onShow() {
        // No title is set, matching the NOTITLE style the dialog is created with.
        fragment.setContent(parent.adapter.activity.getString(R.string.profile_moment_delete_dialog_content));
        fragment.setPosBtn(parent.adapter.activity.getString(R.string.profile_moment_delete_dialog_pos));
        fragment.setNegBtn(parent.adapter.activity.getString(R.string.profile_moment_delete_dialog_neg));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onButtonClick(DialogButton which) {
        // Only the positive button is handled, and the negative button does nothing in this
        // callback.
        switch (which) {
            case Positive:
                // The request runs asynchronously, and its result is handled in
                // MomentDeleteResultCallback.
                ShareRequester.getInstance().deleteShare(parent.file,
                        new MomentDeleteResultCallback(this));
                break;
        }
    }
}
