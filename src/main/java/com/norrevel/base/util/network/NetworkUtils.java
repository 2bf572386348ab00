package com.norrevel.base.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norrevel.BeeApplication;

/**
 * The device's network state. Network types: 2 none, 3 Wi-Fi, 4 2G, 5 3G, 6 4G or later,
 * 1 another connection (e.g. Ethernet).
 */
public class NetworkUtils
{
    public static int getNetworkType(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if(info == null || !info.isConnected())
            return 2;
        if(info.getType() == ConnectivityManager.TYPE_WIFI)
            return 3;
        if(info.getType() != ConnectivityManager.TYPE_MOBILE)
            return 1;
        switch(info.getSubtype())
        {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 5;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            default:
                return 4;
        }
    }

    public static boolean isNetworkConnected(Context context)
    {
        return getNetworkType(context) != 2;
    }

    public static boolean isOnWifi()
    {
        return getNetworkType(BeeApplication.getInstance()) == 3;
    }

    /** The mobile country code of the current network, else of the SIM; "" when neither is known. */
    public static String getMccCode(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        if((operator == null || operator.length() < 3) && tm != null)
            operator = tm.getSimOperator();
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** The device id (IMEI, or the Android id where that can't be read), left-padded with 0 to 15 characters. */
    public static String getPaddedImei(Context context)
    {
        String id = null;
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        }
        catch(Exception e)
        {
            // no READ_PHONE_STATE, or not allowed on this system
        }
        if(TextUtils.isEmpty(id))
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder padded = new StringBuilder(id == null ? "" : id);
        while(padded.length() < 15)
            padded.insert(0, '0');
        return padded.toString();
    }
}
