/*
 * Handles the submit button in FeedbackActivity. If the feedback text is empty, the content field
 * gets focus again and a hint toast appears, and the screen stays open. Otherwise a non-empty
 * contact is saved in SettingsStore and a FeedbackSubmitTask is posted to the shared background
 * thread. A thanks toast is then shown and the activity finishes without waiting for the task.
 */
package com.norrevel.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.BackgroundThread;
import com.norrevel.prefs.SettingsStore;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String feedback = activity.contentInput.getText().toString();
        String contact = activity.contactInput.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            activity.focusInput(activity.contentInput);
            Toast.makeText(activity, activity.getString(R.string.feedback_empty_content_hint), Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(contact)) {
                SettingsStore.getInstance(activity).setFeedbackContact(contact);
            }
            BackgroundThread.getHandler().post(new FeedbackSubmitTask(this, feedback, contact));
            Toast.makeText(activity, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
