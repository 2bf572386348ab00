package com.norrevel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Message 1 carries the Google account name found by FetchGoogleAccountTask; it fills the contact
 * field when the field is still empty.
 */
class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && TextUtils.isEmpty(activity.contactInput.getText())) {
            activity.contactInput.setText((String) msg.obj);
        }
    }
}
