/*
 * Gathers small device checks: the Android ID, the label of the default home app, free storage
 * with a warning shown to the user, and whether the network country code is one of two values. The
 * methods are independent and keep no state.
 */
package com.norrevel.base.util.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alterel.snapshare.util.StorageUtils;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.SimpleDialogFragment;

public class NetworkChecker {

    /**
     * Any exception from the settings lookup leaves the empty string.
     */
    public static String getAndroidId(Context context) {
        String ret_val = "";

        try {
            ret_val = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return ret_val;
    }
    /**
     * Gives the default home activity's label, the empty string when it resolves to the "android"
     * package, and null when nothing resolves.
     */
    public static String getHomeLabel(Context context) {
    	String hmApp = null;
    	if(null != context) {
    		PackageManager packageManager = context.getPackageManager();
    		if(null != packageManager) {
    			Intent intent = new Intent(Intent.ACTION_MAIN);
    			intent.addCategory(Intent.CATEGORY_HOME);
    			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

    			if(resolveInfo != null && resolveInfo.activityInfo != null) {
    				if(resolveInfo.activityInfo.packageName != null)
    					hmApp = resolveInfo.activityInfo.packageName.equals("android") ? ""
    							: resolveInfo.activityInfo.loadLabel(packageManager).toString();
    			}
    		}
    	}
    	return hmApp;
    }
    
    /**
     * When space is short and an activity is given, shows the NoSpace dialog, whose text
     * NoSpaceCallback fills in on show; the result is false either way.
     */
    public static boolean hasEnoughSpace(String path, long requestedSpace, FragmentActivity mActivity) {
        if (StorageUtils.hasFreeSpace(path, requestedSpace))
            return true;
        if (null != mActivity) {
            SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.NoSpace);
            dialog.setCallback(new NoSpaceCallback(dialog, mActivity));
            dialog.show(mActivity);
        }
        return false;
    }
    
    /**
     * True only for the codes "404" and "405"; an empty or null code gives false.
     */
    public static boolean isSpecialMcc(){
        String mcc = NetworkUtils.getMccCode(BeeApplication.appContext);
        if(!TextUtils.isEmpty(mcc) && ("404".equals(mcc) || "405".equals(mcc))){
            return true;
        }
        return false;
    }

}
