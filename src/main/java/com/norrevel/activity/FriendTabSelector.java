/*
 * Runnable that sets the message text of the FRIEND tab on the main activity's bottom tab to the
 * value given at construction.
 */
package com.norrevel.activity;

import com.norrevel.ui.MainTab;

class FriendTabSelector implements Runnable {
    final MainActivity activity;
    final String value;

    FriendTabSelector(MainActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        this.activity.bottomTab.setTabMessage(MainTab.FRIEND, this.value);
    }
}
