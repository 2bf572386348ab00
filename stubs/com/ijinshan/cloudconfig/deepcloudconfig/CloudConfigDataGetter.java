// Stand-in for the maker's cloud config getters: there is no remote config, so each answers the caller's default.
package com.ijinshan.cloudconfig.deepcloudconfig;

public class CloudConfigDataGetter {

    public static boolean getBooleanValue(int function, String section, String key, boolean defaultValue) {
        return defaultValue;
    }

    public static int getIntValue(int function, String section, String key, int defaultValue) {
        return defaultValue;
    }

    public static String getStringValue(int function, String section, String key, String defaultValue) {
        return defaultValue;
    }
}
