/*
 * Lazily created singleton with typed getters for switches in the "snapshare_switch_section" cloud
 * config section. Each getter forwards its key and fallback to StatsManager on every call, and
 * nothing is stored in this class.
 */
package com.norrevel.config;

import com.norrevel.base.util.device.NetworkChecker;

public class AppConfigManager {

    /**
     * Volatile together with the double-checked lock in getInstance, so a thread that sees a
     * non-null instance also sees it fully constructed.
     */
    private volatile static AppConfigManager instance = null;
    private AppConfigManager() {}

    public static AppConfigManager getInstance() {
        if (null == instance) {
            synchronized (AppConfigManager.class) {
                if (null == instance) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public int getFeedbackRefreshInterval() {
        // Falls back to 1 when the cloud config gives no value.
        return StatsManager.getInt("snapshare_switch_section",
                "user_fb_acount_refresh_interval", 1);
    }

    public boolean isInfocReportSelectOther() {
        // Both infoc report switches fall back to off.
        return StatsManager.getBoolean("snapshare_switch_section",
                "infoc_rpt_share_select_other", false);
    }

    public boolean isInfocReportSendFilesDetail() {
        return StatsManager.getBoolean("snapshare_switch_section",
                "infoc_rpt_share_sendfiles_detail", false);
    }

    /**
     * The fallback is computed by NetworkChecker.isSpecialMcc() on each call, so it can change
     * between calls.
     */
    public boolean isShowFindPage() {
        return StatsManager.getBoolean("snapshare_switch_section",
                "is_show_findpage_subkey", NetworkChecker.isSpecialMcc());
    }

    public boolean isWifiAutoCacheEnabled() {
        // Wi-Fi auto caching is off unless the cloud config enables it.
        return StatsManager.getBoolean("snapshare_switch_section",
                "enable_wifi_auto_cache_subkey", false);
    }

    public String getPublicAccountInfo() {
        return StatsManager.getString("snapshare_switch_section",
                "public_account_info1", "");
    }

}
