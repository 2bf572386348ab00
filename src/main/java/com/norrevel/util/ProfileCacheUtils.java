/*
 * Keeps small pieces of profile state in SnapShare preferences: the avatar shown in an ImageView,
 * an unread-message counter and the absolute paths of several cache folders. Each cache folder is
 * resolved once, created under the app cache directory or the receive directory, and its path
 * saved under its own preference key, so later calls read it straight from preferences. Counter
 * and path updates use commit, which writes synchronously.
 */
package com.norrevel.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.BeeApplication;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.imageloader.utils.StorageUtils;
import com.norrevel.imageloader.core.download.ImageScheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileCacheUtils
{
    /**
     * Without a custom icon the stored icon must be a decimal index into BUTTON_IDS, and that
     * entry is shown as a drawable; with one, the custom value is loaded as a file path. Resource
     * 0 is passed as the placeholder, and the returned string is the index or the path, returned
     * even when the view is null.
     */
    public static String showAvatar(ImageView avatorImg, boolean fadeIn)
    {
        String icon;
        int mark;
        int pos;
        if(SnapShareSettings.getInstance().getCustomIcon() == null)
        {
            icon = SnapShareSettings.getInstance().getMyIcon();
            pos = Integer.valueOf(icon).intValue();
            mark = ShareConfig.BUTTON_IDS[pos];
            if(avatorImg != null)
                ImageUtils.displayImageWithOptions("" + mark, avatorImg, ImageScheme.DRAWABLE, 0, fadeIn, 0, null);
        } else
        {
            icon = SnapShareSettings.getInstance().getCustomIcon();
            if(avatorImg != null)
                ImageUtils.displayImageWithOptions(icon, avatorImg, ImageScheme.FILE, 0, fadeIn, 0, null);
        }
        return icon;
    }

    public static int getUnreadMessageNum()
    {
        return SnapShareSettings.getInstance().getPreferences().getInt("KEY_UNREAD_MESSAGE_NUM", 0);
    }

    /**
     * Adds to the stored count, so 3 stored plus 2 new gives 5. When the stored count is 0 or
     * below, the new count is dropped and the total becomes the size of the list after
     * saveContactWithList has been called with it.
     */
    public static void addUnreadMessageNum(int newMessageNum)
    {
        int unread = getUnreadMessageNum();
        int total = unread + newMessageNum;
        if(unread <= 0)
        {
            List list = new ArrayList(); 
            DataControlWrapper.getInstance().saveContactWithList(null, 2, null, list);
            total = list.size();
        }
        SnapShareSettings.getInstance().getPreferences().edit().putInt("KEY_UNREAD_MESSAGE_NUM", total).commit();
    }

    public static String getTempDirPath()
    {
        return getOrCreateCacheDir("net_temp", "KEY_TEMP_PATH_DIR_NEW");
    }

    public static String getAutoCacheVideoDirPath()
    {
        return getOrCreateCacheDir("net_cache", "key_auto_cache_video_path_dir");
    }

    public static String getShareTempDirPath()
    {
        return getOrCreateCacheDir("share_temp", "KEY_TEMP_SHARE_PATH_DIR_NEW");
    }

    public static String getThumbnailUploadDirPath()
    {
        return getOrCreateCacheDir("thumbnail_upload", "KEY_SHARE_UPLOAD_THUMBNAIL_PATH_DIR");
    }

    /**
     * A non-empty saved path is returned as it is, without checking that it still exists.
     * Otherwise the app cache directory is used, or the receive directory when none is found; the
     * named subfolder is used if it exists or can be made, else its parent, and the result is
     * saved under settingsKey.
     */
    private static String getOrCreateCacheDir(String dirName, String settingsKey)
    {
        String path = SnapShareSettings.getInstance().getPreferences().getString(settingsKey, "");
        if(TextUtils.isEmpty(path))
        {
            File dir = StorageUtils.getCacheDir(BeeApplication.getInstance());;
            if(dir == null)
            {
                String rootPath = SnapShareSettings.getInstance().getReceivePathDir();
                OpLog.logDebug("BeeProfileUtils", "Can't define cache directory!" + rootPath + " will be used.");
                dir = new File(rootPath);
            }
            File targetDir = new File(dir, dirName);
            if(targetDir.exists() || targetDir.mkdir())
                dir = targetDir;
            path = dir == null ? "" : dir.getAbsolutePath();
            SnapShareSettings.getInstance().getPreferences().edit().putString(settingsKey, path).commit();
        }
        return path;
    }
}
