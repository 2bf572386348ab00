package com.norrevel.regist;

import android.content.Context;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.hash.ByteHasher;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing for the account, friends and message servers. Every value is the MD5 hex of
 * its input joined with the app key.
 */
public final class SignUtil {

    private static final String APP_KEY = "YOUR_APP_KEY";

    private SignUtil() {
    }

    /**
     * The client's "sid" header: fixed per app install on this device.
     */
    public static String getInstance(Context context) {
        return ByteHasher.hash((context.getPackageName() + SnapShareUtils.getAndroidId() + APP_KEY).getBytes());
    }

    /**
     * The "sig" header that goes with a sid; empty for an empty sid.
     */
    public static String getInstance(String sid) {
        if (sid == null || sid.length() == 0) {
            return "";
        }
        return ByteHasher.hash((sid + APP_KEY).getBytes());
    }

    /**
     * The "sg" field over the form: "k1=v1&k2=v2..." in key order, then the app key.
     */
    public static String getInstance(TreeMap params) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(APP_KEY);
        return ByteHasher.hash(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
