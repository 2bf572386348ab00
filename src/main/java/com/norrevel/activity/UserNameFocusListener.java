/*
 * Swaps the name field's underline background on focus change: setting_edit_bottom while focused,
 * setting_edit_bottom_unfocus once focus leaves. Both are loaded fresh from resources on each
 * change.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.R;

class UserNameFocusListener implements View.OnFocusChangeListener {
    final MyInfoActivity activity;

    UserNameFocusListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.userNameEdit.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.setting_edit_bottom_unfocus));
        } else {
            this.activity.userNameEdit.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.setting_edit_bottom));
        }

    }
}
