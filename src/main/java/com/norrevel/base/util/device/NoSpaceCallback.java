/*
 * Fills the no-space dialog's title and body from string resources when it is shown; button clicks
 * and dismissal do nothing.
 */
package com.norrevel.base.util.device;

import android.support.v4.app.FragmentActivity;

import com.alterel.snapshare.R;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;

final class NoSpaceCallback implements SimpleDialogCallback {
    final SimpleDialogFragment dialog;
    final FragmentActivity activity;

    NoSpaceCallback(SimpleDialogFragment dialog, FragmentActivity mActivity) {
        this.dialog = dialog;
        this.activity = mActivity;
    }

    @Override
    public void onButtonClick(DialogButton button) {
    }

    @Override
    public void onDismiss() {
    }

    /**
     * The text is set at show time from the activity passed in by NetworkChecker.hasEnoughSpace.
     */
    @Override
    public void onShow() {
        dialog.setTitle(activity.getString(R.string.nospace_title));
        dialog.setContent(activity.getString(R.string.nospace_content_text));
    }
}
