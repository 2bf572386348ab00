/*
 * Builds the grouped lists of shareable items on external storage for the share screens: installed
 * apps and loose APK files, audio, video, images, and documents split into e-books, office files
 * and archives. Each category is scanned once through MediaStore or PackageManager, sorted into
 * FolderItem groups held in a GroupedMap, and cached until its reset method clears it. Each cache
 * has its own lock and its own ListenerSet of progress listeners, which are called with a running
 * count during a scan and the final total afterwards. A single shared instance also keeps the
 * user's current selection and caches app icons and labels. The per-file classifiers match path
 * fragments and name patterns from PathCatalog and MediaPatterns.
 */
package com.alterel.snapshare.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.AudioItem;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.bean.ImageItem;
import com.alterel.snapshare.bean.ShareFileItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.misc.DefaultResIds;
import com.alterel.snapshare.misc.StringResIds;
import com.alterel.snapshare.util.BitmapCache;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.QueueDispatcherBuilder;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.ThreadQueue;
import com.alterel.snapshare.util.storage.PathUtils;
import com.alterel.snapshare.util.collection.GroupedMap;
import com.alterel.snapshare.util.collection.ListenerSet;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton created on first use by getInstance; all scanning runs synchronously on
 * the caller's thread, except the tasks placed on taskQueue.
 */
public class MediaScanner {

    public static final String TAG = MediaScanner.class.getSimpleName();

    private static MediaScanner sInstance;

    /**
     * App groups built by loadApps (user apps, APK files, system apps); null until a scan finds
     * something, and read under lock.
     */
    GroupedMap imageCache = null;
    /**
     * App groups built by loadAppsAsync from installed packages only; resetApps clears it under
     * lock.
     */
    GroupedMap pendingGroups = null;
    boolean dirty = false;

    /**
     * Running count reported to appCallbacks while apps are scanned; loadApps and loadAppsAsync
     * overwrite it with the folder total when they finish.
     */
    volatile int totalFound = 0;
    /**
     * Progress listeners for the app scans; listCallbacks holds the LoadListeners registered by
     * loadAppsAsync. Both are cleared by resetApps.
     */
    ListenerSet appCallbacks = new ListenerSet();
    ListenerSet listCallbacks = new ListenerSet();
    /**
     * Queue that receives the Reset, Cancel, NotifyLoaded and Load tasks created by resetApps and
     * loadAppsAsync; its listener is a RunnableDispatcher bound to this instance.
     */
    private ThreadQueue taskQueue = new QueueDispatcherBuilder()
            .setListener(new RunnableDispatcher(this)).setName("not_inst_apk_scan")
            .build();

    /**
     * appLock, appCache, appCount and appGroupCallbacks are the lock, cache, counter and listeners
     * that loadAudio and resetAudio use.
     */
    private Object appLock = new Object();
    private GroupedMap appCache = null;
    private volatile int appCount = 0;
    private ListenerSet appGroupCallbacks = new ListenerSet();

    /**
     * audioLock, audioCache, audioCount and audioCallbacks are the lock, cache, counter and
     * listeners that loadVideo and resetVideo use.
     */
    private Object audioLock = new Object();
    private GroupedMap audioCache = null;
    private volatile int audioCount = 0;
    private ListenerSet audioCallbacks = new ListenerSet();

    /**
     * videoLock, videoCache, videoCount and videoCallbacks are the lock, cache, counter and
     * listeners that loadImages and resetImages use.
     */
    private Object videoLock = new Object();
    private GroupedMap videoCache = null;
    private volatile int videoCount = 0;
    private ListenerSet videoCallbacks = new ListenerSet();

    /**
     * documentCache is shared by loadDocuments, loadArchives and loadEbooks under documentLock;
     * one scanDocuments pass fills the groups for all three.
     */
    private Object documentLock = new Object();
    private GroupedMap documentCache = null;
    private volatile int documentCount = 0;
    private ListenerSet documentCallbacks = new ListenerSet();

    /**
     * Archive and e-book progress are counted separately while scanDocuments runs, and reported to
     * their own listener sets.
     */
    private volatile int archiveCount = 0;
    private ListenerSet archiveCallbacks = new ListenerSet();

    private volatile int ebookCount = 0;
    private ListenerSet ebookCallbacks = new ListenerSet();

    /**
     * Guards the app scans in loadApps and loadAppsAsync, so a second caller waits and then reuses
     * the finished groups.
     */
    Object lock;
    Context context;
    /**
     * Receives each image folder's name and path from getFolderName during an image scan; may stay
     * null.
     */
    private PairCallback listener;

    private PackageManager packageManager;
    /**
     * iconCache is keyed by package name and labelCache by package name too; entries are never
     * removed here.
     */
    private BitmapCache iconCache;
    private Bitmap defaultIcon;
    private Bitmap placeholderIcon;
    private Map labelCache;

    private Map spareMap;

    /**
     * The items the user has picked for sharing; addSelected keeps at most one entry per image
     * path.
     */
    private List selectedItems;

    /**
     * Reads everything from the application context, so the singleton does not hold on to an
     * activity.
     */
    private MediaScanner() {
        this.lock = new Object();
        this.context = ShareContext.getAppContext();
        this.listener = null;

        this.packageManager = this.context.getPackageManager();
        this.iconCache = new BitmapCache();
        this.labelCache = new HashMap();
        this.spareMap = new HashMap();
        this.selectedItems = new ArrayList();

        // The platform's default activity icon is kept only when it is a BitmapDrawable;
        // getAppIcon compares against it to detect apps that have no icon of their own.
        Drawable defaultDrawable = this.packageManager.getDefaultActivityIcon();
        if (BitmapDrawable.class.isInstance(defaultDrawable)) {
            this.defaultIcon = ((BitmapDrawable)defaultDrawable).getBitmap();
        }

        // Fallback bitmap returned for APKs that cannot be parsed and for apps whose icon equals
        // the default one.
        this.placeholderIcon = BitmapFactory.decodeResource(this.context.getResources(),
                DefaultResIds.placeholderIcon);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MediaScanner getInstance() {
        if (sInstance == null) {
            sInstance = new MediaScanner();
        }
        return sInstance;
    }

    /**
     * The callback is used only by getFolderName, during image scans.
     */
    public void setListener(PairCallback l) {
        this.listener = l;
    }

    /**
     * Drops the cached groups and listeners of one category: 1 apps, 2 audio, 3 video, 4 images,
     * and 6, 7 or 8 all reset the shared document cache, so resetting one of documents, archives
     * or e-books forces a rescan of all three. Other values do nothing.
     */
    public void resetCategory(int category) {
        switch (category) {
        case 1:
            resetApps();
            break;
        case 2:
            resetAudio();
            break;
        case 3:
            resetVideo();
            break;
        case 4:
            resetImages();
            break;
        case 6:
            resetDocuments();
            break;
        case 7:
            resetDocumentsOnEvent();
            break;
        case 8:
            resetDocumentsOnRefresh();
            break;
        }
    }

    /**
     * Synchronous load without progress reporting; see loadCategory.
     */
    public List getItems(int category) {
        return loadCategory(category, null);
    }

    /**
     * Dispatches to the category loader, which returns the cached groups or scans first; the codes
     * match resetCategory except that 6, 7 and 8 select documents, archives and e-books. Any other
     * code, or a scan that finds nothing, gives null rather than an empty list.
     */
    public List loadCategory(int category, ProgressListener l) {
        List items = null;

        switch (category) {
        case 1:
            items = loadApps(l);
            break;
        case 2:
            items = loadAudio(l);
            break;
        case 3:
            items = loadVideo(l);
            break;
        case 4:
            items = loadImages(l);
            break;
        case 6:
            items = loadDocuments(l);
            break;
        case 7:
            items = loadArchives(l);
            break;
        case 8:
            items = loadEbooks(l);
            break;
        }

        return items;
    }

    public List getGroupChildren(FileGroup group) {
        if (group != null) {
            return group.getChildren();
        }
        return null;
    }

    /**
     * Sets thumbnailPath on each ImageItem from the MediaStore thumbnail table, matching the
     * thumbnail's IMAGE_ID against the item's id. Items with no thumbnail row get null; if the
     * table is empty or unreadable the items are left untouched.
     */
    private void fillThumbnails(List listImageItem) {
        Cursor cursor = null;
        try {
            String[] projection = new String[2];
            String sortOrder;
            projection[0] = MediaStore.Images.Thumbnails.IMAGE_ID;
            projection[1] = MediaStore.Images.Thumbnails.DATA;
            sortOrder = null;

            //query
            Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
            if (cursor != null) {
                TagLogger.forTag(TAG).debug("getThumbnail, count = " + cursor.getCount());
                    if (cursor.moveToFirst()) {
                        // Reads the whole thumbnail table into an id-to-path map once, so each
                        // item costs a lookup instead of its own query.
                        LongSparseArray data = new LongSparseArray(listImageItem.size());
                        int idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                        while (!cursor.isAfterLast()) {
                            // A bad row is logged and skipped so the rest of the table is still
                            // read.
                            try {
                                Long pid = cursor.getLong(idColumn);
                                String path = cursor.getString(dataColumn);
                                data.put(pid, path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cursor.moveToNext();
                        }

                        for (Object obj : listImageItem) {
                            ImageItem imageItem = (ImageItem) obj;
                            // LongSparseArray.get returns null for an id not in the table, so such
                            // an item ends with a null thumbnailPath.
                            imageItem.thumbnailPath = (String)data.get(imageItem.id);
                        }
                    }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns one AudioItem per MediaStore audio row with a positive size whose file still exists,
     * newest DATE_ADDED first; an empty list if the query fails or yields nothing.
     */
    private List scanAudio() {
        List listAudioItem = new ArrayList();
        Cursor cursor = null;
        try {
            String[] projection = new String[6];
            projection[0] = MediaStore.Audio.Media._ID;
            projection[1] = MediaStore.Audio.Media.DATE_ADDED;
            projection[2] = MediaStore.Audio.Media.DISPLAY_NAME;
            projection[3] = MediaStore.Audio.Media.ALBUM_ID;
            projection[4] = MediaStore.Audio.Media.DATA;
            projection[5] = MediaStore.Audio.Media.ARTIST;

            String selection = MediaStore.Audio.Media.SIZE + " > 0";
            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

            // query
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(uri, projection, selection, null,
                    sortOrder);
            if (cursor != null) {
                TagLogger.forTag(TAG).debug("getAudio, count = " + cursor.getCount());

                    int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    int modifiedDateColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                    int displayNameColum = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            try {
                                long id = cursor.getLong(idColumn);
                                long date = cursor.getLong(modifiedDateColumn);
                                long albumID = cursor.getLong(albumId);
                                String path = cursor.getString(dataColumn);
                                String displayName = cursor.getString(displayNameColum);
                                // MediaStore rows can outlive their files, so the path is checked
                                // on disk before the item is kept.
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    listAudioItem.add(new AudioItem(id, date, albumID, displayName, path,
                                            cursor.getString(artistCol)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cursor.moveToNext();
                        }
                    }

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listAudioItem;
    }

    /**
     * Returns one ShareFileItem per MediaStore video row whose file exists, newest DATE_ADDED
     * first, each carrying the mini_thumb_data column as its thumbnail data.
     */
    private List scanVideo() {
        List listVideoItem = new ArrayList();
        Cursor cursor = null;
        try {
            String[] handlersColumns = new String[5];
            handlersColumns[0] = MediaStore.Video.Media._ID;
            handlersColumns[1] = MediaStore.Video.Media.DATE_ADDED;
            handlersColumns[2] = MediaStore.Video.Media.DISPLAY_NAME;
            handlersColumns[3] = MediaStore.Video.Media.DATA;
            handlersColumns[4] = "mini_thumb_data";

            String selection = null;
            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

            // query
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(uri, handlersColumns, selection, null, sortOrder);
            if (cursor != null) {
                TagLogger.forTag(TAG).debug("getVideo, count = " + cursor.getCount());

                    int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int modifiedDateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    int displayNameColum = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    //get mini thumb index column
                    int miniThumbColumn = cursor.getColumnIndex("mini_thumb_data");

                    //print column name
                    for (String column : cursor.getColumnNames()) {
                        TagLogger.forTag(TAG).debug(column);
                    }

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            long id = 0;
                            long date = 0;
                            String displayName = null;
                            String path = null;
                            String thumbMiniData = null;
                            try {
                                id = cursor.getLong(idColumn);
                                date = cursor.getLong(modifiedDateColumn);
                                displayName = cursor.getString(displayNameColum);
                                path = cursor.getString(dataColumn);
                                //read mini thumb data
                                thumbMiniData = cursor.getString(miniThumbColumn);
                            } catch (Exception e) {
                                e.printStackTrace();
                                path = null;
                            }

                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                listVideoItem.add(new ShareFileItem(id, date, displayName, path, thumbMiniData));
                            }
                            cursor.moveToNext();
                        }
                    }

            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listVideoItem;
    }

    /**
     * Fills the two lists from installed packages, each sorted with DateDescComparator by the
     * modification time of the package's sourceDir file. Does nothing if either list is null;
     * otherwise clears both first, so repeated calls do not pile up entries.
     */
    private void scanInstalledApps(List listAppItem, List listSystemAppItem) {
        if(null == listAppItem || null == listSystemAppItem){
            return ;
        }
        
        listAppItem.clear();
        listSystemAppItem.clear();
        
        // refresh
        List infoList = context.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);
        TagLogger.forTag(TAG).debug("listInstalledApps, apps.size = " + infoList.size());

        // Adds every installed package to the running total at once, before sorting them into user
        // and system lists, and reports it to the app listeners.
        this.totalFound += infoList.size();
        notifyProgress(this.appCallbacks, this.totalFound);

        for (Object appInfo : infoList) {
            // system apps not installed under /data/app/
            if ((((ApplicationInfo) appInfo).flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (TextUtils.isEmpty(((ApplicationInfo) appInfo).sourceDir)
                    || !((ApplicationInfo) appInfo).sourceDir.toLowerCase().startsWith(
                            "/data/app/"))) {
                
                AppItem systApp = new AppItem((ApplicationInfo) appInfo);
                systApp.date = new File(((ApplicationInfo) appInfo).sourceDir).lastModified();
                listSystemAppItem.add(systApp);
            }
            else {
                AppItem appItem = new AppItem((ApplicationInfo) appInfo);
                appItem.date = new File(((ApplicationInfo) appInfo).sourceDir).lastModified();
                listAppItem.add(appItem);
            }
        }

        DateDescComparator comparator = new DateDescComparator(this);
        // Lists of zero or one entry are already in order, so the sort is skipped.
        if (listAppItem.size() > 1) {
            Collections.sort(listAppItem, comparator);
        }

        if (listSystemAppItem.size() > 1) {
            Collections.sort(listSystemAppItem, comparator);
        }

    }

    /**
     * Finds .apk files in shared storage that are not already installed and returns them as
     * AppItems, newest modification first. Each one found adds 1 to totalFound and is reported to
     * the app listeners.
     */
    final List scanApkFiles() {
        List listApkFile = new ArrayList();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = {
                MediaStore.Files.FileColumns.DATA
            };
            // non-media .apk files with content
            String selection = "format != 12289 and media_type == 0 and _size > 0 and _data like '%.apk'";
            String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED +" DESC";

            PackageManager pm = this.context.getPackageManager();
            // Fetched once before the loop so each APK is compared against the same
            // installed-package list.
            List packageList = pm.getInstalledPackages(0);

            // query
            cursor = context.getContentResolver().query(uri, projection, selection, null,
                    sortOrder);
            if (cursor != null) {
                TagLogger.forTag(TAG).debug("getApkFiles, count = " + cursor.getCount());

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {

                            String path = null;
                            try {
                                path = cursor.getString(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                try {
                                    // Parses the archive's manifest; a null result means the file
                                    // could not be read as a package and the row is skipped.
                                    PackageInfo appInfo = pm.getPackageArchiveInfo(path,
                                            0);
                                    if (appInfo == null) {
                                        // Each early continue advances the cursor itself, since
                                        // the advance at the loop end would be skipped and the
                                        // loop would revisit the same row forever.
                                        cursor.moveToNext();
                                        continue;
                                    }
    
                                    // Points the ApplicationInfo at the archive so that icon and
                                    // label lookups through PackageManager load them from the
                                    // file.
                                    appInfo.applicationInfo.sourceDir = path;
                                    appInfo.applicationInfo.publicSourceDir = path;
                                    
                                    // already installed, so ignore
                                    boolean isInstalled = isSamePackage(packageList, appInfo);
                                    if(isInstalled){
                                        cursor.moveToNext();
                                        continue;
                                    }
    
                                    this.totalFound++;
                                    notifyProgress(this.appCallbacks, this.totalFound);

                                    listApkFile.add(new AppItem(appInfo.applicationInfo));

                                } catch (OutOfMemoryError ex){
                                    // ignore
                                }
                            }
                            cursor.moveToNext();
                        }
                    }

            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listApkFile;
    }

    /**
     * True when some installed package has the same package name, versionCode and versionName as
     * the archive. Null arguments or an empty list give false; null entries in the list are
     * skipped.
     */
    private boolean isSamePackage(List packageList, PackageInfo appInfo) {
        if (appInfo == null || packageList == null || packageList.isEmpty()) {
            return false;
        }
        boolean result = false;

        Iterator<PackageInfo> it = packageList.iterator();
        while(it.hasNext()) {
            PackageInfo pi = it.next();
            if (pi == null) {
                continue;
            }
            // Version names must both be null or be equal; the two negated clauses reject the
            // one-null cases before equals is called. Example: installed pkg 5 "1.2" against
            // archive pkg 5 "1.2" is a match, against pkg 6 "1.3" it is not.
            boolean samePackage = pi.versionCode == appInfo.versionCode
                    && !(pi.versionName == null && appInfo.versionName != null)
                    && !(pi.versionName != null && appInfo.versionName == null)
                    && (pi.versionName == null ? appInfo.versionName == null : pi.versionName
                            .equals(appInfo.versionName))
                    && pi.packageName.equals(appInfo.packageName);
            if (samePackage) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the app's icon, cached by package name; throws NullPointerException for a null
     * argument. Only BitmapDrawable icons are handled, so any other drawable type gives null and
     * is not cached.
     */
    public Bitmap getAppIcon(ApplicationInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        }

        Bitmap bitmap = (Bitmap) this.iconCache.get(appInfo.packageName);
        if (bitmap == null) {
            Drawable icon = this.packageManager.getApplicationIcon(appInfo);

            if (BitmapDrawable.class.isInstance(icon)) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmap = bitmapDrawable.getBitmap();
                    // An icon identical to the platform default is replaced by the placeholder and
                    // is not cached, so the comparison runs again on the next call.
                    if (!bitmap.sameAs(this.defaultIcon)) {
                        this.iconCache.put(appInfo.packageName, bitmap);

                    } else {
                        bitmap = this.placeholderIcon;
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the app's label, loaded once from PackageManager and then served from labelCache;
     * throws NullPointerException for null.
     */
    public String getAppLabel(ApplicationInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        }

        String label = (String) this.labelCache.get(appInfo.packageName);
        if (label == null) {
            label = this.packageManager.getApplicationLabel(appInfo).toString();
            this.labelCache.put(appInfo.packageName, label);
        }

        return label;
    }

    /**
     * Picks the largest unit that keeps the value above the one below, using 1024 as the step.
     * Example: 1024 is shown as bytes, 1536 is passed as 1.5 to the KB string, 1048576 as 1024.0
     * KB, and 1073741825 as about 1.0 GB.
     */
    public String formatSize(long size) {
        if (size <= 1024.0f) {
            return context.getString(StringResIds.sizeBytes, size);

        } else if (size <= 1024 * 1024.0f) {
            return context.getString(StringResIds.sizeKb, size / 1024.0f);

        } else if (size <= 1024 * 1024 * 1024.0f) {
            return context.getString(StringResIds.sizeMb, size / (1024 * 1024.0f));

        } else {
            return context.getString(StringResIds.sizeGb, size / (1024 * 1024 * 1024.0f));
        }
    }

    /**
     * Returns the live selection list, not a copy; changes made through it affect the stored
     * selection.
     */
    public List getSelectedItems() {
        return this.selectedItems;
    }

    public void clearSelected() {
        this.selectedItems.clear();
    }

    /**
     * Null is ignored. An ImageItem is added only if no selected item has the same path, compared
     * ignoring case; any other item is added unless the list already contains an equal object.
     */
    public void addSelected(ShareItem item) {
        if (item != null) {
            if (ImageItem.class.isInstance(item)) {
                ImageItem imgItem = (ImageItem) item;
                boolean found = false;
                // The loop keeps going after a match; the found flag only decides whether the item
                // is added.
                for (ShareItem selected : (List<ShareItem>) this.selectedItems) {
                    if (!TextUtils.isEmpty(selected.path)
                            && selected.path.equalsIgnoreCase(imgItem.path)) {
                        found = true;
                    }
                }

                if (!found) {
                    this.selectedItems.add(item);
                }

            } else {
                if (!this.selectedItems.contains(item)) {
                    this.selectedItems.add(item);
                }
            }
        }
    }

    /**
     * Removes every selected item whose path equals the given item's path, ignoring case, whatever
     * its type; entries with an empty path are never removed here. The given item must not be
     * null.
     */
    public void removeSelected(ShareItem item) {
        for (Iterator<ShareItem> i = this.selectedItems.iterator(); i.hasNext(); ) {
            ShareItem selected = i.next();
            if (!TextUtils.isEmpty(selected.path)
                    && selected.path.equalsIgnoreCase(item.path)) {
                i.remove();
            }
        }
    }

    public int getSelectedCount() {
        return this.selectedItems == null ? 0 : this.selectedItems.size();
    }

    /**
     * Matches by path, ignoring case, the same way removeSelected does, so an item counts as
     * selected if any entry shares its path.
     */
    public boolean isSelected(ShareItem item) {
        boolean selected = false;
        for (ShareItem result : (List<ShareItem>) this.selectedItems) {
            if (!TextUtils.isEmpty(result.path)
                    && result.path.equalsIgnoreCase(item.path)) {
                selected = true;
                break;
            }
        }

        return selected;
    }

    /**
     * Returns the MIME type for the file's extension, or null when the extension is unknown; an
     * empty or null name throws NullPointerException.
     */
    public String getMimeType(String file) {
        if (TextUtils.isEmpty(file)) {
            throw new NullPointerException();
        }

        // Spaces are removed first because URLEncoder would turn them into '+'; the encoding
        // leaves dots, ASCII letters and digits unchanged, so an ASCII extension survives.
        // Example: "report 1.pdf" becomes "report1.pdf" and gives extension "pdf".
        file = file.replace(" ", "");
        String mimeType = null;
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(file, "UTF-8"));
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mimeType;
    }

    /**
     * Returns the icon stored in an APK file: the cached bitmap for its package name if there is
     * one, else getAppIcon on the parsed archive, or the placeholder when the file cannot be
     * parsed. The archive is parsed on every call, even when the icon is cached.
     */
    public Bitmap getApkIcon(String apkPath) {
        PackageInfo packageInfo = ShareContext.getAppContext().getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);

        Bitmap bmp = null;
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            // The parsed ApplicationInfo must point at the file before getAppIcon can load its
            // resources.
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;

            String packageName = packageInfo.packageName;
            bmp = (Bitmap) this.iconCache.get(packageName);

            if (bmp == null)
                bmp = getAppIcon(packageInfo.applicationInfo);

        } else {
            bmp = this.placeholderIcon;
        }

        return bmp;
    }

    /**
     * Enqueues a ResetTask, then clears the async app groups and app listeners; imageCache, which
     * loadApps reads, is left as it is.
     */
    private void resetApps() {
        this.taskQueue.enqueue(new ResetTask(this));
        synchronized (this.lock) {
            this.pendingGroups = null;
            this.dirty = true;
        }
        synchronized (this.appCallbacks) {
            this.appCallbacks.clear();
        }
        synchronized (this.listCallbacks) {
            this.listCallbacks.clear();
        }
    }

    /**
     * Synchronous app load: returns the user-app, APK-file and system-app folders from imageCache,
     * scanning first if it is empty. The given listener is registered only for this call and
     * receives the running and final counts.
     */
    private List loadApps(ProgressListener listener) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (listener != null) {
            synchronized (this.appCallbacks) {
                // The add result is kept so the finally block removes the listener only when this
                // call added it; a listener already registered elsewhere stays.
                isProgressAdded = this.appCallbacks.add(listener);
            }
        }

        try {
            // The whole scan runs under lock, so a concurrent loadApps or loadAppsAsync waits and
            // then reuses what the first one built.
            synchronized (this.lock) {
                GroupedMap groups = null;
                if (this.imageCache != null) {
                    groups = this.imageCache;
                }

                if (groups == null) {
                    groups = new GroupedMap();

                    List userApps = new ArrayList();
                    List systemApps = new ArrayList();
                    scanInstalledApps(userApps, systemApps);

                    List apkFiles = scanApkFiles();

                    // Each non-empty list becomes one folder: user apps with sortOrder 1 and
                    // category 0, APK files 2 and 1, system apps 3 and 2; empty lists produce no
                    // folder.
                    if (userApps != null && !userApps.isEmpty()) {
                        FolderItem folder = new FolderItem(1, groups);
                        folder.sortOrder = 1;
                        folder.count = userApps.size();
                        folder.title = context.getString(StringResIds.appsTitle, folder.count);
                        folder.category = 0;

                        List children = new ArrayList(userApps.size());
                        children.addAll(userApps);
                        groups.put(folder, children);
                    }

                    if (apkFiles != null && !apkFiles.isEmpty()) {
                        FolderItem folder = new FolderItem(1, groups);
                        folder.sortOrder = 2;
                        folder.count = apkFiles.size();
                        folder.title = context.getString(StringResIds.apkTitle, folder.count);
                        folder.category = 1;

                        List children = new ArrayList(apkFiles.size());
                        children.addAll(apkFiles);
                        groups.put(folder, children);
                    }

                    if (systemApps != null && !systemApps.isEmpty()) {
                        FolderItem folder = new FolderItem(1, groups);
                        folder.sortOrder = 3;
                        folder.count = systemApps.size();
                        folder.title = context.getString(StringResIds.systemAppsTitle, folder.count);
                        folder.category = 2;

                        List children = new ArrayList(systemApps.size());
                        children.addAll(systemApps);
                        groups.put(folder, children);
                    }

                    // An empty result is not cached, so the next call scans again instead of
                    // returning nothing forever.
                    if (!groups.isEmpty()) {
                        this.imageCache = groups;
                    }
                }

                if (!groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(graphKeys.size());
                    listFileGroup.addAll(graphKeys);
                    Collections.sort(listFileGroup, new IndexComparator());
                    // Replaces the running total with the sum of the folder counts, so listeners
                    // end with the number of items actually listed.
                    this.totalFound = sumCounts(listFileGroup);
                    notifyProgress(this.appCallbacks, this.totalFound);
                }
            }

        } finally {
            if (isProgressAdded && listener != null) {
                synchronized (this.appCallbacks) {
                    this.appCallbacks.remove(listener);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * App load for callers that also want a LoadListener: builds groups from installed packages
     * only, with no APK files, keeps them in pendingGroups, and enqueues tasks rather than
     * returning a list. Both listeners stay registered until the LoadTask enqueued at the end
     * handles them.
     */
    public void loadAppsAsync(ProgressListener progress, LoadListener loader) {
        GroupedMap groups = null;
        boolean isProgressAdded = false;
        boolean isListenerAdded = false;

        if (progress != null) {
            synchronized (this.appCallbacks) {
                isProgressAdded = this.appCallbacks.add(progress);
            }
        }

        if (loader != null) {
            synchronized (this.listCallbacks) {
                isListenerAdded = this.listCallbacks.add(loader);
            }
        }

        try {
            synchronized (this.lock) {
                if (this.pendingGroups != null) {
                    groups = this.pendingGroups;

                } else {
                    // A CancelTask is enqueued only when no earlier async result is held, that is,
                    // when a new scan is about to start.
                    this.taskQueue.enqueue(new CancelTask(this));
                }

                if (groups == null) {
                    groups = new GroupedMap();

                    List userApps = new ArrayList();
                    List systemApps = new ArrayList();
                    scanInstalledApps(userApps, systemApps);

                    if (userApps != null && !userApps.isEmpty()) {
                        FolderItem folder = new FolderItem(1, groups);
                        folder.sortOrder = 1;
                        folder.count = userApps.size();
                        folder.title = context.getString(StringResIds.appsTitle, folder.count);
                        folder.category = 0;

                        List children = new ArrayList(userApps.size());
                        children.addAll(userApps);
                        groups.put(folder, children);
                    }

                    // Unlike loadApps, system apps get sortOrder 2 here because there is no
                    // APK-file folder in between; the category stays 2.
                    if (systemApps != null && !systemApps.isEmpty()) {
                        FolderItem folder = new FolderItem(1, groups);
                        folder.sortOrder = 2;
                        folder.count = systemApps.size();
                        folder.title = context.getString(StringResIds.systemAppsTitle, folder.count);
                        folder.category = 2;

                        List children = new ArrayList(systemApps.size());
                        children.addAll(systemApps);
                        groups.put(folder, children);
                    }

                    if (!groups.isEmpty()) {
                        this.pendingGroups = groups;
                    }
                }

                if (!groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    List listFileGroup = new ArrayList(graphKeys.size());
                    listFileGroup.addAll(graphKeys);
                    Collections.sort(listFileGroup, new IndexComparator());
                    this.totalFound = sumCounts(listFileGroup);
                    notifyProgress(this.appCallbacks, this.totalFound);

                    if (loader != null) {
                        // The sorted folders reach the loader through a queued NotifyLoadedTask,
                        // after any tasks enqueued before it.
                        this.taskQueue.enqueue(new NotifyLoadedTask(this, loader, listFileGroup));
                    }
                }
            }

        } finally {
            // Runs even if the scan throws, passing whether each listener was added by this call
            // together with the listeners themselves.
            this.taskQueue.enqueue(new LoadTask(this, isListenerAdded, loader, isProgressAdded,
                    progress));
        }
    }

    /**
     * Clears the audio groups (kept in appCache) and their progress listeners, so the next
     * loadAudio rescans.
     */
    private void resetAudio() {
        synchronized (this.appLock) {
            this.appCache = null;
            this.appCount = 0;
        }

        synchronized (this.appGroupCallbacks) {
            this.appGroupCallbacks.clear();
        }
    }

    /**
     * Returns the audio folders sorted with IndexComparator, scanning MediaStore first when
     * appCache is empty. Each file is placed by getAudioCategory; files with category -1 are left
     * out.
     */
    private List loadAudio(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.appGroupCallbacks) {
                isProgressAdded = this.appGroupCallbacks.add(l);
            }
        }

        try {
            synchronized (this.appLock) {
                GroupedMap groups = null;
                if (this.appCache != null) {
                    groups = this.appCache;
                }

                if (groups == null) {
                    groups = new GroupedMap();
                    List audioFiles = scanAudio();
                    if (audioFiles != null && !audioFiles.isEmpty()) {
                        // Records each category in the order it first appears; because files
                        // arrive newest first, the category of the most recent file gets index 0.
                        ArrayList folderIndex = new ArrayList(5);
                        GroupedMap groupAudios = new GroupedMap();
                        for (Object audio : audioFiles) {
                            int groupCategory = getAudioCategory((AudioItem) audio);
                            if (-1 != groupCategory) {
                                List children = (List) groupAudios.get(groupCategory);
                                if (children == null) {
                                    folderIndex.add(groupCategory);
                                    children = new ArrayList();
                                    groupAudios.put(groupCategory, children);
                                }
                                children.add(audio);
                                // Counts only files that were placed in a category, and reports
                                // after each one.
                                this.appCount++;
                                notifyProgress(this.appGroupCallbacks, this.appCount);
                            }
                        }

                        if (groupAudios != null && !groupAudios.isEmpty()) {
                            for (Object obj : groupAudios.entrySet()) {
                                if (obj != null) {
                                    int category = (Integer) ((Map.Entry) obj).getKey();
                                    String groupName = getCategoryTitle(category);
                                    List children = (List) ((Map.Entry) obj).getValue();
                                    // A category without a title from getCategoryTitle, or with no
                                    // files, produces no folder.
                                    if (!TextUtils.isEmpty(groupName) && (children != null && !children.isEmpty())) {
                                        FolderItem folder = new FolderItem(2, groups);
                                        // Every category in groupAudios was added to folderIndex
                                        // when it was first seen, so its sortOrder is that
                                        // first-seen position. Example: files in categories 0, 3,
                                        // 0, 1 give sortOrder 0 for 0, 1 for 3 and 2 for 1.
                                        folder.sortOrder = indexOfItem(folderIndex, category);
                                        folder.category = category;
                                        folder.count = children.size();
                                        folder.title = groupName;

                                        List folderChildren = new ArrayList(children.size());
                                        folderChildren.addAll(children);
                                        groups.put(folder, folderChildren);
                                    }
                                }
                            }
                        }
                    }

                    if (!groups.isEmpty()) {
                        this.appCache = groups;
                    }
                }

                if (!groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(graphKeys.size());
                    listFileGroup.addAll(graphKeys);
                    Collections.sort(listFileGroup, new IndexComparator());
                    this.appCount = sumCounts(listFileGroup);
                    notifyProgress(this.appGroupCallbacks, this.appCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.appGroupCallbacks) {
                    this.appGroupCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * Clears the video groups (kept in audioCache) and their progress listeners, so the next
     * loadVideo rescans.
     */
    private void resetVideo() {
        synchronized (this.audioLock) {
            this.audioCache = null;
            this.audioCount = 0;
        }

        synchronized (this.audioCallbacks) {
            this.audioCallbacks.clear();
        }
    }

    /**
     * Returns at most two video folders, from the camera-like videos and the rest, scanning
     * MediaStore when audioCache is empty.
     */
    private List loadVideo(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.audioCallbacks) {
                isProgressAdded = this.audioCallbacks.add(l);
            }
        }

        try {
            synchronized (this.audioLock) {
                GroupedMap groups = null;
                if (this.audioCache != null) {
                    groups = this.audioCache;
                }

                if (groups == null) {
                    groups = new GroupedMap();
                    List videos = scanVideo();
                    if (videos != null && !videos.isEmpty()) {
                        // The whole video list is counted at once, before it is split.
                        this.audioCount += videos.size();
                        notifyProgress(this.audioCallbacks, this.audioCount);

                        List movies = new ArrayList(videos.size());
                        List homemade = new ArrayList(videos.size());
                        // Partitions the videos with isMovieVideo; the movie folder gets sortOrder
                        // 1 and category 0, the other folder 2 and 1.
                        splitVideos(videos, movies, homemade);

                        if (movies != null && !movies.isEmpty()) {
                            FolderItem folder = new FolderItem(3, groups);
                            folder.sortOrder = 1;
                            folder.count = movies.size();
                            folder.title = context.getString(StringResIds.movieVideosTitle, folder.count);
                            folder.category = 0;

                            List children = new ArrayList(movies.size());
                            children.addAll(movies);
                            groups.put(folder, children);
                        }

                        if (homemade != null && !homemade.isEmpty()) {
                            FolderItem folder = new FolderItem(3, groups);
                            folder.sortOrder = 2;
                            folder.count = homemade.size();
                            folder.title = context.getString(StringResIds.otherVideosTitle, folder.count);
                            folder.category = 1;

                            List children = new ArrayList(homemade.size());
                            children.addAll(homemade);
                            groups.put(folder, children);
                        }
                    }

                    if (!groups.isEmpty()) {
                        this.audioCache = groups;
                    }
                }

                if (!groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(graphKeys.size());
                    listFileGroup.addAll(graphKeys);
                    Collections.sort(listFileGroup, new IndexComparator());
                    this.audioCount = sumCounts(listFileGroup);
                    notifyProgress(this.audioCallbacks, this.audioCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.audioCallbacks) {
                    this.audioCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * Clears the image groups (kept in videoCache) and their progress listeners, so the next
     * loadImages rescans.
     */
    private void resetImages() {
        synchronized (this.videoLock) {
            this.videoCache = null;
            this.videoCount = 0;
        }

        synchronized (this.videoCallbacks) {
            this.videoCallbacks.clear();
        }
    }

    /**
     * Returns one folder per image group from scanImages, scanning when videoCache is empty.
     * folderIndex comes back filled with group names in first-seen order, with the camera folder
     * moved to the front.
     */
    private List loadImages(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.videoCallbacks) {
                isProgressAdded = this.videoCallbacks.add(l);
            }
        }

        try {
            synchronized (this.videoLock) {
                GroupedMap groups = null;
                if (this.videoCache != null) {
                    groups = this.videoCache;
                }

                if (groups == null) {
                    groups = new GroupedMap();
                    ArrayList folderIndex = new ArrayList();
                    GroupedMap groupedImages = scanImages(folderIndex);
                    if (groupedImages != null && !groupedImages.isEmpty()) {
                        for (Object obj : groupedImages.entrySet()) {
                            if (obj != null) {
                                String folderName = (String) ((Map.Entry) obj).getKey();
                                List images = (List) ((Map.Entry) obj).getValue();
                                // Groups with an empty name or no images produce no folder.
                                if (!TextUtils.isEmpty(folderName)
                                        && images != null && !images.isEmpty()) {
                                    this.videoCount += images.size();
                                    notifyProgress(this.videoCallbacks, this.videoCount);

                                    FolderItem folder = new FolderItem(4, groups);
                                    // Every group name is in folderIndex, so sortOrder is its
                                    // position there; getGroupName and the camera rotation in
                                    // scanImages decide that order.
                                    folder.sortOrder = indexOfItem(folderIndex, folderName);
                                    folder.count = images.size();
                                    folder.title = folderName;
                                    // Only the folder at position 0, which is the camera folder
                                    // when one was found after another group, gets category 0; all
                                    // others get 1.
                                    folder.category = folder.sortOrder == 0 ? 0 : 1;

                                    List children = new ArrayList(images.size());
                                    children.addAll(images);
                                    groups.put(folder, children);
                                }
                            }
                        }
                    }

                    if (!groups.isEmpty()) {
                        this.videoCache = groups;
                    }
                }

                if (!groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(graphKeys.size());
                    listFileGroup.addAll(graphKeys);
                    Collections.sort(listFileGroup, new IndexComparator());
                    this.videoCount = sumCounts(listFileGroup);
                    notifyProgress(this.videoCallbacks, this.videoCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.videoCallbacks) {
                    this.videoCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * Drops the shared document cache and all three document counters and listener sets under
     * documentLock, so documents, archives and e-books are all rescanned together next time.
     */
    private void resetDocuments() {
        synchronized (this.documentLock) {
            this.documentCache = null;
            this.documentCount = 0;
            this.archiveCount = 0;
            this.ebookCount = 0;
        }

        synchronized (this.documentCallbacks) {
            this.documentCallbacks.clear();
        }

        synchronized (this.archiveCallbacks) {
            this.archiveCallbacks.clear();
        }

        synchronized (this.ebookCallbacks) {
            this.ebookCallbacks.clear();
        }
    }

    private void resetDocumentsOnEvent() {
        resetDocuments();
    }

    private void resetDocumentsOnRefresh() {
        resetDocuments();
    }

    /**
     * Scans all non-media files once and sorts them into five buckets by getFileCategory: 0
     * e-book, 1 document, 2 spreadsheet, 3 slides, 4 archive. Each non-empty bucket becomes one
     * folder whose category is the bucket index. Never returns null; an empty map means nothing
     * matched.
     */
    private GroupedMap scanDocuments() {
        GroupedMap groups = new GroupedMap();
        // Indexed by bucket number, so its order must follow the category numbers that
        // getFileCategory returns.
        int[] categoryTitles = new int[] {
                StringResIds.ebookTitle, 
                StringResIds.docTitle,
                StringResIds.sheetTitle,
                StringResIds.slidesTitle,
                StringResIds.archiveTitle
        };

        ArrayList childBuckets = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            childBuckets.add(new ArrayList());
        }
        ArrayList folderIndex = new ArrayList(5);

        Cursor cursor = null;

        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns.DATA
        };
        // Unlike scanApkFiles, there is no extension filter in the query, so every non-media file
        // is read and classified here.
        String selection = "format != 12289 and media_type == 0 and _size > 0";
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        this.context.getPackageManager();

        int categoryIndex = -1;
        String docPath = null;
        DocumentItem document = null;
        File file = null;
        try {
            // query
            cursor = context.getContentResolver().query(uri, projection, selection, null,
                    sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    docPath = null;
                    try {
                        docPath = cursor.getString(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Rows without a path, files no longer on disk, and names without a usable
                    // extension are skipped before classifying; each skip advances the cursor
                    // itself.
                    if (TextUtils.isEmpty(docPath)) {
                        cursor.moveToNext();
                        continue;
                    }

                    file = new File(docPath);
                    if (!file.exists()) {
                        cursor.moveToNext();
                        continue;
                    }

                    int f = docPath.lastIndexOf('.');
                    if (f < 0) {
                        cursor.moveToNext();
                        continue;
                    }

                    String ext = docPath.substring(f + 1);
                    // A dot that belongs to a folder name leaves a '/' in the text after it.
                    // Example: "/sdcard/dir.v2/notes" gives "v2/notes" and is skipped.
                    if (ext.isEmpty() || ext.contains("/")) {
                        cursor.moveToNext();
                        continue;
                    }

                    categoryIndex = getFileCategory(docPath);
                    if (categoryIndex >= 0
                            && categoryIndex < 5) {
                        // The File's hashCode serves as the item id, and the name, path and
                        // modification time come from the file on disk.
                        document = new DocumentItem(file.hashCode(), file.lastModified(), file.getName(), file.getPath(), null);
                        document.file = file;

                        List docList = (List) childBuckets.get(categoryIndex);
                        // Only buckets 1 to 3 are put into folderIndex, in the order their first
                        // file appears; e-books and archives are left out, so they get
                        // folderIndex.size() as sortOrder below.
                        if (docList.isEmpty()
                                && categoryIndex > 0 && categoryIndex < 4) {
                            folderIndex.add(categoryIndex);
                        }

                        // Progress goes to the listener set of the loader that will show the file:
                        // e-books, archives, or the other three document kinds together.
                        switch (categoryIndex) {
                        case 0:
                            this.ebookCount++;
                            notifyProgress(this.ebookCallbacks, this.ebookCount);
                            break;
                        case 4:
                            this.archiveCount++;
                            notifyProgress(this.archiveCallbacks, this.archiveCount);
                            break;
                        default:
                            this.documentCount++;
                            notifyProgress(this.documentCallbacks, this.documentCount);
                            break;
                        }
                        docList.add(document);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (int i = 0; i < 5; i++) {
            List children = (List) childBuckets.get(i);

            if (!children.isEmpty()) {
                // e-books and archives get their own group types
                int groupType = 6;
                if (i == 0) {
                    groupType = 8;
                } else if (4 == i) {
                    groupType = 7;
                }

                FolderItem folder = new FolderItem(groupType, groups);
                // Called after the scan, so an absent category sorts after all others. Example: a
                // spreadsheet seen before a document gives folderIndex [2, 1], so the spreadsheet
                // folder gets 0, the document folder 1, and e-books and archives 2.
                folder.sortOrder = indexOfItem(folderIndex, i);
                folder.category = i;
                folder.count = children.size();
                folder.title = context.getString(categoryTitles[i]);

                List folderChildren = new ArrayList(children.size());
                folderChildren.addAll(children);
                groups.put(folder, folderChildren);
            }

        }

        return groups;
    }

    /**
     * Returns the document, spreadsheet and slides folders (categories 1 to 3) from the shared
     * document cache, scanning if it is empty, sorted with IndexComparator.
     */
    private List loadDocuments(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.documentCallbacks) {
                isProgressAdded = this.documentCallbacks.add(l);
            }
        }

        try {
            synchronized (this.documentLock) {
                GroupedMap groups = null;
                if (this.documentCache != null) {
                    groups = this.documentCache;
                }

                // Whichever of the three document loaders runs first does the scan; the others
                // take the cached map under the same lock.
                if (groups == null) {
                    groups = scanDocuments();
                    if (groups != null && !groups.isEmpty()) {
                        this.documentCache = groups;
                    }
                }

                if (groups != null && !groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(3);
                    for (Object key : graphKeys) {
                        if (key instanceof FileGroup) {
                            FileGroup group = (FileGroup) key;
                            if (group instanceof FolderItem) {
                                FolderItem folder = (FolderItem) group;
                                switch (folder.category) {
                                case 1:
                                case 2:
                                case 3:
                                    listFileGroup.add(group);
                                    break;
                                }
                            }
                        }
                    }

                    Collections.sort(listFileGroup, new IndexComparator());
                    // Overwrites the running count with the total of only these three folders, so
                    // e-books and archives are not included.
                    this.documentCount = sumCounts(listFileGroup);
                    notifyProgress(this.documentCallbacks, this.documentCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.documentCallbacks) {
                    this.documentCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * Returns the archive folder from the shared document cache, scanning if needed. scanDocuments
     * makes at most one folder per category, so the list holds zero or one entry and is left
     * unsorted.
     */
    private List loadArchives(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.archiveCallbacks) {
                isProgressAdded = this.archiveCallbacks.add(l);
            }
        }

        try {
            synchronized (this.documentLock) {
                GroupedMap groups = null;
                if (this.documentCache != null) {
                    groups = this.documentCache;
                }

                if (groups == null) {
                    groups = scanDocuments();
                    if (groups != null && !groups.isEmpty()) {
                        this.documentCache = groups;
                    }
                }

                if (groups != null && !groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(1);
                    for (Object key : graphKeys) {
                        if (key instanceof FileGroup) {
                            FileGroup group = (FileGroup) key;
                            if (group instanceof FolderItem) {
                                FolderItem folder = (FolderItem) group;
                                switch (folder.category) {
                                case 4:
                                    listFileGroup.add(group);
                                    break;
                                }
                            }
                        }
                    }

                    this.archiveCount = sumCounts(listFileGroup);
                    notifyProgress(this.archiveCallbacks, this.archiveCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.archiveCallbacks) {
                    this.archiveCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    /**
     * Returns the e-book folder (category 0) from the shared document cache, scanning if needed;
     * like archives, the list holds at most one folder.
     */
    private List loadEbooks(ProgressListener l) {
        List listFileGroup = null;
        boolean isProgressAdded = false;

        if (l != null) {
            synchronized (this.ebookCallbacks) {
                isProgressAdded = this.ebookCallbacks.add(l);
            }
        }

        try {
            synchronized (this.documentLock) {
                GroupedMap groups = null;
                if (this.documentCache != null) {
                    groups = this.documentCache;
                }

                if (groups == null) {
                    groups = scanDocuments();
                    if (groups != null && !groups.isEmpty()) {
                        this.documentCache = groups;
                    }
                }

                if (groups != null && !groups.isEmpty()) {
                    Set graphKeys = groups.keySet();
                    listFileGroup = new ArrayList(1);
                    for (Object key : graphKeys) {
                        if (key instanceof FileGroup) {
                            FileGroup group = (FileGroup) key;
                            if (group instanceof FolderItem) {
                                FolderItem folder = (FolderItem) group;
                                switch (folder.category) {
                                case 0:
                                    listFileGroup.add(group);
                                    break;
                                }
                            }
                        }
                    }

                    this.ebookCount = sumCounts(listFileGroup);
                    notifyProgress(this.ebookCallbacks, this.ebookCount);
                }
            }

        } finally {
            if (isProgressAdded && l != null) {
                synchronized (this.ebookCallbacks) {
                    this.ebookCallbacks.remove(l);
                }
            }
        }

        return listFileGroup;
    }

    // 0 e-book, 1 document, 2 spreadsheet, 3 slides, 4 archive, -1 anything else
    private int getFileCategory(String documentPath) {
        // Classifies by the text after the last dot, lowercased and switched on its first
        // character. Example: "/sdcard/a/Report.DOCX" gives "docx" and category 1; no dot, an
        // empty extension or one containing '/' gives -1.
        int category = -1;

        int pos = documentPath.lastIndexOf('.');
        if (pos >= 0) {
            String ext = documentPath.substring(pos + 1);
            if (ext.isEmpty() || ext.contains("/")) {
                return category;
            }

            ext = ext.toLowerCase();
            switch (ext.charAt(0)) {
            case '7':
                if (ext.equals("7z")) {
                    category = 4;
                }
                break;
            case 'a':
                if (ext.equals("azw") || ext.equals("azw3")) {
                    category = 0;
                } else if (ext.equals("ace") || ext.equals("alz") || ext.equals("arc")) {
                    category = 4;
                }
                break;
            case 'b':
                if (ext.equals("bz2")) {
                    category = 4;
                }
                break;
            case 'c':
                if (ext.equals("caj") || ext.equals("cbr") || ext.equals("ceb") || ext.equals("chm")) {
                    category = 0;
                } else if (ext.equals("csv")) {
                    category = 2;
                }
                break;
            case 'd':
                if (ext.equals("djvu")) {
                    category = 0;
                } else if (ext.equals("doc") || ext.equals("docm") || ext.equals("docx")) {
                    category = 1;
                } else if (ext.equals("dps")) {
                    category = 3;
                }
                break;
            case 'e':
                if (ext.equals("ebk") || ext.equals("epub")) {
                    category = 0;
                } else if (ext.equals("et")) {
                    category = 2;
                }
                break;
            case 'f':
                if (ext.equals("fb2")) {
                    category = 0;
                }
                break;
            case 'g':
                if (ext.equals("gz")) {
                    category = 4;
                }
                break;
            case 'i':
                if (ext.equals("iso")) {
                    category = 4;
                }
                break;
            case 'j':
                if (ext.equals("jar")) {
                    category = 4;
                }
                break;
            case 'k':
                if (ext.equals("kz")) {
                    category = 4;
                }
                break;
            case 'l':
                if (ext.equals("lzh") || ext.equals("lzo") || ext.equals("lzx")) {
                    category = 4;
                }
                break;
            case 'm':
                if (ext.equals("mobi")) {
                    category = 0;
                } else if (ext.equals("md")) {
                    category = 4;
                }
                break;
            case 'n':
                if (ext.equals("nh")) {
                    category = 0;
                } else if (ext.equals("nz")) {
                    category = 4;
                }
                break;
            case 'o':
                if (ext.equals("odt")) {
                    category = 1;
                } else if (ext.equals("ods")) {
                    category = 2;
                } else if (ext.equals("odp")) {
                    category = 3;
                }
                break;
            case 'p':
                if (ext.equals("pdf") || ext.equals("prf")) {
                    category = 0;
                } else if (ext.equals("pps") || ext.equals("ppsm") || ext.equals("ppsx")
                        || ext.equals("ppt") || ext.equals("pptm") || ext.equals("pptx")) {
                    category = 3;
                }
                break;
            case 'r':
                if (ext.equals("r00") || ext.equals("rar") || ext.equals("rz")) {
                    category = 4;
                } else if (ext.equals("rtf")) {
                    category = 0;
                }
                break;
            case 't':
                if (ext.equals("txt")) {
                    // text files in excluded locations are skipped
                    if (!this.isExcludedPath(documentPath)) {
                        category = 0;
                    }
                } else if (ext.equals("tar") || ext.equals("tlz") || ext.equals("tlz")
                        || ext.equals("tgz") || ext.equals("tbz2")) {
                    category = 4;
                }
                break;
            case 'u':
                if (ext.equals("uha")) {
                    category = 4;
                } else if (ext.equals("umd")) {
                    category = 0;
                }
                break;
            case 'w':
                if (ext.equals("wps")) {
                    category = 1;
                }
                break;
            case 'x':
                if (ext.equals("xeb")) {
                    category = 0;
                } else if (ext.equals("xls") || ext.equals("xlsb") || ext.equals("xlsm")
                        || ext.equals("xlsx")) {
                    category = 2;
                }
                break;
            case 'z':
                if (ext.equals("zip") || ext.equals("zipx") || ext.equals("zz")) {
                    category = 4;
                }
                break;
            default:
                break;
            }
        }

        return category;
    }

    /**
     * True when the lowercased path contains any PathCatalog data directory, or when its file name
     * contains any PathCatalog log keyword. An empty or null path also counts as excluded; a path
     * without '/' that passes the directory check does not.
     */
    private boolean isExcludedPath(String path){
        boolean exclude = true;
        
        if (!TextUtils.isEmpty(path)) {
            path = path.toLowerCase();

            String[] dataDirs = PathCatalog.getDataDirs();
            for (String dir : dataDirs) {
                if (path.contains(dir)) {
                    return exclude;
                }
            }

            // Only the part after the last '/' is checked for log keywords, so a folder name with
            // such a word does not exclude the file.
            int slash = path.lastIndexOf('/');
            if (slash < 0) {
                return false;
            }
            String fileName = path.substring(slash + 1);
            String[] logKeywords = PathCatalog.getLogKeywords();
            for (String word : logKeywords) {
                if (fileName.contains(word)) {
                    return exclude;
                }
            }
            exclude = false;
        }

        return exclude;
    }

    /**
     * Puts each video into movies when isMovieVideo accepts it and into homemades otherwise;
     * nothing happens if the input is empty or either output list is null.
     */
    private void splitVideos(List videos, List movies, List homemades) {
        if (videos != null && !videos.isEmpty() && movies != null && homemades != null) {
            for (Object obj : videos) {
                ShareFileItem videoItem = (ShareFileItem) obj;
                if (isMovieVideo(videoItem)) {
                    movies.add(videoItem);
                } else {
                    homemades.add(videoItem);
                }
            }
        }
    }

    /**
     * Accepts a file whose name starts with "vid-" or "vid_" and whose path contains "/movies/",
     * or any path containing one of the PathCatalog camera directories. Example:
     * ".../Movies/VID_0001.mp4" is accepted. Case is ignored for both checks.
     */
    private boolean isMovieVideo(ShareFileItem videoItem) {
        if (videoItem == null) {
            return false;
        }
        String path = videoItem.path.toLowerCase();
        String fileName = new File(videoItem.path).getName().toLowerCase();
        if (fileName.startsWith("vid") && fileName.length() > 3
                && (fileName.charAt(3) == '-' || fileName.charAt(3) == '_')
                && path.contains("/movies/")) {
            return true;
        }
        String[] cameraDirs = PathCatalog.getCameraDirs();
        for (String cameraDirItem : cameraDirs) {
            if (path.contains(cameraDirItem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads MediaStore images with a positive size, newest first, groups the existing files by
     * getGroupName, and fills groupIndex with the group names in first-seen order. Thumbnail paths
     * are attached after grouping; the map is empty if nothing is found.
     */
    private GroupedMap scanImages(ArrayList groupIndex) {
        Cursor cursor = null;
        GroupedMap groupedImages = new GroupedMap();
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.BUCKET_ID
            };
            String selection = MediaStore.Images.Media.SIZE + " > 0";
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
            if (cursor != null) {
                List imageItems = new ArrayList();
                TagLogger.forTag(TAG).debug("getImages, count = " + cursor.getCount());
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int modifiedDateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            long id = 0;
                            long date = 0;
                            long bucketIdLong = 0;
                            String path = null;
                            try {
                                id = cursor.getLong(idColumn);
                                date = cursor.getLong(modifiedDateColumn);
                                bucketIdLong = cursor.getLong(bucketIdColumn);
                                path = cursor.getString(dataColumn);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    String name = file.getName();
                                    ImageItem imgItem = new ImageItem(id, date, bucketIdLong, name, path);
                                    imageItems.add(imgItem);
                                    // Images whose group name is empty are still counted for
                                    // thumbnails but are not put in any group.
                                    String groupKey = getGroupName(imgItem);
                                    if (!TextUtils.isEmpty(groupKey)) {
                                        List contatiner = (List) groupedImages.get(groupKey);
                                        if (contatiner == null) {
                                            groupIndex.add(groupKey);
                                            // the camera folder is moved to the front
                                            if (groupIndex.size() > 1 && isCameraImage(imgItem)) {
                                                int last = groupIndex.size() - 1;
                                                String value = (String) groupIndex.get(last);
                                                for (; last > 0; --last) {
                                                    groupIndex.set(last, groupIndex.get(last - 1));
                                                }
                                                groupIndex.set(0, value);
                                            }
                                            contatiner = new ArrayList();
                                            groupedImages.put(groupKey, contatiner);
                                        }
                                        contatiner.add(imgItem);
                                    }
                                }
                            }
                            cursor.moveToNext();
                        }

                        // Returns before the thumbnail query when no image was kept; the finally
                        // block still closes the cursor.
                        if(SnapShareUtils.isCollectionEmpty(imageItems)){
                            return groupedImages;
                        }
                        // Runs once over all kept images, after the cursor loop; the items are the
                        // same objects stored in the groups, so the groups see the thumbnail
                        // paths.
                        fillThumbnails(imageItems);
                    }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupedImages;
    }
    
    /**
     * True only when the image's parent folder equals DCIM/Camera in public external storage,
     * compared after PathUtils.normalize and ignoring case; images in subfolders of Camera do not
     * match.
     */
    private boolean isCameraImage(ImageItem imgItem){
        if(null == imgItem ){
            return false;
        }
        
        boolean result = false;
        
        String path = imgItem.path;
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        
        File tempFile = new File(path);
        File parentFile = tempFile.getParentFile();
        if(null == parentFile){
            return false;
        }
        
        String parentPath = parentFile.getPath();
        if (TextUtils.isEmpty(parentPath)) {
            return result;
        }
        
        String lowerCaseParentPath = PathUtils.normalize(parentPath).toLowerCase();
        
        if (TextUtils.isEmpty(lowerCaseParentPath)) {
            return result;
        }
        
        File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if(null == externalDir){
            return result;
        }
        File cameraFolder = new File(externalDir, "Camera");
        
        String cameraPath = cameraFolder.getPath();
        if (TextUtils.isEmpty(cameraPath)) {
            return result;
        }

        String lowerCasePath = PathUtils.normalize(cameraPath).toLowerCase();
        
        if (TextUtils.isEmpty(lowerCasePath)) {
            return result;
        }
        
        return lowerCaseParentPath.equals(lowerCasePath);
    }
    
    

    /**
     * Chooses the group an image is listed under: the package-like folder after /android/data/ or
     * /android/obb/, else the name of a matching download directory pair, else the image's parent
     * folder name. Returns null for a missing item or path.
     */
    private String getGroupName(ImageItem item) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return null;
        }

        String lowerCasePath = item.path.toLowerCase();

        //android data mark
        for (String mark : new String[] {"/android/data/", "/android/obb/"}) {
            int pos = lowerCasePath.indexOf(mark);
            if (pos >= 0) {
                // The mark is found in the lowercased path but the name is cut from the original,
                // so its case is kept. Example: ".../Android/data/org.sample.viewer/files/a.jpg"
                // gives "org.sample.viewer"; a segment without a dot falls through.
                String name = item.path.substring(pos + mark.length());
                int f = name.indexOf('/');
                if (f >= 0) {
                    name = name.substring(0, f);
                    if (name.indexOf('.') >= 0) {
                        return name;
                    }
                }
            }
        }

        //special download dirs, stored as name/path pairs
        String[] downloadDirs = PathCatalog.getDownloadDirs();
        if (downloadDirs == null || downloadDirs.length == 0 || downloadDirs.length % 2 == 1) {
            return getFolderName(item.path);
        }

        for (int i = 0; i < downloadDirs.length; i = i + 2) {
            if (lowerCasePath.contains(downloadDirs[i + 1])) {
                return downloadDirs[i];
            }
        }

        return getFolderName(item.path);
    }

    /**
     * Returns the name of the file's parent folder and passes that name and the folder's path to
     * the listener when one is set.
     */
    private String getFolderName(String path) {
        assert (!TextUtils.isEmpty(path));

        File file = new File(path);
        File folderFile = file.getParentFile();
        String folderName = folderFile.getName();
        if (this.listener != null) {
            this.listener.onResult(folderName, folderFile.getPath());
        }
        return folderName;
    }

    /**
     * Title for an audio category 0 to 4; any other value gives null, which makes loadAudio skip
     * the group.
     */
    private String getCategoryTitle(int category) {
        String title = null;
        switch (category) {
        case 0:
            title = context.getString(StringResIds.audioMusicTitle);
            break;
        case 1:
            title = context.getString(StringResIds.audioRecordingTitle);
            break;
        case 2:
            title = context.getString(StringResIds.audioCallRecordingTitle);
            break;
        case 3:
            title = context.getString(StringResIds.audioMessengerTitle);
            break;
        case 4:
            title = context.getString(StringResIds.audioRingtoneTitle);
            break;
        }
        return title;
    }

    /**
     * Category of an audio item from getAudioCategory, or of a document from getFileCategory; -1
     * for anything else. The two numbering schemes differ, so callers must know which kind of item
     * they passed.
     */
    public int getItemType(ShareItem item) {
        int category = -1;
        if (AudioItem.class.isInstance(item)) {
            category = getAudioCategory((AudioItem) item);
        } else if (DocumentItem.class.isInstance(item)) {
            category = getFileCategory(item.path);
        }
        return category;
    }

    /**
     * Order decides the result: recording directories give 1, call-record directories 2,
     * chat-audio directories 3; after that the path segments give 4 for a ringtone, 2 for a
     * call-record name or folder, 1 when the file name matches a recording pattern, and 0
     * otherwise. A null item or empty path gives -1.
     */
    private int getAudioCategory(AudioItem audioItem) {
        int category = 1;

        if (audioItem == null || TextUtils.isEmpty(audioItem.path)) {
            return -1;
        }

        String lowerCasePath = audioItem.path.toLowerCase();

        String[] recordingDirs = PathCatalog.getRecordingDirs();
        if (recordingDirs != null && recordingDirs.length > 0) {
            for (String dir : recordingDirs) {
                if (lowerCasePath.contains(dir)) {
                    return category;
                }
            }
        }
        // found record
        String[] callRecDirs = PathCatalog.getCallRecordDirs();
        if (callRecDirs != null && callRecDirs.length > 0) {
            for (String dir : callRecDirs) {
                if (lowerCasePath.contains(dir)) {
                    return 2;
                }
            }
        }
        //found chat audio
        String[] chatAudioDirs = PathCatalog.getChatAudioDirs();
        if (chatAudioDirs != null && chatAudioDirs.length > 0) {
            for (String dir : chatAudioDirs) {
                if (lowerCasePath.contains(dir)) {
                    return 3;
                }
            }
        }

        //split
        String[] result = MediaPatterns.pathSplitter.split(lowerCasePath);
        if (isRingtone(result)) {
            category = 4;

        } else if (isKnownFolder(result)) {
            category = 2;

        } else if (!isDocumentName(result)) {
            category = 0;
        }

        return category;
    }

    /**
     * Walks the path segments from the file name back to the root and reports whether any marks
     * the file as a ringtone, notification or alarm sound.
     */
    private boolean isRingtone(String[] path) {
        if (path == null || path.length == 0) {
            return false;
        }

        // "ringtone", "notification" and "alarms" match in any checked segment. The exclusion list
        // and the length limit apply only to the plain "ring" test, because && binds tighter than
        // ||: "ring" counts in a folder, or in a file name shorter than 20 characters, unless it
        // sits inside words such as "spring" or "bring".
        for (int i = path.length - 1; i >= 0; i--) {
            String folder = path[i];
            if (TextUtils.isEmpty(folder)) {
                continue;
            }

            // A folder segment that looks like a file name with an extension is skipped entirely,
            // so even "ringtone.pack" as a folder does not match.
            if (i < path.length - 1 && hasExtension(folder)) {
                continue;

            } else if (folder.contains("ringtone") || folder.contains("notification")
                    || folder.contains("alarms") || folder.contains("ring")
                    && !folder.contains("bring") && !folder.contains("natring")
                    && !folder.contains("dering") && !folder.contains("recordering")
                    && !folder.contains("firing") && !folder.contains("bestring")
                    && !folder.contains("popring") && !folder.contains("ringa")
                    && !folder.contains("fingering") && !folder.contains("spring")
                    && !folder.contains("starring")
                    && (i < path.length - 1 || folder.length() < 20)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the text has a dot after its first character and does not start with a dot.
     * Example: "a.b" is true, ".nomedia" and "readme" are false.
     */
    private boolean hasExtension(String path) {
        boolean found = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (path.charAt(0) != '.' && path.indexOf('.', 1) >= 0) {
            found = true;
        }

        return found;
    }

    /**
     * Matches the file name, without its extension, against the three call-record name patterns
     * and the call-record folder pattern, then each folder segment against the folder pattern
     * alone. Patterns must match the whole segment.
     */
    private boolean isKnownFolder(String[] path) {
        if (path == null || path.length == 0) {
            return false;
        }

        String folder = path[path.length - 1];
        if (!TextUtils.isEmpty(folder)) {
            // A dot at position 0 is not treated as an extension separator, so a hidden name such
            // as ".rec" is compared whole.
            int pos = folder.lastIndexOf('.');
            if (pos > 0) {
                folder = folder.substring(0, pos);
            }

            if (!TextUtils.isEmpty(folder)) {
                if (MediaPatterns.callRecordNameFirst.matcher(folder).matches()
                        || MediaPatterns.callRecordNameSecond.matcher(folder).matches()) {
                    return true;
                }

                if (MediaPatterns.callRecordNameThird.matcher(folder).matches()
                        || MediaPatterns.callRecordFolder.matcher(folder).matches()) {
                    return true;
                }
            }
        }

        for (int i = path.length - 2; i >= 0; i--) {
            folder = path[i];
            if (!TextUtils.isEmpty(folder)) {
                if (MediaPatterns.callRecordFolder.matcher(folder).matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the file name, with its extension removed in the same way as isKnownFolder,
     * matches one of the nine recording name patterns in full; getAudioCategory then keeps
     * category 1 for that file.
     */
    private boolean isDocumentName(String[] path) {
        boolean found = false;
        if (path == null || path.length == 0) {
            return false;
        }

        String doc = path[path.length - 1];
        if (!TextUtils.isEmpty(doc)) {
            int pos = doc.lastIndexOf('.');
            if (pos > 0) {
                doc = doc.substring(0, pos);
            }

            if (!TextUtils.isEmpty(doc)) {
                if (MediaPatterns.recordingNameFirst.matcher(doc).matches()
                        || MediaPatterns.recordingNameSecond.matcher(doc).matches()
                        || MediaPatterns.recordingNameThird.matcher(doc).matches()
                        || MediaPatterns.recordingNameFourth.matcher(doc).matches()
                        || MediaPatterns.recordingNameFifth.matcher(doc).matches()
                        || MediaPatterns.recordingNameSixth.matcher(doc).matches()
                        || MediaPatterns.recordingNameSeventh.matcher(doc).matches()
                        || MediaPatterns.recordingNameEighth.matcher(doc).matches()
                        || MediaPatterns.recordingNameNinth.matcher(doc).matches()) {
                    found = true;
                    return found;
                }
            }
        }

        return found;
    }

    /**
     * Methods for notification
     */
    static void notifyLoaded(ListenerSet listeners, List listFileGroup) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Copies the listeners under the set's lock and calls them outside it, so a callback can
        // add or remove listeners without a concurrent change to the set being iterated and
        // without holding the lock.
        ListenerSet newListeners = new ListenerSet();
        synchronized (listeners) {
            newListeners.addAll(listeners);
        }

        for (Iterator l = newListeners.iterator(); l != null && l.hasNext(); ) {
            LoadListener callback = (LoadListener) l.next();
            if (callback != null) {
                // Every loader receives the same list object, and the second argument is always
                // true.
                callback.onLoaded(listFileGroup, true);
            }
        }
    }

    /**
     * Calls onProgress with the count on a snapshot of the listeners, taken the same way as in
     * notifyLoaded; an empty or null set returns at once.
     */
    static void notifyProgress(ListenerSet listeners, int count) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        ListenerSet newListeners = new ListenerSet();
        synchronized (listeners) {
            newListeners.addAll(listeners);
        }

        for (Iterator l = newListeners.iterator(); l != null && l.hasNext(); ) {
            ProgressListener callback = (ProgressListener) l.next();
            if (callback != null) {
                callback.onProgress(count);
            }
        }
    }

    /**
     * Total of the count fields of the given groups; null entries are skipped and a null or empty
     * list gives 0.
     */
    public static int sumCounts(List children) {
        int count = 0;
        if (children != null && !children.isEmpty()) {
            for (Object obj : children) {
                FileGroup child = (FileGroup) obj;
                if (child != null) {
                    count += child.count;
                }
            }
        }

        return count;
    }

    /**
     * Position of the first element equal to obj, or the list size when it is absent, which places
     * unknown entries after all known ones. Example: [3, 1] gives 1 for 1 and 2 for 4.
     */
    private static int indexOfItem(ArrayList folderIndex, Object obj) {
        for (int i = 0, size = folderIndex.size(); i < size; i++) {
            if (folderIndex.get(i).equals(obj)) {
                return i;
            }
        }
        return folderIndex.size();
    }

}
