/*
 * On each text change, sets headSource to 1 and recomputes whether the save control is enabled.
 * When the screen was opened with from == 1 the control is disabled while the name field is empty;
 * from any other screen it is always enabled.
 */
package com.norrevel.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UserNameTextWatcher implements TextWatcher {
    final MyInfoActivity activity;

    UserNameTextWatcher(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean enabled;
        // Only the from == 1 path requires a name; for example deleting the last character there
        // disables saving.
        if (this.activity.from == 1) {
            if (this.activity.userNameEdit.getText().length() != 0) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = true;
        }

        // Set on every change, even when the save control ends up disabled.
        this.activity.headSource = 1;
        this.activity.saveLayout.setEnabled(enabled);
    }
}
