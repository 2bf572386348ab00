/*
 * Account start-up job run on the init thread. When the network is up, it either refreshes an
 * existing login or starts device registration and binding. Whatever happens, including going
 * offline or an exception, the finally block registers a NetworkChangeReceiver for connectivity
 * changes, so a skipped attempt is retried when a network appears.
 */
package com.norrevel.regist;

import android.content.IntentFilter;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.util.OpLog;

class AccountInitTask implements Runnable {

    final UserAccountManager account;

    AccountInitTask(UserAccountManager accountmanager2)
    {
        account = accountmanager2;
    }

    @Override
    public void run() {
        try{
            if(!SnapShareUtils.isNetworkAvailable(account.context)){
                return;
            }
            OpLog.logDebug("AcountInfo", "start acount init asyn");
            if(account.isLoggedIn()){
                // A login whose refresh period has passed is logged out instead of rebound; logout
                // then logs the device account in again and binds it.
                if(account.isRefreshDue()){
                    OpLog.logDebug("AcountInfo", "last login has expired");
                    account.logout();
                }else{
                    account.sendBindRequest(true, true);
                }
            }else{
                account.startRegisterAndBind(false);
            }
        }finally {
            OpLog.logDebug("AcountInfo", "start regist broadcast for network");
            account.networkReceiver = new NetworkChangeReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            account.context.registerReceiver(account.networkReceiver, intentfilter);
        }
    }
}
