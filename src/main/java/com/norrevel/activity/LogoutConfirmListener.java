/*
 * Positive-button handler for the logout dialog. It logs out through the UserAccountManager
 * singleton, then makes the layout held by the parent LogoutClickListener invisible; the layout
 * still keeps its space on the page.
 */
package com.norrevel.activity;

import android.content.DialogInterface;
import android.view.View;

import com.norrevel.regist.UserAccountManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutConfirmListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserAccountManager.getInstance().logout();
        parent.layout.setVisibility(View.INVISIBLE);
    }
}
