/*
 * Toggles the soft keyboard for the feedback screen when posted. The null check skips the call
 * when no input method service is returned.
 */
package com.norrevel.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final FeedbackActivity activity;
    
    ShowKeyboardRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
