/*
 * Moves the cursor of the user name field past its last character, so further typing appends.
 */
package com.norrevel.activity;

class SelectEndRunnable implements Runnable {
    final MyInfoActivity activity;

    SelectEndRunnable(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.userNameEdit.setSelection(this.activity.userNameEdit.getText().length());
    }
}
