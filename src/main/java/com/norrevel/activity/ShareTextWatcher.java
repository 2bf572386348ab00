package com.norrevel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps MomentShareActivity.shareText, the text that is published, in step with the message box.
 */
class ShareTextWatcher implements TextWatcher {
    final MomentShareActivity activity;

    ShareTextWatcher(MomentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MomentShareActivity.shareText = s.toString();
    }
}
