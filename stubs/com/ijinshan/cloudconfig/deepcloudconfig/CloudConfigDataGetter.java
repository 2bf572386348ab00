// Stand-in for the maker's cloud config getters: each answers the value of the last refresh from the stand-in server, or the caller's default.
package com.ijinshan.cloudconfig.deepcloudconfig;

import org.json.JSONObject;

public class CloudConfigDataGetter {

    /** Sections by name, as the last refresh fetched them; empty from the app's start until then. */
    public static volatile JSONObject config = new JSONObject();

    public static boolean getBooleanValue(int function, String section, String key, boolean defaultValue) {
        JSONObject values = config.optJSONObject(section);
        return values == null ? defaultValue : values.optBoolean(key, defaultValue);
    }

    public static int getIntValue(int function, String section, String key, int defaultValue) {
        JSONObject values = config.optJSONObject(section);
        return values == null ? defaultValue : values.optInt(key, defaultValue);
    }

    public static String getStringValue(int function, String section, String key, String defaultValue) {
        JSONObject values = config.optJSONObject(section);
        return values == null ? defaultValue : values.optString(key, defaultValue);
    }
}
