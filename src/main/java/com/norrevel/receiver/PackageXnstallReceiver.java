package com.norrevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.snapshare.util.InstalledPackages;

/**
 * 监听应用安装、替换和卸载，重新加载已安装应用列表
 */
public class PackageXnstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        InstalledPackages.getInstance().refresh();
    }
}
