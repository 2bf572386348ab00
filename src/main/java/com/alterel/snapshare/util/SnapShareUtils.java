/*
 * Static helpers that read device, package, display and network state, size and rotate bitmaps,
 * and turn Wi-Fi integer addresses into dotted strings. They also build per-type receive paths,
 * classify files by extension and open the main screen. Many methods fetch the application context
 * themselves through ShareContext.getAppContext(), and none of them writes shared state. Many
 * catch failing platform or reflective calls and return a fallback such as −1, "", null, false or
 * true instead of throwing. getShareFilePath builds on getSharePath and checks each candidate name
 * with isInsideDir, and getFileType classifies by the extension that getFileExtension extracts.
 */
package com.alterel.snapshare.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.storage.MediaFileInfo;
import com.alterel.snapshare.util.storage.PathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

public class SnapShareUtils {

    private static TagLogger logger = TagLogger.forTag("Utils");
    public static final String TAG = SnapShareUtils.class.getSimpleName();
    private static boolean enabled = true;

    public static int getVersionCode() {
        Context context = ShareContext.getAppContext();
        // The component is built only to read the package name of the app context's class. Any
        // lookup failure leaves the −1 default.
        ComponentName comp = new ComponentName(context, context.getClass());
        int cur_apk_version = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
            cur_apk_version = pinfo.versionCode;
        } catch (Exception e) {

        }
        return cur_apk_version;
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findViewInActivity(Activity activity, int id) {
        return activity.findViewById(id);
    }

    //获取当前分辨率下指定单位对应的像素大小（根据设备信息）
    public static int dipToPx(float dpi) {
        // applyDimension scales by the display density, and adding 0.5 before the int cast rounds
        // to nearest for positive values. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi,
                ShareContext.getAppContext()
                        .getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Returns the pixel size from the current display metrics, width first. The raw Pair is
     * unboxed by the two getters below.
     */
    public static Pair getScreenSize() {
        int wid = ShareContext.getAppContext().getResources()
                .getDisplayMetrics().widthPixels;
        int hei = ShareContext.getAppContext().getResources()
                .getDisplayMetrics().heightPixels;
        return new Pair<>(wid, hei);
    }

    public static int getScreenHeight() {
        return (Integer) getScreenSize().second;
    }

    public static int getScreenWidth() {
        return (Integer) getScreenSize().first;
    }

    /**
     * A null collection and one of size zero both count as empty.
     */
    public static boolean isCollectionEmpty(final Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static String getHostname() {
        String hostname = "";
        try {
            // Reads the "net.hostname" system property by calling Build's non-public static
            // getString through reflection. Any failure, including a null result, leaves the empty
            // string.
            Method getstring = Build.class.getDeclaredMethod("getString", String.class);
            getstring.setAccessible(true);
            hostname = getstring.invoke(null, "net.hostname").toString();
        } catch (Exception ex) {
            //NOOP
        }
        return hostname;
    }

    /**
     * Finds the smallest inSampleSize at which the image has at most maxPixel pixels, decoding
     * only the bounds each time. An empty path throws, and a maxPixel of zero or less gives 1.
     */
    public static int calcInSampleSize(final String filePath, final int maxPixel) {
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException();
        }

        int result = 1;
        if (maxPixel > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;
            BitmapFactory.decodeFile(filePath, opts);
            int size = opts.outWidth * opts.outHeight;
            // Example: a 4000×3000 image with maxPixel 3,000,000 has 12,000,000 pixels at sample 1
            // and 2000×1500 = 3,000,000 at sample 2, so the result is 2. An undecodable file
            // reports bounds of -1 × -1 = 1 and so returns 1.
            while (size > maxPixel) {
                opts.inSampleSize++;
                BitmapFactory.decodeFile(filePath, opts);
                size = opts.outWidth * opts.outHeight;
            }
            result = opts.inSampleSize;
        }
        return result;
    }

    /**
     * Converts an address packed with its first octet in the low byte, as WifiInfo reports it, to
     * dotted form. Returns null when the bytes don't form an address.
     */
    public static String intToIpAddress(int ipAddress) {
        int toIp = ipAddress;
        String result = null;
        // Reversing on little-endian hosts puts the first octet in the high byte. For example,
        // octets 10, 0, 0, 5 arrive as 0x0500000A and become 0x0A000005.
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            toIp = Integer.reverseBytes(toIp);
        }
        // toByteArray gives the shortest two's-complement form, so 0 yields one byte, getByAddress
        // throws, and the result is null. A first octet from 1 to 254 always gives exactly four
        // bytes.
        byte[] ipByteArray = BigInteger.valueOf(toIp).toByteArray();
        try {
            result = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException e) {
            logger.info("Unable to get host address.");
            result = null;
        }
        return result;
    }

    public static String getWifiIpAddress() {
        // Applies the same conversion as intToIpAddress to the current Wi-Fi connection. An
        // address of 0, which means no connection, gives null.
        WifiInfo winfo = ((WifiManager)ShareContext.getAppContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ipip = winfo.getIpAddress();
        if( ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ) {
            ipip = Integer.reverseBytes(ipip);
        }
        byte[] ipByteArray = BigInteger.valueOf(ipip).toByteArray();

        String ipAddressString;
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            logger.info("Unable to get host address.");
            ipAddressString = null;
        }
        return ipAddressString;
    }

    public static String getWifiMacAddress() {
        WifiInfo winfo =((WifiManager)ShareContext.getAppContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return winfo.getMacAddress();
    }

    public static  String getSharePath(int fileType,boolean isCreate)
    {
        // Builds the receive directory + "/" + a folder chosen by type: 1 app, 2 audio, 3 video, 4
        // image, and anything else file. For example, getFileType's 6, 7 and 0 all go to file.
        String sharePath = SnapShareSettings.getInstance().getReceivePathDir() + "/";
        switch (fileType) {
            case 1:
                sharePath += "app";
                break;
            case 2:
                sharePath += "audio";
                break;
            case 3:
                sharePath += "video";
                break;
            case 4:
                sharePath += "image";
                break;
            default:
                sharePath += "file";
                break;
        }
        // mkdir creates only one level and its result is ignored, so the type folder appears only
        // if the receive directory already exists.
        if (isCreate) {
            File file = new File(ShareConfig.CACHE_DIR);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(sharePath);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return sharePath;
    }

    /**
     * Resolves fileName under the type folder and keeps any subdirectories that stay inside it. A
     * name that escapes, such as "../x", falls back to its last component "x". A name still
     * outside, such as ".." or "", throws IllegalArgumentException.
     */
    public static String getShareFilePath(int fileType, String fileName) {
        String sharePath = getSharePath(fileType, true);
        File baseDir = new File(sharePath);
        String name = fileName;
        if (!isInsideDir(baseDir, new File(baseDir, name))) {
            name = new File(fileName).getName();
            if (!isInsideDir(baseDir, new File(baseDir, name))) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        }
        sharePath += "/" + name;

        File file = new File(sharePath);
        File dir = file.getParentFile();
        // mkdirs creates any subdirectories named in fileName; for example, "sub/pic.jpg" creates
        // sub.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return sharePath;
    }

    /**
     * Appending the separator makes a sibling such as /r/image2/x fail against /r/image, and the
     * directory itself does not count as inside. An IOException while canonicalising counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the first IPv4 address, in enumeration order, of an interface that is up, not
     * loopback, not virtual and not point-to-point, has a hardware address, and has a lowercase
     * name containing "wlan" or "ap". Returns null if there is none.
     */
    public static String getLocalIpAddress() throws SocketException {
        String ip = null;
        Enumeration e = NetworkInterface.getNetworkInterfaces();
        NetworkInterface n;
        while(e.hasMoreElements()){
            n = (NetworkInterface) e.nextElement();
            if (n.isLoopback() || n.isVirtual() || !n.isUp() || n.isPointToPoint() ||
                    n.getHardwareAddress() == null) {
                continue;
            }
            String localip = n.getName().toLowerCase();
            if(!localip.contains("wlan") && !localip.contains("ap")) {
                continue;
            }
            Enumeration ee = n.getInetAddresses();
            InetAddress i;
            while(ee.hasMoreElements()) {
                i = (InetAddress) ee.nextElement();
                byte[] addr = i.getAddress();
                // Four-byte addresses are IPv4, so IPv6 entries are skipped.
                if (addr.length != 4) {
                    continue;
                }
                ip = i.getHostAddress();
                return ip;
            }
        }
        return ip;
    }

    /**
     * Works only below API 21, by calling the non-public setMobileDataEnabled through reflection.
     * On later versions it does nothing, and failures are only printed.
     */
    public static void setMobileDataState(boolean enabled) {
        if (Build.VERSION.SDK_INT < 21) {
            try {
                ConnectivityManager cm = (ConnectivityManager) ShareContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
                method.setAccessible(true);
                method.invoke(cm, enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isMobileDataEnabled() {
        // Starts as true, so API 21 and later, or a failed reflective call, report mobile data as
        // enabled.
        boolean enabled = true;
        if (Build.VERSION.SDK_INT < 21) {
            try {
                ConnectivityManager cm = (ConnectivityManager) ShareContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                method.setAccessible(true);
                enabled = (Boolean)method.invoke(cm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public static boolean isHtcDevice() {
        String model = Build.MODEL;
        // Logs the model and brand, then compares only the brand, ignoring case.
        String brand = Build.BRAND;
        logger.info(model + " " + brand);
        return brand.equalsIgnoreCase("htc");
    }

    /**
     * Copies the app's own installed APK to SnapShare.apk in the files directory. Returns whether
     * the copy's length matches the source's.
     */
    public static boolean copyInstallApk(Context context) {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String sourceDir = pi.applicationInfo.sourceDir;
            File srcFile = new File(sourceDir);
            File destFile = new File(context.getFilesDir(), "SnapShare.apk");
            // An existing copy of the same length counts as already done, so no streams are
            // opened.
            if (destFile.exists() && destFile.length() == srcFile.length()) {
                return true;
            }
            in = new BufferedInputStream(new FileInputStream(srcFile));
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buff = new byte[8192];
            int len = 0;
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
                out.flush();
            }
            if (destFile.exists() && destFile.length() == srcFile.length()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasGooglePlay() {
        PackageManager pm = ShareContext.getAppContext().getPackageManager();
        ApplicationInfo info = null;
        boolean result = false;
        try {
            // A missing package throws NameNotFoundException and leaves false; otherwise the
            // result is the package's enabled flag.
            info = pm.getApplicationInfo("com.android.vending", 0);
            result  = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }
        logger.info("hasGooglePlay = " + result);
        return result;
    }

    /**
     * Returns null for a null bitmap. Here w holds the height and h holds the width. The rotation
     * pivots on the centre, and createBitmap sizes the result to the rotated bounds, so 90 degrees
     * on 400×300 gives 300×400.
     */
    public static Drawable rotateBitmap(final Bitmap bitmap, final int degrees) {
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            int w = bitmap.getHeight();
            int h = bitmap.getWidth();
            Matrix mx = new Matrix();
            mx.setRotate(degrees, h / 2, w / 2);

            Bitmap desBitmap = Bitmap.createBitmap(bitmap, 0, 0, h, w, mx, true);
            drawable = new BitmapDrawable(desBitmap);
        }
        return drawable;
    }

    @SuppressLint("NewApi")
    public static void setSoftwareLayer(View view) {
        // Forces software rendering for the view on API 11 and later; a null view is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns false for a null context or manager, no active network, or any exception while
     * asking.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        try {
            return connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup leaves info null, which counts as not connected.
        ret = (info != null) && info.isConnected();
        return ret;
    }

    //java层获取android_id
    public static String getAndroidId() {
        String androidId = null;
        // Reads the "android_id" value from Settings.Secure while holding the class lock; the
        // result may be null.
        synchronized (SnapShareUtils.class) {
            androidId = Settings.Secure.getString(ShareContext.getAppContext().getContentResolver(), "android_id");
        }
        return androidId;
    }

    /**
     * Takes the first com.google account's name and keeps the part before '@'. If that part is at
     * most 15 characters and a device id exists, it is padded to 15 with the start of the device
     * id. With no account name, the device id is returned.
     */
    public static String getUsername() {
        String username = null;
        Account[] accounts = AccountManager.get(ShareContext.getAppContext()).getAccounts();
        for (Account ac : accounts) {
            String acname = ac.name;
            String actype = ac.type;
            if(actype.equalsIgnoreCase("com.google")){
                username = acname;
                break;
            }
        }

        String deviceId = getAndroidId();

        // 1.邮箱时，使用邮箱名称@之前部分作为username, 2. 邮箱未获取到时使用手机deviceid
        if (!TextUtils.isEmpty(username)) {
            final int index  = username.indexOf("@");
            if (index != -1) {
                final String usernameTmp = username.substring(0, index);
                logger.debug("myinfo usernameTmp=: " + usernameTmp);
                username = usernameTmp;

                // Example: a 5-character local part gives l = 10 and gains the first 10 characters
                // of the device id, making 15. A name without '@' is kept whole and unpadded.
                if (username.length() <= 15 && !TextUtils.isEmpty(deviceId)) {
                    final int l = 15 - username.length();
                    username += deviceId.substring(0, l);
                }
            }

        } else {
            username = deviceId;
        }

        logger.debug("myinfo username=: " + username);
        return username;
    }

    /**
     * Returns the text after the last '.' unless a '/' follows it, so a dot in a directory name is
     * ignored. For example, "/a.b/c" gives null, "/x/photo.JPG" gives "JPG", and "name." gives
     * null.
     */
    public static String getFileExtension(final String path) {
        String result = null;
        if (!TextUtils.isEmpty(path)) {
            int dot = path.lastIndexOf('.');
            if ((dot >= 0) && (path.indexOf('/', dot + 1) < 0)) {
                String ext = path.substring(dot + 1);
                if (!TextUtils.isEmpty(ext)) {
                    result = ext;
                }
            }
        }
        return result;
    }

    // 4 image, 3 video, 2 audio, 6 document, 1 apk, 7 archive, 0 other
    public static int getFileType(final String path) {
        int result = 0;
        final String ext = getFileExtension(path);
        if (!TextUtils.isEmpty(ext)) {
            String e = ext;
            if (!TextUtils.isEmpty(ext)) {
                e = ext.toLowerCase();
            }

            if ("jpg".equals(e) || "jpeg".equals(e)
                    || "png".equals(e) || "gif".equals(e)
                    || "bmp".equals(e) || "wbmp".equals(e)
                    || "webp".equals(e)) {
                result = 4;
            } else if ("mp4".equals(e) || "avi".equals(e)
                    || "mkv".equals(e) || "wmv".equals(e)
                    || "3gp".equals(e) || "flv".equals(e)
                    || "asf".equals(e) || "mov".equals(e)
                    || "mpeg".equals(e) || "mpg".equals(e)
                    || "m4v".equals(e) || "3gpp".equals(e)
                    || "3g2".equals(e) || "3gpp2".equals(e)
                    || "webm".equals(e) || "ts".equals(e)) {
                result = 3;
            } else if ("mp3".equals(e) || "m4a".equals(e)
                    || "wma".equals(e) || "aac".equals(e)
                    || "wav".equals(e) || "amr".equals(e)
                    || "mpga".equals(e) || "awb".equals(e)
                    || "ogg".equals(e) || "mka".equals(e)
                    || "mid".equals(e) || "midi".equals(e)
                    || "xmf".equals(e) || "rtttl".equals(e)
                    || "smf".equals(e) || "imy".equals(e)
                    || "rtx".equals(e) || "ota".equals(e)
                    || "mxmf".equals(e) || "m3u".equals(e)
                    || "pls".equals(e) || "m3u8".equals(e)
                    || "flac".equals(e) || "ape".equals(e)) {
                result = 2;
            } else if ("pdf".equals(e) || "doc".equals(e)
                    || "docm".equals(e) || "docx".equals(e)
                    || "ppt".equals(e) || "dps".equals(e)
                    || "pptx".equals(e) || "xls".equals(e)
                    || "xlsx".equals(e) || "et".equals(e)
                    || "txt".equals(e) || "xml".equals(e)
                    || "torrent".equals(e) || "azw".equals(e)
                    || "azw3".equals(e) || "caj".equals(e)
                    || "cbr".equals(e) || "ceb".equals(e)
                    || "chm".equals(e) || "csv".equals(e)
                    || "djvu".equals(e) || "fb2".equals(e)
                    || "ebk".equals(e) || "epub".equals(e)
                    || "mobi".equals(e) || "nh".equals(e)
                    || "odt".equals(e) || "ods".equals(e)
                    || "odp".equals(e) || "prf".equals(e)
                    || "pps".equals(e) || "ppsm".equals(e)
                    || "ppsx".equals(e) || "pptm".equals(e)
                    || "rtf".equals(e) || "umd".equals(e)
                    || "wps".equals(e) || "xeb".equals(e)
                    || "xlsb".equals(e) || "xlsm".equals(e)) {
                result = 6;
            } else if ("apk".equals(e)) {
                result = 1;
            } else if ("zip".equals(e) || "rar".equals(e)
                    || "7z".equals(e) || "ace".equals(e)
                    || "alz".equals(e) || "arc".equals(e)
                    || "bz2".equals(e) || "gz".equals(e)
                    || "iso".equals(e) || "jar".equals(e)
                    || "kz".equals(e) || "lzh".equals(e)
                    || "lzo".equals(e) || "lzx".equals(e)
                    || "md".equals(e) || "nz".equals(e)
                    || "r00".equals(e) || "rz".equals(e)
                    || "tar".equals(e) || "tbz2".equals(e)
                    || "tgz".equals(e) || "tlz".equals(e)
                    || "uha".equals(e) || "zipx".equals(e)
                    || "zz".equals(e)) {
                result = 7;
            }
        }
        return result;
    }

    /**
     * 去掉已知的文件前缀
     *
     * 遍历当前设备上的所有路径,去掉和本地路径匹配的字串
     * 由于本地支持绝对路径和相对路径，交换以后，替换掉前缀
     * (1) 对于相对路径/mnt/sdcard/DCIM/Camera/abc.jpg而言，其前缀是/mnt/sdcard/
     * (2) 对于绝对路径/storage/sdcard1/Video/xyz.mp4而言,其前缀是/storage/sdcard1/
     *
     * @param originFilePath
     * @throws NullPointerException
     */
    public static String stripKnownPrefix( String originFilePath)  {
        // Matching compares lowercased canonical forms, but the cut is made on the canonical path
        // in its original case, so the result keeps its case. The first matching storage directory
        // wins, an exact match gives "", and no match returns the input unchanged.
        String result = originFilePath;
        //如果是相对路径，那么转化为绝对路径
        String canonicalFilePath = PathUtils.getCanonicalPath(originFilePath.toLowerCase());
        //从当前设备上获取canonical的板卡和目录
        ArrayList<String> mediaDirs = new InterfaceLister().getStorageDirs();

        if (mediaDirs != null && !mediaDirs.isEmpty()) {
            for (String mediaDir : mediaDirs) {

                String canonicalMediaDir = PathUtils.getCanonicalPath(mediaDir.toLowerCase());
                if (canonicalFilePath.startsWith(canonicalMediaDir)) {
                    final int subIndex = canonicalMediaDir.length();
                    //replace the substring of originFilePath [0, subIndex)
                    if (canonicalFilePath.length() == subIndex ) {
                        result = "";
                    } else {
                        // The cut is made on the canonical form of the original string, at the
                        // length of the canonical directory.
                        result = PathUtils.getCanonicalPath(originFilePath).substring(subIndex);
                    }
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Looks up the row with the given _ID in the external files table, reads its DATA path, and
     * returns the File only if it exists. No row, a missing file or any Throwable gives null, and
     * the cursor is closed in finally.
     */
    public static File getFileFromMediaId(ContentResolver cr, String id) {
        Cursor cursor = null;
        try {
            String where = MediaStore.Files.FileColumns._ID + "="
                    + id;
            Uri uri = Uri.parse("content://media/external/file");
            cursor = cr.query(uri,
                    new String[]{MediaStore.Files.FileColumns.DATA},
                    where, null, null);
            if (cursor.moveToNext()) {
                String data = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File file = new File(data);
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Throwable t) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //判断当前屏幕，亮屏还是暗屏
    public static boolean isScreenOn(){
        PowerManager pm = (PowerManager) ShareContext.getAppContext().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // API 20 and later use isInteractive; earlier versions use isScreenOn.
        boolean isScreenOn = (Build.VERSION.SDK_INT >= 20) ? pm.isInteractive() : pm.isScreenOn();

        return isScreenOn;
    }

    //文件是否超过指定大小
    public static boolean isFileLargerThan(String file, long size) {
        // A size equal to the limit counts as larger. An empty path or a null MediaFileInfo gives
        // false.
        boolean result = false;
        if ( !TextUtils.isEmpty(file) ) {
            MediaFileInfo info = MediaFileInfo.read( new File(file) );
            if ( info != null && info.size >= size ) {
                result = true;
            }
        }
        return result;
    }

    // After a login: the main screen on its first page, with the screens above it closed.
    public static void startMainActivity() {
        Context context = ShareContext.getAppContext();
        android.content.Intent intent = new android.content.Intent();
        intent.setClassName(context, "com.norrevel.activity.MainActivity");
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // After a login: the main screen on the friends page with its recent-transfers tab (0).
    public static void startRecentHisActivity() {
        Context context = ShareContext.getAppContext();
        android.content.Intent intent = new android.content.Intent();
        intent.setClassName(context, "com.norrevel.activity.MainActivity");
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The page index is 3 when ShareConfig.debugEnabled is set and 2 otherwise.
        intent.putExtra("fragment_index", ShareConfig.debugEnabled ? 3 : 2);
        intent.putExtra("current_index", 0);
        context.startActivity(intent);
    }
}
