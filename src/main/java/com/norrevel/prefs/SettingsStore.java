/*
 * Persists app settings as typed key-value pairs. Each read and write goes to one of two backends,
 * as chosen on that call by BuildFlags.useSharedPrefs(): a private SharedPreferences file named
 * after the package, or static ConfigProvider calls. The single instance lives in SettingsHolder
 * and is reached through getInstance, which stores the application context before the holder is
 * first touched. The named accessors below fix a key constant and a default and funnel into four
 * typed get/put pairs, so a key's getter and setter must agree on its type; a few helpers derive
 * keys with prefixes or suffixes or pack several values into one string.
 */
package com.norrevel.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alterel.snapshare.util.collection.ListenerSet;
import com.norrevel.BeeApplication;
import com.norrevel.config.AppConfigManager;
import com.norrevel.base.util.device.BuildFlags;
import com.norrevel.base.util.device.LocaleInfo;
import com.norrevel.kinfoc.AppKeyUtil;
import com.norrevel.provider.ConfigProvider;
import com.norrevel.util.LogUtils;

import java.util.Locale;

public class SettingsStore
{
    /**
     * SharedPreferences file name, set only in the constructor and only when the SharedPreferences
     * backend is active.
     */
    private String prefsName    = null;
    /**
     * Stays null when the constructor runs with the SharedPreferences backend off; reads and
     * writes then go to ConfigProvider instead.
     */
    private SharedPreferences prefs     = null;
    /**
     * Application context written by every getInstance call; SettingsHolder reads it once to build
     * the instance, and getCampaignTrackingTime reads it later.
     */
    static Context appContext           = null;

    /**
     * Assigns appContext before touching SettingsHolder.sharedInstance, because that access
     * initializes the holder, which passes appContext to the constructor. Later calls only
     * overwrite appContext and return the same instance. A null context throws
     * NullPointerException here.
     */
    public static SettingsStore    getInstance(Context context)
    {
        appContext = context.getApplicationContext();
        return SettingsHolder.sharedInstance;
    }

    SettingsStore(Context context) 
    {
        if (BuildFlags.useSharedPrefs())
        {
            prefsName = new String(
                context.getPackageName() + "_preferences");
            // The preferences are opened through the application singleton rather than the context
            // passed in.
            prefs = BeeApplication.getInstance().getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns value when the key is absent; on the non-SharedPreferences path,
     * ConfigProvider.insertLong receives the key and the default and supplies the result.
     */
    public long    getLong(String key, long value)
    {
        long result = value;
        if (BuildFlags.useSharedPrefs())
        {
            result = getPrefs().getLong(key, value);
        }
        else
        {
            result = ConfigProvider.insertLong(key, value);
        }
        return result;
    }

    /**
     * Same routing as getLong for booleans, with value as the default.
     */
    public boolean    getBoolean(String key, boolean value)
    {
        boolean result = value;
        if (BuildFlags.useSharedPrefs())
        {
            result = getPrefs().getBoolean(key, value);
        }
        else
        {
            result = ConfigProvider.insertBoolean(key, value);
        }
        return result;
    }

    /**
     * Same routing as getLong for ints; reading a key that was stored with a different type is not
     * handled here.
     */
    public int getInt(String key, int value)
    {
        int result = value;
        if (BuildFlags.useSharedPrefs())
        {
            result = getPrefs().getInt(key, value);
        }
        else
        {
            result = ConfigProvider.insertInt(key, value);
        }
        return result;
    }

    /**
     * Same routing as getLong for strings; value, which may be null, is the default.
     */
    public String getString(String key, String value)
    {
        String result = value;
        if (BuildFlags.useSharedPrefs())
        {
            result = getPrefs().getString(key, value);
        }
        else
        {
            result = ConfigProvider.insertString(key, value);
        }
        return result;
    }

    /**
     * Writes go through the same backend check as reads, so a value stays visible only while
     * BuildFlags.useSharedPrefs() returns the same answer.
     */
    public void putBoolean(String key, boolean value)
    {
        if (BuildFlags.useSharedPrefs())
        {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);
            // The commit is delegated to EditorCompat.apply instead of calling the editor
            // directly.
            com.norrevel.base.util.common.EditorCompat.apply(editor);
        }
        else
        {
            ConfigProvider.setBoolean(key, value);
        }
    }

    public void    putLong(String key, long value)
    {
        if (BuildFlags.useSharedPrefs())
        {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(key, value);
            com.norrevel.base.util.common.EditorCompat.apply(editor);
        }
        else
        {
            ConfigProvider.setLong(key, value);
        }
    }

    public void    putInt(String key, int value)
    {
        if (BuildFlags.useSharedPrefs())
        {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            com.norrevel.base.util.common.EditorCompat.apply(editor);
        }
        else
        {
            ConfigProvider.setInt(key, value);
        }
    }

    public void    putString(String key, String value)
    {
        if (BuildFlags.useSharedPrefs())
        {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            com.norrevel.base.util.common.EditorCompat.apply(editor);
        }
        else
        {
            ConfigProvider.setString(key, value);
        }
    }
    
    /**
     * Calls BuildFlags.ensureInitialized before each SharedPreferences access.
     */
    private SharedPreferences    getPrefs()
    {
        BuildFlags.ensureInitialized();
        return prefs;
    }

    /**
     * Stores the value under the key with "_2" appended; getLongSuffixed reads the same derived
     * key with default 0.
     */
    public void        putLongSuffixed(String key, long value)
    {
        this.putLong(key + "_2", value);
    }

    public long    getLongSuffixed(String key)
    {
        return this.getLong(key + "_2", 0);
    }


    /**
     * A null value is saved as the empty string, so getHashedString returns "" both for null and
     * for never-set keys.
     */
    public void putHashedString(String key, String value)
    {
        if (null == value)
        {
            value = "";
        }
        this.putString(key + "_hm5", value);
    }

    public String getHashedString(String key)
    {
        return this.getString(key + "_hm5", "");
    }

    private static final String KEY_SO_VERSION = "SoVersion_new";
    /**
     * Null or empty versions are ignored, so the previously stored version stays.
     */
    public void setSoVersion(String version)
    {
        if (null != version && version.length() != 0)
        {
            this.putString(KEY_SO_VERSION, version);
        }
    }

    public String getSoVersion()
    {
        return this.getString(KEY_SO_VERSION, "");
    }
    
    public static final String KEY_CM_INFOC_SSL_EXCEPTION = "cm_infoc_ssl_exception";
    /**
     * Defaults to false until setInfocSslException records otherwise.
     */
    public boolean isInfocSslException()
    {
        return getBoolean(KEY_CM_INFOC_SSL_EXCEPTION, false);
    }

    public void setInfocSslException(boolean keySslException)
    {
        putBoolean(KEY_CM_INFOC_SSL_EXCEPTION, keySslException);
    }
    
    public static final String KEY_LAST_BATCH_REPORT_TIME = "last_batch_report_time";
    /**
     * Defaults to 0 when no report time has been stored.
     */
    public long getLastBatchReportTime() {
        return getLong(KEY_LAST_BATCH_REPORT_TIME, 0);
    }
    
    public void setLastBatchReportTime(long lastBatchReportTime) {
        putLong(KEY_LAST_BATCH_REPORT_TIME, lastBatchReportTime);
    }

    public static final String KEY_ALLOW_REPORT_SYSINFO = "isAllowedReportInfo";
    /**
     * Defaults to true, so reporting counts as allowed until the key is stored as false.
     */
    public boolean isReportInfoAllowed()
    {
        return this.getBoolean(KEY_ALLOW_REPORT_SYSINFO, true);
    }

    public static final String KEY_FIRST_INSTALL_TIME = "cm_first_install_time";
    public void setFirstInstallTime(long time)
    {
        putLong(KEY_FIRST_INSTALL_TIME, time);
    }

    /**
     * 0 means the first install time has never been recorded.
     */
    public long getFirstInstallTime()
    {
        return getLong(KEY_FIRST_INSTALL_TIME, 0);
    }

    public static final String IFCPDS_PREFIX = "ifcpds_";
    /**
     * Does nothing for a null or empty key or value, so an empty value cannot clear an existing
     * entry; keys are stored with the "ifcpds_" prefix.
     */
    public void        putIfcpds(String key, String value)
    {
        if ( key == null || key.equals("") )
            return;
        if ( value == null || value.equals("") )
            return;

        this.putString( IFCPDS_PREFIX + key, value );
    }

    public String    getIfcpds(String key)
    {
        return this.getString( IFCPDS_PREFIX + key, "" );
    }

    public static final String KEY_APP_VERSION_CODE = "AppVersionCode";
    public void        setAppVersionCode(int versioncode)
    {
        putInt(KEY_APP_VERSION_CODE, versioncode);
    }

    /**
     * 0 means no version code has been stored.
     */
    public int    getAppVersionCode()
    {
        return getInt(KEY_APP_VERSION_CODE, 0);
    }

    public static final String RA_PREFIX = "ra_";
    /**
     * Keys are stored with the "ra_" prefix; an unset key reads as 0.
     */
    public long        getRaTime(String key)
    {
        return this.getLong( RA_PREFIX + key, 0 );
    }

    public void        setRaTime(String key, long time)
    {
        this.putLong( RA_PREFIX + key, time );
    }
    
    public static final String KEY_CRASH_SO_REPORTED = "crash_so_reported";
    public void        setCrashSoReported(boolean reported)
    {
        putBoolean( KEY_CRASH_SO_REPORTED, reported );
    }
    
    /**
     * Defaults to false until setCrashSoReported records otherwise.
     */
    public boolean    isCrashSoReported()
    {
        return getBoolean( KEY_CRASH_SO_REPORTED, false );
    }
    
    public static final String KEY_LANG_SELECTED = "language_selected";
    public static final String KEY_COUNTRY_SELECTED = "country_selected";
    
    /**
     * Reads the chosen language and country, falling back to LocaleInfo's default keys. Either
     * part that equals its default key, ignoring case, is replaced by the corresponding part of
     * the context's current configuration locale.
     */
    public LocaleInfo        getLocale(Context context)
    {
        String lang = this.getString(KEY_LANG_SELECTED,
            LocaleInfo.defaultLanguageKey);
        String country = this.getString(KEY_COUNTRY_SELECTED,
            LocaleInfo.defaultCountryKey);

        if( lang.equalsIgnoreCase(LocaleInfo.defaultLanguageKey) )
        {
            Locale locale = context.getResources().getConfiguration().locale;
            lang = locale.getLanguage();
        }
        
        if( country.equalsIgnoreCase(LocaleInfo.defaultCountryKey) )
        {
            Locale locale = context.getResources().getConfiguration().locale;
            country = locale.getCountry();
        }       
        
        return new LocaleInfo(lang, country);
    }
    
    public static final String KEY_INFOC_REPORT_AVAILABLE = "InfocReportAvailable";
    /**
     * Packs both values into one string as "time-restrict"; for example, 1000 and "0" give
     * "1000-0". The default "0-1" has the same shape.
     */
    public void setInfocReportAvailable(long time, String restrict)
    {
        this.putString(KEY_INFOC_REPORT_AVAILABLE,
            Long.toString(time) + "-" + restrict);
    }

    public String getInfocReportAvailable()
    {
        return this.getString(KEY_INFOC_REPORT_AVAILABLE, "0-1");
    }
    
    public static final String KEY_ALLOW_ACCESS_NETWORK = "allow_access_network";
    /**
     * Defaults to false, so network access counts as not allowed until the key is stored as true.
     */
    public boolean isAllowAccessNetwork()
    {
        return getBoolean(KEY_ALLOW_ACCESS_NETWORK, false);
    }

    public final static String KEY_APP_CHANNEL_ID = "appChannelId";
    /**
     * Read and written by CommonUtils.getCn; 0, the default, marks an unset channel there.
     */
    public int getAppChannelId() {
        return getInt(KEY_APP_CHANNEL_ID, 0);
    }
    public void setAppChannelId(int cn) {
        putInt(KEY_APP_CHANNEL_ID, cn);
    }

    public static final String KEY_APP_CHANNEL_ID2 = "appChannelId2";
    /**
     * Read by CommonUtils.getCn2; the empty default sends it on to its asset fallback.
     */
    public String getAppChannelId2() {
        return getString(KEY_APP_CHANNEL_ID2, "");
    }
    public void setAppChannelId2(String cn2) {
        putString(KEY_APP_CHANNEL_ID2, cn2);
    }

    public static final String KEY_CAMPAIGN_TRACKING_TIME = "CampaignTrackingTime";

    /**
     * Depends on appContext, which a prior getInstance call has set. The time is read from
     * "nvfst_" plus the app key, and 0 is returned when the key is empty.
     */
    public long getCampaignTrackingTime() {
        String appKey = AppKeyUtil.getAppKey(appContext, appContext.getClass());
        if (!TextUtils.isEmpty(appKey)) {
            long time = getLong("nvfst_" + appKey, 0);
            return time;
        }
        return 0;
    }

    /**
     * Stores the milliseconds elapsed since the tracked time; nothing is written when that time is
     * 0.
     */
    public void recordCampaignTrackingTime() {
        long fstTime = getCampaignTrackingTime();
        if (0 != fstTime) {
            this.putLong(KEY_CAMPAIGN_TRACKING_TIME, System.currentTimeMillis() - fstTime);
        }
    }

    public static final String KEY_ASSETS_CFG_FLAG = "assets_cfg_flag";
    public void setAssetsCfgFlag(int flag)
    {
        putInt(KEY_ASSETS_CFG_FLAG, flag);
    }
    
    /**
     * Read by CommonUtils.getFlagValue, which treats the default 0 as unset.
     */
    public int getAssetsCfgFlag()
    {
        return getInt(KEY_ASSETS_CFG_FLAG, 0);
    }
    
    /**
     * Defaults to true until markSrvStarted writes false; nothing in this class resets it.
     */
    public boolean isSrvFirstStarted() 
    {
        return getBoolean("norrevel_srv_first_started", true);
    }
    
    public void markSrvStarted() 
    {
        putBoolean("norrevel_srv_first_started", false);
    }
    
    public static final String KEY_CAMPAIGN_TRACKING_SOURCE = "CampaignTrackingSource";
    public void setCampaignTrackingSource(String source)
    {
        putString(KEY_CAMPAIGN_TRACKING_SOURCE, source);
    }
    
    /**
     * Defaults to the empty string when no source has been stored.
     */
    public String getCampaignTrackingSource()
    {
        return getString(KEY_CAMPAIGN_TRACKING_SOURCE, "");
    }
    
    private static final String KEY_RECENT_CRASH_TIME_ONE = "recent_crash_time_one";
    private static final String KEY_RECENT_CRASH_TIME_TWO = "recent_crash_time_two";
    private static final String KEY_RECENT_CRASH_TIME_THREE = "recent_crash_time_three";
    /**
     * Keeps the three most recent crash times by overwriting the smallest of the three slots; ties
     * go to slot one, then two. For example, slots 100, 50, 200 and a new time 300 overwrite slot
     * two. Starting from all zeros, slots one, two and three fill in that order.
     */
    public void recordRecentCrashTime(long time)
    {
        long time1 = getLong(KEY_RECENT_CRASH_TIME_ONE, 0);
        long time2 = getLong(KEY_RECENT_CRASH_TIME_TWO, 0);
        long time3 = getLong(KEY_RECENT_CRASH_TIME_THREE, 0);
        
        if (time1 <= time2 && time1 <= time3)
        {
            putLong(KEY_RECENT_CRASH_TIME_ONE, time);
        } 
        else if (time2 <= time1 && time2 <= time3)
        {
            putLong(KEY_RECENT_CRASH_TIME_TWO, time);
        }
        else
        {
            putLong(KEY_RECENT_CRASH_TIME_THREE, time);
        }
    }
    
    private static final String LAST_BUG_FEED_COUNT = "LastBugFeedCount";
    public void setLastBugFeedCount(int count) {
        this.putInt(LAST_BUG_FEED_COUNT, count);
    }
    
    /**
     * The bug feed count defaults to 0 and the time below defaults to 0 when never set.
     */
    public int getLastBugFeedCount() {
        return this.getInt(LAST_BUG_FEED_COUNT, 0);
    }
    
    private static final String LAST_BUG_FEED_TIME = "LastBugFeedTime";
    public void setLastBugFeedTime(long time) {
        this.putLong(LAST_BUG_FEED_TIME, time);
    }
    
    public long getLastBugFeedTime() {
        return this.getLong(LAST_BUG_FEED_TIME, 0);
    }
    
    private static final String KEY_FEEDBACK_CONTACT = "feedback_contact";
    public void setFeedbackContact(String contact)
    {
        putString(KEY_FEEDBACK_CONTACT, contact);
    }
    
    public String getFeedbackContact()
    {
        return getString(KEY_FEEDBACK_CONTACT, "");
    }
    
    /**
     * The token defaults to the empty string; the to-server flag below is write-only in this
     * class.
     */
    private static final String KEY_GTOKEN = "gtoken";
    public void setGtoken(String otoken)
    {
        putString(KEY_GTOKEN, otoken);
    }
    
    public String getGtoken()
    {
        return getString(KEY_GTOKEN, "");
    }
    
    private static final String KEY_GTOKEN_TO_SERVER = "gtoken_to_server";
    public void setGtokenToServer(boolean gtoken_to_server)
    {
        putBoolean(KEY_GTOKEN_TO_SERVER, gtoken_to_server);
    }
    
    /**
     * Each user registration field has a separate Facebook-prefixed twin key; the two sets are
     * stored independently.
     */
    private static final String KEY_USER_REGISTER_SUCC = "user_register_succ";
    public void setUserRegisterSucc (int user_register_succ) {
        putInt(KEY_USER_REGISTER_SUCC, user_register_succ);
    }
    
    public int getUserRegisterSucc() {
        return getInt(KEY_USER_REGISTER_SUCC, 0);
    }
    
    private static final String KEY_USER_FB_REGISTER_SUCC = "user_fb_register_succ";
    public void setUserFbRegisterSucc (int user_fb_register_succ) {
        putInt(KEY_USER_FB_REGISTER_SUCC, user_fb_register_succ);
    }
    
    public int getUserFbRegisterSucc() {
        return getInt(KEY_USER_FB_REGISTER_SUCC, 0);
    }
    
    private static final String KEY_USER_REGISTER_SID = "user_register_sid";
    public void setUserRegisterSid (String sid) {
        putString(KEY_USER_REGISTER_SID, sid);
    }
    
    public String getUserRegisterSid() {
        return getString(KEY_USER_REGISTER_SID, "");
    }
    
    private static final String KEY_USER_FB_REGISTER_SID = "user_fb_register_sid";
    public void setUserFbRegisterSid (String sid) {
        putString(KEY_USER_FB_REGISTER_SID, sid);
    }
    
    public String getUserFbRegisterSid() {
        return getString(KEY_USER_FB_REGISTER_SID, "");
    }
    
    private static final String KEY_USER_REGISTER_STOKEN = "user_register_stoken";
    public void setUserRegisterStoken (String stoken) {
        putString(KEY_USER_REGISTER_STOKEN, stoken);
    }
    
    public String getUserRegisterStoken() {
        return getString(KEY_USER_REGISTER_STOKEN, "");
    }
    
    private static final String KEY_USER_FB_REGISTER_STOKEN = "user_fb_register_stoken";
    public void setUserFbRegisterStoken (String stoken) {
        putString(KEY_USER_FB_REGISTER_STOKEN, stoken);
    }
    
    public String getUserFbRegisterStoken() {
        return getString(KEY_USER_FB_REGISTER_STOKEN, "");
    }
    
    /**
     * Both expire-time keys default to 0 when read; only the Facebook one has a getter in this
     * class.
     */
    private static final String KEY_USER_REGISTER_SID_EXPIRE_TIME = "user_register_sid_expire_time";
    public void setUserRegisterSidExpireTime(long user_register_sid_expire_time) {
        this.putLong(KEY_USER_REGISTER_SID_EXPIRE_TIME, user_register_sid_expire_time);
    }
    
    private static final String KEY_USER_FB_REGISTER_SID_EXPIRE_TIME = "user_fb_register_sid_expire_time";
    public void setUserFbRegisterSidExpireTime(long user_register_sid_expire_time) {
        this.putLong(KEY_USER_FB_REGISTER_SID_EXPIRE_TIME, user_register_sid_expire_time);
    }
    
    private static final String KEY_USER_FB_MOBILE = "user_fb_mobile";
    public String getUserFbMobile() {
        return this.getString(KEY_USER_FB_MOBILE, "");
    }
    
    public void setUserFbMobile(String user_fb_mobile) {
        this.putString(KEY_USER_FB_MOBILE, user_fb_mobile);
    }
    
    /**
     * The login values are write-only in this class.
     */
    private static final String KEY_USER_LOGIN_VALUE = "user_login_value";
    public void setUserLoginValue(int user_login_value) {
        this.putInt(KEY_USER_LOGIN_VALUE, user_login_value);
    }
    
    private static final String KEY_USER_FB_LOGIN_VALUE = "user_fb_login_value";
    public void setUserFbLoginValue(int user_fb_login_value) {
        this.putInt(KEY_USER_FB_LOGIN_VALUE, user_fb_login_value);
    }
    
    private static final String KEY_USER_STOKEN_RECORD_TIME = "user_stoken_record_time";
    public void setUserStokenRecordTime(long user_stoken_record_time) {
        this.putLong(KEY_USER_STOKEN_RECORD_TIME, user_stoken_record_time);
    }
    
    public long getUserStokenRecordTime() {
        return this.getLong(KEY_USER_STOKEN_RECORD_TIME, 0);
    }
    
    private static final String KEY_USER_FB_STOKEN_RECORD_TIME = "user_fb_stoken_record_time";
    public void setUserFbStokenRecordTime(long user_fb_stoken_record_time) {
        this.putLong(KEY_USER_FB_STOKEN_RECORD_TIME, user_fb_stoken_record_time);
    }
    
    public long getUserFbStokenRecordTime() {
        return this.getLong(KEY_USER_FB_STOKEN_RECORD_TIME, 0);
    }
    
    public long getUserFbRegisterSidExpireTime() {
        return this.getLong(KEY_USER_FB_REGISTER_SID_EXPIRE_TIME, 0);
    }
    
    private static final String KEY_USER_OPEN_ID = "user_open_id";
    public void setUserOpenId(String user_open_id) {
        this.putString(KEY_USER_OPEN_ID, user_open_id);
    }
    
    private static final String KEY_USER_FB_OPEN_ID = "user_fb_open_id";
    public void setUserFbOpenId(String user_fb_open_id) {
        this.putString(KEY_USER_FB_OPEN_ID, user_fb_open_id);
    }
    
    public static final String KEY_MAIN_LAST_RECEIVE_FILE_NUM = "main_last_receive_file_num";
    public int getMainLastReceiveFileNum() {
        return this.getInt(KEY_MAIN_LAST_RECEIVE_FILE_NUM, 0);
    }
    
    public void setMainLastReceiveFileNum(int num) {
        this.putInt(KEY_MAIN_LAST_RECEIVE_FILE_NUM, num);
    }
    
    /**
     * The bind flags default to false until set.
     */
    private static final String KEY_USER_DEVICE_BIND = "user_device_bind";
    public void setUserDeviceBind(boolean bind) {
        putBoolean(KEY_USER_DEVICE_BIND, bind);
    }
    
    private static final String KEY_USER_FB_BIND = "user_fb_bind";
    public void setUserFbBind(boolean bind) {
        putBoolean(KEY_USER_FB_BIND, bind);
    }
    
    public boolean isUserFbBind()
    {
        return this.getBoolean(KEY_USER_FB_BIND, false);
    }
    
    public boolean isUserDeviceBind()
    {
        return this.getBoolean(KEY_USER_DEVICE_BIND, false);
    }
    
    private static final String KEY_USER_FB_DEVICE_BIND = "user_fb_device_bind";
    public void setUserFbDeviceBind(boolean bind)
    {
        putBoolean(KEY_USER_FB_DEVICE_BIND, bind);
    }
    
    public boolean isUserFbDeviceBind()
    {
        return this.getBoolean(KEY_USER_FB_DEVICE_BIND, false);
    }
    
    public String getUserOpenId()
    {
        return this.getString(KEY_USER_OPEN_ID, "");
    }
    
    public String getUserFbOpenId()
    {
        return this.getString(KEY_USER_FB_OPEN_ID, "");
    }
    
    /**
     * Each timestamp below reads as 0 when it has never been stored.
     */
    private static final String KEY_FILESCANREPORTER_TIME = "filescanreporter_time";
    public void setFileScanReporterTime(long time) {
        this.putLong(KEY_FILESCANREPORTER_TIME, time);
    }
    
    public long getFileScanReporterTime() {
        return this.getLong(KEY_FILESCANREPORTER_TIME, 0);
    }
    
    private static final String KEY_USER_FB_FRIENDS_REFRESH_TIME = "user_fb_friends_refresh_time";
    public void setUserFbFriendsRefreshTime(long time) {
        this.putLong(KEY_USER_FB_FRIENDS_REFRESH_TIME, time);
    }
    
    public long getUserFbFriendsRefreshTime() {
        return this.getLong(KEY_USER_FB_FRIENDS_REFRESH_TIME, 0);
    }
    
    private static final String KEY_UPDATE_MEDIA_STORE_TIME = "update_media_store_time";
    public void setUpdateMediaStoreTime(long time) {
        this.putLong(KEY_UPDATE_MEDIA_STORE_TIME, time);
    }
    
    public long getUpdateMediaStoreTime() {
        return this.getLong(KEY_UPDATE_MEDIA_STORE_TIME, 0);
    }
    
    private static final String KEY_FIND_RED_DOT_NEED_SHOW = "find_red_dot_need_show";
    /**
     * Defaults to true until markFindRedDotShown writes false.
     */
    public boolean isFindRedDotNeedShow() {
        boolean isNeedShow = this.getBoolean(KEY_FIND_RED_DOT_NEED_SHOW, true);
        return isNeedShow;
    }
    
    public void markFindRedDotShown() {
        this.putBoolean(KEY_FIND_RED_DOT_NEED_SHOW, false);
    }

    /**
     * 记录视频页加载的当前页数,并取得下一页的页数
     */
    public int nextNetVideoPage()
    {
        // Locks on the interned string literal, so the read-increment-write is atomic only among
        // callers that lock on this same literal. The first call returns 1 and stores 2, the next
        // returns 2 and stores 3.
        synchronized("net_video_page_num")
        {
            int nextPage = getInt("net_video_page_num",1);
            setNetVideoPageNum(nextPage + 1);
            return nextPage;
        }
    }

    private void setNetVideoPageNum(int nextPage)
    {
        putInt("net_video_page_num",nextPage);
    }

    /**
     * 记录当前页面最早一条分享时间,为了进一页获取
     */
    public void setNetShareOldestTime(long oldestTime)
    {
        // The time is logged before it is stored.
        LogUtils.logInfo("NetShareRequest","oldestTime:"+oldestTime);
        putLong("net_share_oldest_time", oldestTime);
    }

    private static final String KEY_UNREAD_DOWNLOAD_VIDEO_NUM = "unread_download_video_num";
    public void setUnreadDownloadVideoNum(int num) {
        this.putInt(KEY_UNREAD_DOWNLOAD_VIDEO_NUM, num);
    }
    /**
     * Defaults to 0 when no count has been stored.
     */
    public int getUnreadDownloadVideoNum() {
        return this.getInt(KEY_UNREAD_DOWNLOAD_VIDEO_NUM, 0);
    }

    /**
     * 保存用户播放过的视频的id
     * 需要格式进行格式化再保存到sp
     */
    public void savePlayedVideoIds(ListenerSet<String> ids)
    {
        // Joins the non-empty ids with ':' and skips empty ones; an id that contains ':' is split
        // into several ids when read back.
        StringBuilder idBuilder = new StringBuilder();
        boolean isFirst = true;
        for (String id : ids)
        {
            if (!TextUtils.isEmpty(id)){
                if (isFirst)
                {
                    isFirst = false;
                }else{
                    idBuilder.append(":");
                }
                idBuilder.append(id);
            }
        }
        String ret = idBuilder.toString();
        // An empty or all-empty set is stored as the empty string, which getPlayedVideoIds reports
        // as null.
        putString("plaied_video_id_set",ret);
    }

    /**
     * 获取用户曾经播放过的视频的id集合
     */
    public ListenerSet<String> getPlayedVideoIds(){
        // Returns null rather than an empty set when nothing usable is stored, so callers must
        // check for null.
        String idStr = getString("plaied_video_id_set", "");
        ListenerSet<String> ids = new ListenerSet<String>();
        if (!TextUtils.isEmpty(idStr)){
            String[] idArr = idStr.split(":");
            if (idArr != null && idArr.length != 0){
                for (String idStrTemp : idArr)
                {
                    if (!TextUtils.isEmpty(idStrTemp))
                    {
                        ids.add(idStrTemp);
                    }
                }
            }else{
                // Reached when the stored string consists only of ':' separators, which split into
                // a zero-length array.
                return null;
            }
        }else{
            return null;
        }
        return ids;
    }

    private  static final String KEY_FIRST_SHOW_GUIDE = "is_first_show_guide";
    public void setFirstShowGuide(boolean gu){
        putBoolean(KEY_FIRST_SHOW_GUIDE, gu);
    }
    /**
     * Defaults to false, while the Wi-Fi flag below defaults to true.
     */
    public boolean isFirstShowGuide(){
        return getBoolean(KEY_FIRST_SHOW_GUIDE, false);
    }

    private static final String KEY_FIRST_SHOW_WIFI_NETVIDEO = "is_first_show_wifi_netvideo";
    public void setFirstShowWifiNetVideo(boolean first){
        putBoolean(KEY_FIRST_SHOW_WIFI_NETVIDEO, first);
    }
    public boolean isFirstShowWifiNetVideo(){
        return getBoolean(KEY_FIRST_SHOW_WIFI_NETVIDEO,true);
    }

    private static final String KEY_SHOW_FIND_PAGE = "is_show_find_page";
    public void setShowFindPage(boolean needShownow)
    {
        putBoolean(KEY_SHOW_FIND_PAGE, needShownow);
    }

    /**
     * When no choice has been stored, the default comes from AppConfigManager at the time of the
     * call.
     */
    public boolean isShowFindPage()
    {
        return getBoolean(KEY_SHOW_FIND_PAGE,
            AppConfigManager.getInstance().isShowFindPage());
    }
}
