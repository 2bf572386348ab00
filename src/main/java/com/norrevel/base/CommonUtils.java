/*
 * Gathers static helpers used across the app: two channel identifiers and a flag word, each looked
 * up through a chain of a static field cache, then the SettingsStore singleton, then the first
 * line of an app asset or a config value. The chain writes asset or config results that are
 * non-empty or non-zero back into the store, so later runs stop at the store level. The class also
 * wraps shared Random instances, packs a dotted version string into one int, reads a process's
 * oom_adj value, and picks or writes files in external or internal storage. getCn, getCn2,
 * getCnValue, nextRandom and nextRandomInRange are synchronized on the class and share one lock.
 */
package com.norrevel.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.norrevel.BeeApplication;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.cache.ConfigManager;
import com.norrevel.config.VersionProvider;
import com.norrevel.prefs.SettingsStore;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public final class CommonUtils
{
    /**
     * Channel number cached by getCn; 0, 200001, 200013 and 100009 all count as unresolved, so
     * getCn looks again whenever the cache holds one of them.
     */
    private static int cachedCn = 0;
    /**
     * Second channel string cached by getCn2; once it holds any non-empty value, including the
     * fallback "0", getCn2 returns it without further lookups.
     */
    private static String cachedCn2 = null;
    /**
     * Created lazily by nextRandom or nextRandomInRange, both of which run under the class lock,
     * so the null check and the creation cannot race.
     */
    private static Random random = null;
    /**
     * Used only by nextDouble, which locks on this object rather than the class, so nextDouble
     * does not wait on the channel getters.
     */
    private static Random seededRandom =
        new Random(System.currentTimeMillis());
    /**
     * Flag word cached by getFlagValue; 0 means unset, so a genuine flag of 0 is looked up again
     * on every call.
     */
    private static int cachedFlags = 0;

    /**
     * Joins the application locale's language and country with an underscore; for example,
     * language en and country US give en_US.
     */
    public static String    getLocaleName()
    {
        return BeeApplication.getInstance().
            getLocale().getLanguage() + "_" +
            BeeApplication.getInstance().
            getLocale().getCountry();
    }
    
    /**
     * Decimal text of getCn, so calling it can trigger the full store and asset lookup; for
     * example, 200001 becomes "200001".
     */
    public static String    getCnString()
    {
        return Integer.valueOf(getCn()).toString();
    }

    public static String    getCn2String()
    {
        return getCn2();
    }

    /**
     * Resolves the second channel string in order: the cached field, the store's appChannelId2,
     * the first line of asset "cn2", and finally "0". The method is synchronized, so concurrent
     * first calls do not both read the asset.
     */
    public static synchronized String getCn2()
    {
        if( !TextUtils.isEmpty(cachedCn2) )
        {
            return cachedCn2;
        }
        
        SettingsStore store = SettingsStore.getInstance(
            BeeApplication.getInstance());
        // An empty string from the store falls through to the asset read below.
        if( null != store )
        {
            cachedCn2 = store.getAppChannelId2();
            if( !TextUtils.isEmpty(cachedCn2) )
            {
                return cachedCn2;
            }
        }
        
        cachedCn2 = readAssetLine("cn2");
        if( !TextUtils.isEmpty(cachedCn2) )
        {
            // Only a non-empty asset value is persisted, so the next process start finds it at the
            // store level.
            store.setAppChannelId2(cachedCn2);
        }
        else
        {
            // Caching "0" makes the early return at the top succeed from now on, so a missing
            // asset is not read again in this process.
            cachedCn2 = "0";
        }
        
        return cachedCn2;
    }

    /**
     * Resolves the channel number from the cache, then the store, then asset "cn"; a cached value
     * outside the unresolved set is returned as is.
     */
    public static synchronized int    getCn()
    {
        int result = cachedCn;
        if (0 == result || 200001 == result
            || 200013 == result || 100009 == result)
        {
            SettingsStore store = SettingsStore.getInstance(
                BeeApplication.getInstance());
            if( null != store )
            {
                result = store.getAppChannelId();
                // A store value is adopted only if it is non-zero, is neither 100000 nor 200000,
                // and lies outside 1 to 5. For example, 300 is adopted and cached, while 3 is
                // passed over and the asset is consulted.
                if( 0 != result &&
                    100000 != result &&
                    200000 != result &&
                    (result < 1 ||
                        result > 5))
                {
                    cachedCn = result;
                    return result;
                }
            }

            // Reached both when the store is null and when its value was rejected; in the second
            // case result still holds that rejected store value.
            String str = readAssetLine("cn");
            if (!TextUtils.isEmpty(str))
            {
                // Integer.valueOf throws NumberFormatException on a non-numeric line, and the
                // exception propagates out of getCn.
                cachedCn = Integer.valueOf(str);
                result = cachedCn;

                // save value into settings store
                if( null != store )
                {
                    store.setAppChannelId(result);
                }
            }
        }
        
        // If the asset was empty, this returns whatever result last held, without caching it. For
        // example, if the cache is 0 and the store holds 3, the call returns 3 and the next call
        // repeats the whole lookup.
        return result;
    }

    /**
     * Returns the trimmed first line of the named asset. It returns null when the application
     * instance is null, when the asset cannot be opened, or when the asset is empty.
     */
    private static String readAssetLine(String filename)
    {
        Context context = BeeApplication.getInstance();
        if (null == context)
        {
            return null;
        }
        AssetManager mgr = context.getAssets();
        String s = null;
        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader buffreader = null;
        try
        {
            is = mgr.open(filename);
            if (is != null)
            {
                reader = new InputStreamReader(is);
                buffreader = new BufferedReader(reader);
                s = buffreader.readLine();
                if (s != null)
                    s = s.trim();
                
                return s;
            }
        }
        catch (IOException e)
        {
            // An IOException, such as a missing asset, is only printed; s stays null and is
            // returned after the finally block.
            System.err.println("Commons.readAssetsFileLineString :"
                + filename + "错误");
        }
        finally
        {
            // Closes the readers from the outermost wrapper inward; StreamUtil.close receives null
            // here when the open call itself failed.
            com.norrevel.base.util.common.StreamUtil.close(buffreader);
            com.norrevel.base.util.common.StreamUtil.close(reader);
            com.norrevel.base.util.common.StreamUtil.close(is);
        }

        return s;
    }

    /**
     * Reads the first line of /proc/<pid>/oom_adj and parses it as an int. Any exception, such as
     * a missing file, a null line reaching trim, or a non-numeric value, yields 0, which callers
     * cannot tell apart from a real 0.
     */
    public static int readOomAdj(int pid)
    {
        int oom_adj = 0;

        try
        {
            File file = new File("/proc/" + pid + "/oom_adj");

            FileInputStream in = new FileInputStream(file);
            @SuppressWarnings("resource")
            DataInputStream datain = new DataInputStream(in);
            String line = datain.readLine();
            line = line.trim();
            datain.close();
            
            oom_adj = Integer.valueOf(line);
        }
        catch (Exception e)
        {
            oom_adj = 0;
        }
        return oom_adj;
    }

    /**
     * Returns 1 if the secure setting for installing non-market apps is positive and 0 if it is
     * absent or zero. It returns -1 if the lookup throws, for example a NullPointerException when
     * the application instance is null.
     */
    public static int    getInstallNonMarketFlag()
    {
        int value = 0;
        android.content.Context context = BeeApplication.getInstance();

        try
        {
            if( Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0) > 0 )
            {
                value = 1;
            }
        }
        catch (Exception e)
        {
            value = -1;
        }
        
        return value;
    }

    /**
     * Unlike getCn, this reads asset "cn" on every call, neither caches nor stores the value, and
     * falls back to the cached field only when the asset is empty or unreadable. A non-numeric
     * line throws NumberFormatException.
     */
    public static synchronized int    getCnValue()
    {
        int result = 0;
        String str = readAssetLine("cn");
        
        if( TextUtils.isEmpty(str) )
        {
            result = cachedCn;
        }
        else
        {
            result = Integer.valueOf(str);
        }
        
        return result;
    }
    
    /**
     * Returns a value in [0, upBound); upBound must be positive, or Random.nextInt throws
     * IllegalArgumentException.
     */
    public static synchronized int nextRandom(int upBound)
    {
        if (random == null)
        {
            random = new Random(System.currentTimeMillis());
        }
        return random.nextInt(upBound);
    }

    public static double nextDouble()
    {
        synchronized (seededRandom)
        {
            return seededRandom.nextDouble();
        }
    }

    /**
     * Returns a value in [lowValue, upperBound), with the upper bound excluded. For example, 5 and
     * 8 give a range of 3, nextInt yields 0 to 2, and the result is 5 to 7. The range must be
     * positive.
     */
    public static synchronized int nextRandomInRange(int lowValue,
        int upperBound)
    {
        if (random == null)
        {
            random = new Random(System.currentTimeMillis());
        }
        int range = upperBound - lowValue;
        int random_value = random.nextInt(range);
        random_value += lowValue;
        return random_value;
    }
    
    /**
     * Packs a four-part dotted version into two digits each for the first three parts and four
     * digits for the last. It returns 0 when the string is null or does not have exactly four
     * parts. A non-numeric part throws NumberFormatException to the caller.
     */
    public static int getVersionNumber() {
        int version = 0;
        String strVer = VersionProvider.getInstance().getVersion();
        if (null != strVer) {
            final String[] parts = strVer.split("\\.");

            if (null != parts && 4 == parts.length) {
                final int major = Integer.valueOf(parts[0]);
                final int minor1 = Integer.valueOf(parts[1]);
                final int minor2 = Integer.valueOf(parts[2]);
                final int release = Integer.valueOf(parts[3]);
                version = (((major % 100) * 100 + minor1 % 100) * 100
                    + minor2 % 100) * 10000 + release % 10000;
            }
        }
        return version;
    }

    /**
     * 判断第6位是否为"1"
     */
    public static boolean isFlagBitSet()
    {
        // 获取flag值
        int flag = getFlagValue();
        // int转int二进制
        int isOne = flag & (int) Math.pow(2, 6);
        // The mask Math.pow(2, 6) cast to int is 64, so the test reads bit index 6 counting the
        // lowest bit as 0. For example, flag 65 gives true and flag 63 gives false.
        if (isOne != 0)
            return true;
        return false;
    }
    
    /**
     * Resolves the flag word from the cache, then the store, then the "flag" entry of the "global"
     * section of PlaceholderConfig. Unlike the channel getters it is not synchronized, so
     * concurrent first calls may each run the lookup.
     */
    public static int getFlagValue()
    {
        int flag = 0;

        // 首先取缓存
        if (0 != cachedFlags)
        {
            flag = cachedFlags;
            return flag;
        }

        // 取 app 缓存
        SettingsStore store = SettingsStore.getInstance(BeeApplication.getInstance());
        if (null != store)
        {
            flag = store.getAssetsCfgFlag();
            if (0 != flag)
            {
                cachedFlags = flag;
                return cachedFlags;
            }
        }

        String strFlag = PlaceholderConfig.getInstance().getValue(
                "global",
                "flag");
        if (null == strFlag)
        {
            // A missing config value returns 0 without caching, so the lookup repeats on the next
            // call.
            return 0;
        }

        // A non-numeric config value throws NumberFormatException out of this method before
        // anything is cached.
        flag = Integer.valueOf(strFlag);
        cachedFlags = flag;

        // flag 写入 app 缓存
        if (0 != flag && null != store)
        {
            // Zero is not written back, matching the store getter's default of 0 for an unset
            // flag.
            store.setAssetsCfgFlag(flag);
        }

        return flag;
    }

    /**
     * Maps a type to a byte code: 0 to 6, 1 to 1, 2 to 4, 3 to 5, 9 to 7, and 4 or 5 keep the
     * initial 2; every other type, including negatives, gives 0.
     */
    public static byte mapToCode(int type) {
        byte ret = 2;
        switch(type) {
        case 0:
            ret = 6;
            break;
        case 1:
            ret = 1;
            break;
        case 2:
            ret = 4;
            break;
        case 3:
            ret = 5;
            break;
        case 4:
        case 5:
            break;
        case 9:
            ret = 7;
            break;
        default:
            ret = 0;
            break;
        }
        
        return ret;
    }

    /**
     * Prefers a directory on external storage when it is mounted; if that directory is null or
     * cannot be created, it falls back to the application's data directory. Both results pass
     * through FileCopier.toDirPath.
     */
    public static String getStorageDir(){
        String path = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File dir = getExternalDir();
            if (dir != null) {
                if (!dir.exists())
                    dir.mkdirs();
                path = FileCopier.toDirPath(dir.getPath());
            }
            if (path != null) {
                File file = new File(path);
                // A second mkdir on the formatted path followed by an exists check confirms the
                // directory is really there before the external path is accepted.
                file.mkdir();
                if (!file.exists()) {
                    path = null;
                }
            }
        }
        
        if( null == path )
        {
            path = FileCopier.toDirPath(BeeApplication.getInstance()
                .getApplicationInfo().dataDir);
        }
        
        return path;
    }
    
    /**
     * Turns a NullPointerException raised during the external-directory lookup into a null result,
     * which getStorageDir treats as no external directory.
     */
    private static File getExternalDir() {
        File dir = null;
        try {
            dir = BeeApplication.getInstance().getExternalDir();
        } catch (NullPointerException e) {
        }
        return dir;
    }
    
    /**
     * The context parameter is not used. A null or empty value is not passed on and returns false;
     * otherwise the result of ConfigManager.saveValue for the key is returned.
     */
    public static boolean saveEncryptedValue(Context context, final String key,
            final String value) {
        boolean saved = false;
        if (!TextUtils.isEmpty(value)) {
            saved = ConfigManager.getInstance().saveValue(key, value);
        }
        return saved;
    }
    
    /**
     * Overwrites the file rather than appending.
     */
    public static boolean writeFile(String info, File f) {
        return writeFile(info, f, false); 
    }
    
    public static boolean writeFile(String info, File f, boolean append) {
        // The path of f must have a parent, because the exists check runs on the result of
        // getParentFile; missing parent directories are created first.
        File parentDir = f.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        
        boolean result = false;
        FileWriter fw = null;
        try {
            fw = new FileWriter(f, append);
            fw.write(info);
            fw.flush();
            // true is set only once both write and flush have succeeded; a failure while closing
            // afterwards is printed but does not change the result.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
