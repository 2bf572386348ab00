package com.norrevel.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.norrevel.util.OpLog;

/**
 * Result of a revoke request: 1 revoked, 0 failed. UserLoginService clears the stored account
 * either way; this only records the outcome.
 */
class RevokeResultReceiver extends ResultReceiver {

    final UserAccountManager account;
    final boolean isfb;

    RevokeResultReceiver(UserAccountManager account, Handler handler, boolean isfb) {
        super(handler);
        this.account = account;
        this.isfb = isfb;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        OpLog.logDebug("AcountInfo", String.format("revoke isfb[%d] result[%d]", isfb ? 1 : 0, resultCode));
    }
}
