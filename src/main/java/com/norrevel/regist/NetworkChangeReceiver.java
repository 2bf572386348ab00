/*
 * Reacts to connectivity broadcasts once AccountInitTask has registered it. Whenever an available
 * network is active, it repeats the server-side account work. It rebinds if logged in and starts
 * device registration otherwise. It then resends every contact held in the account manager's map
 * and marks the offline message pusher online. The init task is used only to reach its account
 * manager.
 */
package com.norrevel.regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrevel.BeeApplication;
import com.norrevel.base.util.offlinemsg.OfflineMsgPusher;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.OpLog;

import java.util.Iterator;

class NetworkChangeReceiver extends BroadcastReceiver {

    final AccountInitTask initTask;

    NetworkChangeReceiver(AccountInitTask accountinittask)
    {
        super();
        initTask = accountinittask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")){
            ConnectivityManager connectivity = (ConnectivityManager) BeeApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Losing a connection sends the same broadcast; with no active network, or one that is
            // not available, nothing happens.
            if (info != null && info.isAvailable())
            {
                /** 网络可用时重新登录或绑定*/
                OpLog.logDebug("AcountInfo", "Netwrok state changed! try to login!");
                if(initTask.account.isLoggedIn()){
                    initTask.account.sendBindRequest(true, true);
                }else{
                    initTask.account.startRegisterAndBind(false);
                }

                /** 网络切换提交FB的联系人信息 */
                Iterator iterator = initTask.account.contacts.values().iterator();
                ContactInfo contactinfo;

                while(iterator.hasNext()) {
                    contactinfo = (ContactInfo)iterator.next();
                    DataControlWrapper.getInstance().addCmFriend(contactinfo, true, initTask.account.context);
                }

                /** 检查离线消息*/
                OfflineMsgPusher.getInstance().setOnline(true);
            }
        }
    }
}
