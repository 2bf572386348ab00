/*
 * Feedback form. onCreate sets up the toolbar, finds the content and contact fields, and prefills
 * the contact from SettingsStore when a non-empty one was saved. It attaches
 * FeedbackSubmitClickListener to the send button, focuses the content field and schedules the
 * keyboard, then starts a background thread running FetchGoogleAccountTask. The inputs and handler
 * are package-private, so same-package helpers that receive this activity can reach them.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.prefs.SettingsStore;

public class FeedbackActivity extends BaseActivity {

    public static final String TAG4 = FeedbackActivity.class.getSimpleName();
    private Toolbar           toolbar;
    EditText                  contentInput;
    EditText                  contactInput;
    /**
     * Stays null until onCreate assigns a FeedbackHandler bound to this activity.
     */
    Handler                   handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new FeedbackCloseListener(this));
        getSupportActionBar().setTitle(R.string.feedback_title);

        contentInput = (EditText) SnapShareUtils.findViewInActivity(this, R.id.content);
        contactInput = (EditText) SnapShareUtils.findViewInActivity(this, R.id.contract);
        handler = new FeedbackHandler(this);
        String contact = SettingsStore.getInstance(this).getFeedbackContact();
        // A null or empty saved contact leaves the field with its layout default.
        if (!TextUtils.isEmpty(contact)) {
            contactInput.setText(contact);
        }
        SnapShareUtils.findViewInActivity(this, R.id.send_btn).setOnClickListener(new FeedbackSubmitClickListener(this));
        focusInput(contentInput);
        // Starts after the saved contact has been applied. The task runs on a new thread, not the
        // UI thread.
        loadContactInBackground();
    }

    /**
     * Builds the same launch as FaqActivity.start: "from" extra, explicit class name, fade in and
     * out.
     */
    static void start3(BaseActivity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), FeedbackActivity.class.getName());
        ActivityCompat.startActivity(
          activity,
          intent,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in,
                                  R.anim.activity_fade_out).toBundle());
    }

    final void focusInput(EditText editText) {
        editText.requestFocus();
        // Focus is taken at once, but ShowKeyboardRunnable is posted on the view to run 700 ms
        // later on the UI thread.
        editText.postDelayed(new ShowKeyboardRunnable(this), 700);
    }

    private void loadContactInBackground() {
        new Thread(new FetchGoogleAccountTask(this)).start();
    }
}
