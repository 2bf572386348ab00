/*
 * Fills in and reacts to a simple dialog on the transfer screen. When shown, it records in
 * settings that the hint was shown and sets the title, text and both button labels from string
 * resources. Only the negative button acts, opening FaqActivity with argument 8.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;

class DialogActionListener implements SimpleDialogCallback {
    final TransferActivity activity;
    final SimpleDialogFragment dialog;
    
    DialogActionListener(TransferActivity activity, SimpleDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onShow() {
        // This runs on show, not on click, so the flag is stored even if the dialog is dismissed
        // without pressing a button.
        SnapShareSettings.getInstance().setLollipopHintShown(true);
        dialog.setTitle(activity.getString(R.string.transfer_lollipop_hint_title));
        dialog.setContent(activity.getString(R.string.transfer_lollipop_hint_content));
        dialog.setPosBtn(activity.getString(R.string.transfer_lollipop_hint_positive_btn));
        dialog.setNegBtn(activity.getString(R.string.transfer_lollipop_hint_negative_btn));
    }

    @Override
    public void onDismiss() { }

    @Override
    public void onButtonClick(DialogButton button) {
        switch (button) {
            case Negative:
                FaqActivity.start(activity, 8);
                break;
            default:
                break;
        }
    }

}
