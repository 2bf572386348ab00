/*
 * Saves the user info on click, then launches the main activity with 10 when the screen was opened
 * with from == 1, and finishes in either case.
 */
package com.norrevel.activity;

import android.text.TextUtils;
import android.view.View;

class SaveUserInfoClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    SaveUserInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean nameEntered = true;
        String name = this.activity.userNameEdit.getEditableText().toString();
        // An empty field falls back to the stored userName, and nameEntered becomes false so
        // saveUserInfo can tell the name was not typed.
        if (TextUtils.isEmpty(name)) {
            nameEntered = false;
            name = this.activity.userName;
        }

        this.activity.saveUserInfo(name, nameEntered);
        if (this.activity.from == 1) {
            MainActivity.launch(this.activity, 10);
        }

        this.activity.finish();
    }
}
