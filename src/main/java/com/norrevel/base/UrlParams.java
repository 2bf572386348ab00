package com.norrevel.base;

import com.alterel.snapshare.util.SnapShareUtils;

/**
 * The query that tells the app's servers which build and user they talk to.
 */
public class UrlParams
{
    /** "?ver=<version code>&cn=<channel>&lan=<language_COUNTRY>". */
    public static String getQuery()
    {
        return "?ver=" + SnapShareUtils.getVersionCode() + "&cn=" + CommonUtils.getCnString()
                + "&lan=" + CommonUtils.getLocaleName();
    }
}
