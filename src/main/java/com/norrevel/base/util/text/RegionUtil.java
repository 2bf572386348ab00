package com.norrevel.base.util.text;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's region.
 */
public class RegionUtil
{
    /** The ISO country code, lower case ("cn", "us"): from the SIM, else the network, else the locale. */
    public static String getCountryCode(Context context)
    {
        String code = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null)
        {
            code = tm.getSimCountryIso();
            if(TextUtils.isEmpty(code))
                code = tm.getNetworkCountryIso();
        }
        if(TextUtils.isEmpty(code))
            code = context.getResources().getConfiguration().locale.getCountry();
        return code == null ? "" : code.toLowerCase(Locale.US);
    }
}
