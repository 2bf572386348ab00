/*
 * Checks whether Google Play services are ready and, if so, starts GCMRegisterIntentService to
 * register for Google Cloud Messaging. isGcmAvailable returns true only when the status equals
 * SUCCESS.
 */
package com.alterel.snapshare;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class GcmUtils
{
    /**
     * GCM注册。
     *
     * @param context
     */
    public static void registerGcm(Context context)
    {
        if (isGcmAvailable(context)) {
            context.startService(new Intent(context, GCMRegisterIntentService.class));
        }
    }

    /**
     * 判断Google GCM是否可用的。
     *
     * @param context
     * @return
     */
    public static boolean isGcmAvailable(Context context)
    {
        boolean gcmAvailable = true;

        int playGCM = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (playGCM != ConnectionResult.SUCCESS) // Google Play Service is not available.
        {
            // The two branches differ only in their log line; the method reports false either way,
            // even for an error the user could resolve.
            if (GooglePlayServicesUtil.isUserRecoverableError(playGCM))
            {
                Log.i("GCMUtilities", "This device is support GCM.");
            } else
            {
                Log.i("GCMUtilities", "This device is not supported.");
            }

            gcmAvailable = false;
        }
        return gcmAvailable;
    }
}
