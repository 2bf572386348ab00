/*
 * Carries typed key/value settings between processes through a content provider backed by
 * SettingsStore. Each request is sent as ContentValues holding a numeric type code (1 boolean, 2
 * int, 3 long, 4 string), the key and a value. The static set methods send an update, which the
 * provider applies as a put. The static insert methods use insert as a read: they send the default
 * value and get the stored value back as the text after the last '/' of the returned Uri. Every
 * static call first runs initClient, which on some API levels acquires a provider client once per
 * process.
 */
package com.norrevel.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norrevel.BeeApplication;
import com.norrevel.DebugLog;
import com.norrevel.base.util.device.BuildFlags;
import com.norrevel.base.util.device.ReportConfig;
import com.norrevel.prefs.SettingsStore;

public class ConfigProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.norrevel.provider.config" + ReportConfig.getReportSuffix());
    private static final int prefixLength;

    private static String typeKey;
    private static String keyKey;
    private static String valueKey;

    private static boolean initialized;
    private static Object initLock;
    private static ContentProviderClient client;

    static {
        // Length of the base URI plus one for the '/' that insert places before the value. For
        // example, a 40-character URI gives 41, and substring(41) of that URI followed by "/123"
        // yields "123".
        prefixLength = CONTENT_URI.toString().length() + 1;

        typeKey = "type";
        keyKey = "key";
        valueKey = "value";

        initialized = false;
        initLock = new Object();
        client = null;
    }

    public ConfigProvider() {
    }

    /**
     * BuildFlags is told the provider was created, and returning true marks the provider as
     * successfully loaded.
     */
    @Override
    public boolean onCreate() {
        BuildFlags.onProviderCreate();
        return true;
    }

    /**
     * Reads go through insert instead, so query returns no cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    private static ContentResolver getResolver(){
        return BeeApplication.getInstance().getContentResolver();
    }

    /**
     * The body runs at most once per process because initialized is set before anything is
     * acquired, so a skipped or failed acquire is never retried. A client is acquired only on API
     * 9-10 and 16-18. It is kept in a static field and nothing in this class releases it, so the
     * provider stays acquired for the life of the process.
     */
    private static void initClient() {
        synchronized (initLock) {
            if (!initialized) {
                initialized = true;

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                || (Build.VERSION.SDK_INT >=Build.VERSION_CODES.GINGERBREAD
                        && Build.VERSION.SDK_INT <=Build.VERSION_CODES.GINGERBREAD_MR1)) {
                    client = getResolver().acquireContentProviderClient(CONTENT_URI);
                }
            }
        }
    }

    /**
     * Writes go through update so they run in the provider's process; the type code sent must
     * match the branch update checks (1 for boolean).
     */
    public static void setBoolean(String key, boolean val) {
        ContentValues cvs = new ContentValues();
        cvs.put(typeKey, 1);
        cvs.put(keyKey, key);
        cvs.put(valueKey, val);
        initClient();
        getResolver().update(CONTENT_URI, cvs, null, null);
    }

    public static void setLong(String key, long val) {
        ContentValues cvs = new ContentValues();
        cvs.put(typeKey, 3);
        cvs.put(keyKey, key);
        cvs.put(valueKey, val);
        initClient();
        getResolver().update(CONTENT_URI, cvs, null, null);
    }

    public static void setInt(String key, int val) {
        ContentValues cvs = new ContentValues();
        cvs.put(typeKey, 2);
        cvs.put(keyKey, key);
        cvs.put(valueKey, val);
        initClient();
        getResolver().update(CONTENT_URI, cvs, null, null);
    }

    public static void setString(String key, String val) {
        ContentValues cvs = new ContentValues();
        cvs.put(typeKey, 4);
        cvs.put(keyKey, key);
        cvs.put(valueKey, val);
        initClient();
        getResolver().update(CONTENT_URI, cvs, null, null);
    }

    /**
     * Reads a long by parsing the text after prefixLength in the returned Uri. defVal comes back
     * in three cases: the Uri is null, the resolver throws IllegalArgumentException, or the Uri is
     * no longer than the prefix. The last case is what an unrecognized type code produces, since
     * the provider then returns only CONTENT_URI plus '/'.
     */
    public static long insertLong(String key, long defVal) {
        initClient();
        ContentValues vals = new ContentValues();
        vals.put(typeKey, 3);
        vals.put(keyKey, key);
        vals.put(valueKey, defVal);

        Uri retUri;

        try {
            retUri = getResolver().insert(CONTENT_URI, vals);
            if (retUri == null) {
                return defVal;
            }
        } catch (IllegalArgumentException e) {
            return defVal;
        }

        String realVal = retUri.toString();
        if (!TextUtils.isEmpty(realVal) && realVal.length() > prefixLength) {
            return Long.valueOf(retUri.toString().substring(prefixLength));
        } else {
            return defVal;
        }
    }

    /**
     * Unlike insertLong there is no length check; Boolean.valueOf yields true only for the text
     * "true" in any letter case, so any other text reads as false.
     */
    public static boolean insertBoolean(String key, boolean defVal) {
        initClient();
        ContentValues vals = new ContentValues();
        vals.put(typeKey, 1);
        vals.put(keyKey, key);
        vals.put(valueKey, defVal);

        Uri retUri;

        try {
            retUri = getResolver().insert(CONTENT_URI, vals);
            if (retUri == null) {
                return defVal;
            }
        } catch (IllegalArgumentException e) {
            return defVal;
        }

        return Boolean.valueOf(retUri.toString().substring(prefixLength));
    }

    public static int insertInt(String key, int defVal) {
        initClient();
        ContentValues vals = new ContentValues();
        vals.put(typeKey, 2);
        vals.put(keyKey, key);
        vals.put(valueKey, defVal);

        Uri retUri;

        try {
            retUri = getResolver().insert(CONTENT_URI, vals);
            if (retUri == null) {
                return defVal;
            }
        } catch (IllegalArgumentException e) {
            return defVal;
        }
        // Integer.valueOf turns the text after the prefix back into the stored int, e.g. ".../42"
        // gives 42.
        return Integer.valueOf(retUri.toString().substring(prefixLength));
    }

    /**
     * A stored null string makes the provider return a null Uri, so defVal comes back; otherwise
     * the text after the prefix is the stored string.
     */
    public static String insertString(String key, String defVal) {
        initClient();
        ContentValues vals = new ContentValues();
        vals.put(typeKey, 4);
        vals.put(keyKey, key);
        vals.put(valueKey, defVal);

        Uri retUri;

        try {
            retUri = getResolver().insert(CONTENT_URI, vals);
            if (retUri == null) {
                return defVal;
            }
        } catch (IllegalArgumentException e) {
            return defVal;
        }

        return String.valueOf(retUri.toString().substring(prefixLength));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Serves reads by looking up the key in SettingsStore with the passed value as the default,
     * then appending the result as text to CONTENT_URI after '/'. The type code picks the getter,
     * and an unrecognized code leaves ret empty. The type entry must be present because
     * getAsInteger's result is unboxed to int.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DebugLog.log("ConfigProvider read", values.toString());
        BuildFlags.onProviderAccess();

        String ret = "";
        int type = values.getAsInteger(typeKey);
        if (type == 1)
            ret += SettingsStore.getInstance(getContext()).getBoolean(values.getAsString(keyKey),
                    values.getAsBoolean(valueKey).booleanValue());
        else if (type == 4) {
            String str = SettingsStore.getInstance(getContext()).getString(values.getAsString(keyKey),
                    values.getAsString(valueKey));
            // A null string has no text to append, so null is returned and the caller falls back
            // to its default.
            if (str == null)
                return null;
            ret += str;
        }
        else if (type == 2)
            ret += SettingsStore.getInstance(getContext()).getInt(values.getAsString(keyKey), values.getAsInteger(valueKey).intValue());
        else if (type == 3)
            ret += SettingsStore.getInstance(getContext()).getLong(values.getAsString(keyKey), values.getAsLong(valueKey).longValue());

        // For example, a stored int 5 gives CONTENT_URI followed by "/5".
        return Uri.parse(CONTENT_URI.toString() + '/' + ret);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Serves writes by type code and returns 1 even when no branch matches and nothing is stored.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DebugLog.log("ConfigProvider write", values.toString());
        BuildFlags.onProviderAccess();

        int type = values.getAsInteger(typeKey);
        if (type == 1)
            SettingsStore.getInstance(getContext()).putBoolean(values.getAsString(keyKey),
                    values.getAsBoolean(valueKey).booleanValue());
        else if (type == 4)
            SettingsStore.getInstance(getContext()).putString(values.getAsString(keyKey),
                    values.getAsString(valueKey));
        else if (type == 2)
            SettingsStore.getInstance(getContext()).putInt(values.getAsString(keyKey),
                    values.getAsInteger(valueKey).intValue());
        else if (type == 3)
            SettingsStore.getInstance(getContext()).putLong(values.getAsString(keyKey), values.getAsLong(valueKey).longValue());

        return 1;
    }
}
