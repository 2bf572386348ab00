package com.norrevel.regist;

import java.util.TimerTask;

/**
 * Periodic FB account refresh: registers, logs in again or binds, as the account's state needs.
 */
class RefreshTask extends TimerTask {

    final UserAccountManager account;

    RefreshTask(UserAccountManager account) {
        this.account = account;
    }

    @Override
    public void run() {
        account.startLoginOrRegister(true);
    }
}
