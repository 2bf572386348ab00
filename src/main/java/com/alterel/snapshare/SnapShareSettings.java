/*
 * Lazily created singleton wrapping one multi-process SharedPreferences file; when that file is
 * empty on construction, entries from a legacy file named "d" are copied into it. Plain getters
 * read a key with a default, and setters write with apply, which updates memory at once and saves
 * in the background. Several getters derive a value when none is stored and save it, so the first
 * call fixes the result for later ones: display name, built-in icon index, receive path and
 * registration id.
 */
package com.alterel.snapshare;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.snapshare.util.Base64Codec;
import com.alterel.snapshare.util.InterfaceLister;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.runtime.DeviceInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Settings for the share feature, kept in the shared-preferences file
 * "com.alterel.snapshare.sdk.config". Most getters supply a default when a key is missing.
 * Some getters, such as name, icon, receive path and reg id, create and store a value on their
 * first call.
 */
public class SnapShareSettings {
    
    public static final String TAG = SnapShareSettings.class.getSimpleName();

    private static SnapShareSettings instance;

    private final TagLogger logger = TagLogger.forTag("BeeProfile");

    /**
     * Held only in memory and never saved, so each new process starts with true.
     */
    private boolean enabled = true;

    private final String myNameKey = "KEY_MY_NAME";
    private final String myIconKey = "KEY_MY_ICON";
    private final String customIconKey = "KEY_CUSTOM_ICON";
    /**
     * Marker for no value on both icon keys: getCustomIcon compares the string, getMyIcon the
     * parsed -1.
     */
    private final String defaultIconValue = "-1";
    private final int noIconIndex = -1;

    private final String autoReceiveKey = "KEY_AUTO_RECEIVE";
    private final String playSoundKey = "KEY_PLAY_SOUND";
    private final String showHiddenFilesKey = "KEY_SHOW_HIDE_FILES";
    private final String wifiStateKey = "KEY_WIFI_STATE";
    private final String firstTimeChatroomKey = "KEY_IS_FIRST_TIME_TO_CHATROOM";
    private final String transferFileCountKey = "KEY_TRANSFER_FILE_COUNT";
    private final String ratingDialogCountKey = "KEY_HAS_RATING_DIALOG_SHOWN_COUNT";
    public final int shareLevelMax = 3;
    public final int shareLevelMin = 1;
    private final String lollipopHintKey = "KEY_HAS_LOLLIPOP_HINT_DIALOG_SHOWN";
    private final String hotspot6HintCountKey = "KEY_HOTSPOT6_HINT_COUNT";
    public final int hotspotHintLimit = 3;
    private final String tutorialShownKey = "KEY_TUTORIAL_SHOWN";
    private final String receivePathDirKey = "KEY_RECEIVE_PATH_DIR";
    private final String deviceModelKey = "KEY_DEVICE_MODEL";
    private final String userFirstInKey = "KEY_USER_FIRST_IN";
    private final String firstInForReportKey = "KEY_FIRST_IN_FOR_REPORT";
    private final String firstInSearchKey = "KEY_FIRST_IN_SEARCH";
    private final String firstInFileKey = "KEY_FIRST_IN_FILE";

    //用户自身的唯一注册Id
    private final String userRegIdKey = "KEY_USER_REG_ID";

    /*User Login Token Key*/
    private final String loginTokenKey = "KEY_USER_LOGIN_TOKEN";

    /*当前Token的过期时间*/
    private final String tokenExpireTimeKey = "KEY_TOKEN_EXPIRE_TIME";
    
    /*最近分享Key*/
    private final String recentListKey = "KEY_RECENT_LIST";

    /**
     * 影音下载失败Tab页码Key
     */
    private final String netVideoFailedPageNumKey = "net_video_failed_page_num";

    private Context context;

    private SharedPreferences preferences;

    /**
     * Constructor
     */
    private SnapShareSettings() {
        context = ShareContext.getAppContext();
        // loadLegacyPrefs must run after this assignment, since it reads and writes through
        // preferences.
        preferences = context.getSharedPreferences("com.alterel.snapshare.sdk.config", Context.MODE_MULTI_PROCESS);
        loadLegacyPrefs();
    }
    
    /**
     * Copies only while the current file has no entries, so once a copy has stored anything later
     * constructions skip it; the legacy file is left unchanged. Each non-null value is written
     * under the same key with the matching typed put; values of any other type are skipped.
     */
    private void loadLegacyPrefs() {
        Map<String, ?> prefs = preferences.getAll();
        if(prefs == null || prefs.isEmpty()) {
            SharedPreferences legacy = context.getSharedPreferences("d", Context.MODE_MULTI_PROCESS);
            prefs = legacy.getAll();
            if(prefs != null && !prefs.isEmpty()) {
                for(Map.Entry<String, ?> prefEntry : prefs.entrySet()) {
                    if(prefEntry == null) {
                        continue;
                    }
                    
                    Object value = prefEntry.getValue();
                    if(value == null) {
                        continue;
                    }
                    
                    if(value instanceof Boolean) {
                        preferences.edit().putBoolean(prefEntry.getKey(), (Boolean) value).apply();
                    } else if(value instanceof Integer) {
                        preferences.edit().putInt(prefEntry.getKey(), (Integer) value).apply();
                    } else if(value instanceof Float) {
                        preferences.edit().putFloat(prefEntry.getKey(), (Float) value).apply();
                    } else if(value instanceof Long) {
                        preferences.edit().putLong(prefEntry.getKey(), (Long) value).apply();
                    } else if(value instanceof String) {
                        preferences.edit().putString(prefEntry.getKey(), (String) value).apply();
                    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (value instanceof Set<?>)) {
                        preferences.edit().putStringSet(prefEntry.getKey(), (Set<String>) value).apply();
                    }
                }
            }
        }
    }

    public static synchronized SnapShareSettings getInstance() {
        if (instance == null) {
            instance = new SnapShareSettings();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the stored name, or derives and stores one. The account loop keeps the last
     * account's name unless a com.google account appears, where it stops on that one; an empty
     * result falls back to the device model, then to the host name with "android-" removed.
     */
    public String getMyName() {
        String myName = "";
        myName = preferences.getString(myNameKey, "");
        if (TextUtils.isEmpty(myName)) {
            String tempName = null;
            AccountManager accountManager = AccountManager.get(context);
            for (Account account : accountManager.getAccounts()) {
                tempName = account.name;
                if (account.type.equalsIgnoreCase("com.google")) {
                    break;
                }
            }
            
            if (TextUtils.isEmpty(tempName)) {
                tempName = DeviceInfo.getModel();
            }
            
            if (TextUtils.isEmpty(tempName)) {
                tempName = SnapShareUtils.getHostname().replace("android-", "");
            }

            // Drops the @ and everything after it, then keeps at most 16 characters, so a
            // 20-character name becomes its first 16. If the result is empty, setMyName stores
            // nothing and the next call derives the name again.
            int atPos = tempName.indexOf("@");
            if (atPos != -1) {
                tempName = tempName.substring(0, atPos);
            }
            tempName = tempName.substring(0, tempName.length() <= 16 ? tempName.length() : 16);
            setMyName(tempName);
            myName = tempName;
        }
        return myName;
    }

    public void setMyName(String avatarName) {
        if (!TextUtils.isEmpty(avatarName)) {
            preferences.edit().putString(myNameKey, avatarName).apply();
        }
    }

    public String getMyIcon() {
        String myIconUri = null;
        long ts = System.currentTimeMillis();
        Random random = new Random(ts);
        // The stored value must be a decimal integer string, as Integer.valueOf throws otherwise;
        // a missing key reads as -1.
        int randomIcon = Integer.valueOf(preferences.getString(myIconKey, defaultIconValue));
        if (randomIcon == -1) {
            // Seeded with the current time. The modulus is length - 1, so the last id is never
            // drawn: with 10 ids the modulus is 9 and index 9 is never picked. The pick is stored,
            // so later calls return the same index.
            randomIcon = Math.abs(random.nextInt()) % (ShareConfig.BUTTON_IDS.length - 1);
            setMyIcon(Integer.toString(randomIcon));
        }

        // Values outside the array, other than -2, are reset to 0 and stored; e.g. a stored 12
        // with 10 ids becomes 0. -2 passes through, so getMyIcon and getIconId can return -2.
        if ((randomIcon < 0 || randomIcon >= ShareConfig.BUTTON_IDS.length) && randomIcon != -2) {
            randomIcon = 0;
            setMyIcon(Integer.toString(randomIcon));
        }

        myIconUri = Integer.toString(randomIcon);
        return myIconUri;
    }

    private void setMyIcon(String avatarUri) {
        if (!TextUtils.isEmpty(avatarUri)) {
            preferences.edit().putString(myIconKey, avatarUri).apply();
        }
    }

    public String getCustomIcon() {
        // A missing key or "-1" returns null; any other stored string, even an empty one, is
        // returned as is.
        String customIcon = preferences.getString(customIconKey, defaultIconValue);
        return defaultIconValue.equals(customIcon) ? null : customIcon;
    }

    private void setCustomIcon(String customIcon) {
        // A null string put acts as a remove in SharedPreferences, so getCustomIcon then returns
        // null again.
        preferences.edit().putString(customIconKey, customIcon).apply();
    }
    
    /**
     * 100 signals a custom icon and takes priority over any stored built-in index.
     */
    public int getIconId() {
        if (getCustomIcon() != null) {
            return 100;
        } else {
            return Integer.parseInt(getMyIcon());
        }
    }

    public void setIcon(String iconTime) {
        // Only a one-character string counts as a built-in index, and it clears the custom icon;
        // "7" sets index 7, while "12", "" and null go to the custom icon. A stored "" makes
        // getIconId return 100; null removes the custom icon.
        if (!TextUtils.isEmpty(iconTime) && (iconTime.length() == 1)) {
            setMyIcon(iconTime);
            setCustomIcon(null);
        } else {
            setCustomIcon(iconTime);
        }
    }

    /**
     * Reads the live model on each call and ignores the value saved by setDeviceModel.
     */
    public String getDeviceName() {
        return DeviceInfo.getModel();
    }

    public boolean isAutoReceive() {
        // Defaults to on; this class has no setter for the key.
        return preferences.getBoolean(autoReceiveKey, true);
    }

    public boolean isPlaySound() {
        return preferences.getBoolean(playSoundKey, false);
    }

    public void setPlaySound(boolean playSound) {
        preferences.edit().putBoolean(playSoundKey, playSound).apply();
    }

    public boolean isShowHiddenFiles() {
        return preferences.getBoolean(showHiddenFilesKey, false);
    }

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        preferences.edit().putBoolean(showHiddenFilesKey, showHiddenFiles).apply();
    }

    public int getTransferFileCount() {
        return preferences.getInt(transferFileCountKey, 0);
    }

    /**
     * The read and the write are separate steps, so callers on different threads must lock to keep
     * every increment; the sum wraps like any Java int, and a negative argument lowers it.
     */
    public void addTransferFileCount(int addCount) {
        int currCount = getTransferFileCount();
        int newCount = currCount + addCount;
        preferences.edit().putInt(transferFileCountKey, newCount).apply();
    }

    public int getRatingDialogCount() {
        return preferences.getInt(ratingDialogCountKey, 0);
    }

    public void addRatingDialogCount(int value) {
        int count = getRatingDialogCount();
        count += value;
        preferences.edit().putInt(ratingDialogCountKey, count).apply();
    }

    public boolean isLollipopHintShown() {
        return preferences.getBoolean(lollipopHintKey, false);
    }

    public void setLollipopHintShown(boolean shown) {
        preferences.edit().putBoolean(lollipopHintKey, shown).apply();
    }

    public int getHotspot6HintCount() {
        return preferences.getInt(hotspot6HintCountKey, 0);
    }

    public int getTutorialShown() {
        return preferences.getInt(tutorialShownKey, 0);
    }

    /**
     * setFirstInSearch(false) also calls this, adding one each time.
     */
    public void incrementTutorialShown() {
        int count = getTutorialShown();
        count++;
        preferences.edit().putInt(tutorialShownKey, count).apply();
    }

    public void setReceivePathDir(String receivePath) {
        preferences.edit().putString(receivePathDirKey, receivePath).apply();
    }

    /**
     * set default value when first call
     * @return the content directory of receiver
     */
    public String getReceivePathDir() {
        // On first use the path is picked from the interface names. An empty list stores
        // CACHE_DIR. One or more names store the first name plus "/cmshare". A null list returns
        // CACHE_DIR without storing it, so the choice is made again on the next call.
        String receivePath = preferences.getString(receivePathDirKey, "");
        if (TextUtils.isEmpty(receivePath)) {
            InterfaceLister interfaceLister = new InterfaceLister();
            List<String> interfaceNames = interfaceLister.getStorageDirs();
            if ((interfaceNames != null) && interfaceNames.isEmpty()) {
                receivePath = ShareConfig.CACHE_DIR;
                setReceivePathDir(receivePath);
            } else if ((interfaceNames != null) && (interfaceNames.size() >= 1)) {
                receivePath = interfaceNames.get(0);
                receivePath += File.separator + "cmshare";
                setReceivePathDir(receivePath);
            } else {
                receivePath = ShareConfig.CACHE_DIR;
            }
        }
        return receivePath;
    }

    /**
     * 设置设备的出厂型号
     */
    public void setDeviceModel(String model) {
        preferences.edit().putString(deviceModelKey, model).apply();
    }
    
    /**
     * 获取设备的出厂型号
     */
    public String getDeviceModel() {
    	// Empty when no model was saved; getDeviceName gives the live model.
    	String model = preferences.getString(deviceModelKey, "");
    	return model;
    }

    public void setUserFirstIn(boolean state) {
        preferences.edit().putBoolean(userFirstInKey, state).apply();
    }

    public boolean isUserFirstIn() {
        return preferences.getBoolean(userFirstInKey, true);
    }

    public void setFirstInForReport(boolean state) {
        preferences.edit().putBoolean(firstInForReportKey, state).apply();
    }

    public boolean isFirstInForReport() {
        return preferences.getBoolean(firstInForReportKey, true);
    }

    /**
     * 设置用户是否第一次弹出搜索界面
     */
    public void setFirstInSearch(boolean state) {
        preferences.edit().putBoolean(firstInSearchKey, state).apply();
        // Clearing the flag also counts one tutorial showing; setting it back to true does not
        // undo that count.
        if (!state) {
            incrementTutorialShown();
        }
    }

    /**
     * 是否首次弹出搜索界面
     */
    public boolean isFirstInSearch() {
        return preferences.getBoolean(firstInSearchKey, true);
    }

    /**
     * 设置用户是否第一次弹出文件选择界面
     */
    public void setFirstInFile(boolean state) {
        preferences.edit().putBoolean(firstInFileKey, state).apply();
    }

    /**
     * 是否首次弹出文件选择对话框
     */
    public boolean isFirstInFile() {
        return preferences.getBoolean(firstInFileKey, true);
    }

    /**
     * 设置用户的注册id
     * @param userName
     */
    public void setUserRegId(String userName) {
        // Stores the argument as is, while getUserRegId Base64-decodes whatever is stored, so
        // callers must pass an already encoded value.
        preferences.edit().putString(userRegIdKey, userName).apply();
    }

    /**
     * 获取用户的注册id
     */
    public String getUserRegId() {
        // A stored id is Base64-decoded with the platform default charset and returned as plain
        // text. Without one, the username is encoded and stored, and returned in plain form; an
        // empty or null username stores nothing, so the lookup repeats on the next call.
        String regId = preferences.getString(userRegIdKey, "");
        String mainAccount = null;
        if(!TextUtils.isEmpty(regId)) {
            byte[] base64Dec = Base64Codec.decode(regId);
            mainAccount = new String(base64Dec);
        } else {
            mainAccount = SnapShareUtils.getUsername();
            if(!TextUtils.isEmpty(mainAccount)){
                String encoder = Base64Codec.encode(mainAccount.getBytes());
                setUserRegId(encoder);
            }
        }
        return mainAccount;
    }

    public String getSnapShareId() {
        // Without a user name a fixed id is returned. Otherwise the name is Base64-encoded and its
        // first 8 characters get a fixed suffix; an encoding of 8 or fewer characters keeps all
        // but its last, e.g. 4 characters keep 3.
        String userName = getUserRegId();
        String userId = null;
        if(TextUtils.isEmpty(userName)) {
            userId = "ijinshan_snapshare";
        } else {
            String encodeName = Base64Codec.encode(userName.getBytes());
            int endIndex = encodeName.length() <= 8 ? encodeName.length()-1 : 8;
            userId = encodeName.substring(0, endIndex) + "ijinshan";
        }
        return userId;
    }

    public int getUnreadMessageNum() {
        return preferences.getInt("KEY_UNREAD_MESSAGE_NUM", 0);
    }

    /**
     * Gives direct access to the file, bypassing the defaults and derived values above.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isAutoCacheVideo() {
        return preferences.getBoolean("auto_cache_video_switch", true);
    }

    public void setAutoCacheVideo(boolean enable) {
        preferences.edit().putBoolean("auto_cache_video_switch", enable).apply();
    }
}
