package com.norrevel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrevel.BeeApplication;

/**
 * The app's own configuration: its storage folder, its config server, and values kept in the
 * "config" preferences.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private Context context;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The app's folder in external storage. */
    public String getFolderName() {
        return "cmshare";
    }

    /** The config server (ends with "/"; its host stays the default, see network.ServerHost). */
    public String getBaseUrl() {
        return "https://config.service.example/";
    }

    /** Saves value under key; true when it was written. */
    public boolean saveValue(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    private SharedPreferences getPreferences() {
        Context ctx = context != null ? context : BeeApplication.getInstance();
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
