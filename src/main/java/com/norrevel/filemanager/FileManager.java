/*
 * Exposes one shared instance that turns MediaStore and PackageManager queries into item lists:
 * images, albums, audio, video and user-installed apps. It also keeps the selection the user
 * builds from those items. Each media query maps cursor rows to items, catches SQLiteException and
 * closes the cursor in finally, so a failed query gives an empty or partial list rather than an
 * exception. Image queries run a second thumbnail query that fills each item's thumbnail path. App
 * icons, labels and sizes are cached by package name for as long as the instance lives, and icon
 * lookups fall back to bitmaps decoded when the instance is built.
 */
package com.norrevel.filemanager;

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
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.IconCache;
import com.norrevel.ListUtils;
import com.norrevel.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileManager {
    public static final String TAG = FileManager.class.getSimpleName();
    private static FileManager instance;
    /**
     * Set once when the singleton is built and used for every content query, resource lookup and
     * PackageManager call in this class.
     */
    private Context context = BeeApplication.c;
    private PackageManager packageManager;

    private IconCache iconCache;
    /**
     * Maps package name to the label string; it is filled on first lookup and never cleared.
     */
    private Map labelCache;
    /**
     * Maps package name to the formatted APK size; an empty cached string counts as missing and is
     * computed again.
     */
    private Map sizeCache;

    /**
     * Shared selection across all screens using this singleton; getSelected hands out this same
     * list, not a copy.
     */
    private List selectedItems;

    /**
     * Stays null when the platform default activity icon is not a BitmapDrawable.
     */
    private Bitmap defaultIcon;
    /**
     * Returned for archives that cannot be parsed and for apps whose icon equals the platform
     * default.
     */
    private Bitmap archiveIcon;

    private FileManager() {
        packageManager = context.getPackageManager();
        iconCache = new IconCache();
        labelCache = new HashMap();
        sizeCache = new HashMap();
        selectedItems = new ArrayList();

        Drawable appIcon = packageManager.getDefaultActivityIcon();

        if (BitmapDrawable.class.isInstance(appIcon)) {
            defaultIcon = ((BitmapDrawable) appIcon).getBitmap();
        }

        archiveIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.qt_file_archive);
    }

    /**
     * Lazily builds the instance under the class lock, so two threads calling this at the same
     * time still share one set of caches and one selection list.
     */
    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }

        return instance;
    }

    /**
     * A non-null bucketId limits results to that album; null matches every image whose _data path
     * starts with the public DCIM directory, ignoring case. Rows come newest first because of the
     * "date_added desc" sort. If a SQLiteException is thrown partway through, the list holds only
     * the rows read before it.
     */
    public List getImages(Long bucketId) {
        String selection;
        if (bucketId != null) {
            selection = "bucket_id" + "=" + bucketId.toString();
            Logger.log("selection = " + selection);
        } else {
            selection = "_data" + " like '" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "%' COLLATE NOCASE";
            Logger.log("getImagesByAlbumId, return all images in the phone");
        }
        List images = new ArrayList();

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "_data", "date_added", "bucket_id"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(external, projection, selection, null, "date_added desc");
            if (cursor != null) {
                Logger.log(TAG, "getImages, count = " + cursor.getCount());

                int idColumnIndex = cursor.getColumnIndex("_id");
                int dataColumnIndex = cursor.getColumnIndex("_data");
                int dateColumnIndex = cursor.getColumnIndex("date_added");
                int albumColumnIndex = cursor.getColumnIndex("bucket_id");

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long id = cursor.getLong(idColumnIndex);
                        long date = cursor.getLong(dateColumnIndex);
                        long albumId = cursor.getLong(albumColumnIndex);
                        String filePath = cursor.getString(dataColumnIndex);
                        // The display name is the last path segment, so
                        // "/storage/DCIM/Camera/a.jpg" gives "a.jpg".
                        String displayName = new File(filePath).getName();


                        images.add(new ImageItem(id, date, albumId, displayName, filePath));

                        cursor.moveToNext();
                    }

                    // Thumbnails are only looked up when at least one image was found, which
                    // avoids a second query for empty albums.
                    if (!ListUtils.isEmpty(images)) {
                        loadThumbnails(images);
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

        return images;
    }

    public List getAllImages() {
        return getImages(null);
    }

    /**
     * Reads the whole thumbnail table with no selection, indexes it by image_id, then gives each
     * image the path found for its id. LongSparseArray.get returns null for a missing key, so an
     * image without a thumbnail row gets a null thumbnailPath. If the thumbnail cursor is empty,
     * the images are left unchanged.
     */
    private void loadThumbnails(List listImageInfo) {
        String[] projection = new String[]{"image_id", "_data"};
        Uri external = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(external, projection, null, null, null);

            if (cursor != null) {
                Logger.log(TAG, "getThumbnail, count = " + cursor.getCount());

                if (cursor.moveToFirst()) {
                    LongSparseArray map = new LongSparseArray(listImageInfo.size());
                    int imageColumn = cursor.getColumnIndex("image_id");
                    int dataColumn = cursor.getColumnIndex("_data");

                    while (!cursor.isAfterLast()) {
                        Long origin = Long.valueOf(cursor.getLong(imageColumn));
                        String data = cursor.getString(dataColumn);
                        map.b(origin.longValue(), data);
                        cursor.moveToNext();
                    }

                    Iterator iterator = listImageInfo.iterator();

                    while (iterator.hasNext()) {
                        ImageItem image = (ImageItem) iterator.next();
                        image.thumbnailPath = (String) map.get(image.id);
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
    }

    /**
     * Groups all external images by bucket_id into one AlbumItem per bucket. The first row seen
     * for a bucket supplies its name and path, and each later row with the same bucket id only
     * adds one to count. For example, three rows in bucket 7 give one album with count 3.
     */
    public List getAlbums() {
        LongSparseArray albums = new LongSparseArray();
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"bucket_id", "bucket_display_name", "_data"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(external, projection, null, null, null);
            if (cursor != null) {
                Logger.log(TAG, "getAlbums, count = " + cursor.getCount());

                int dataCol = cursor.getColumnIndex("_data");
                int bucketIdCol = cursor.getColumnIndex("bucket_id");
                int titleCol = cursor.getColumnIndex("bucket_display_name");
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long bucketId = cursor.getLong(bucketIdCol);
                        String bkName = cursor.getString(titleCol);
                        if (albums.get(bucketId) != null) {
                            ((AlbumItem) albums.get(bucketId)).count++;
                        } else {
                            AlbumItem abuum = new AlbumItem();
                            abuum.path = cursor.getString(dataCol);
                            abuum.id = bucketId;
                            abuum.name = bkName;
                            abuum.count = 1;

                            albums.b(bucketId, abuum);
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

        // valueAt walks the array by index, which for LongSparseArray is ascending key order, so
        // albums come out sorted by bucket id rather than by name.
        List albumList = new ArrayList();
        for (int i = 0; i < albums.size(); i++) {
            albumList.add((AlbumItem) albums.valueAt(i));
        }

        return albumList;
    }

    public void scanMedia(ScanCallback callback) {
        Logger.log(TAG, "startMediaScanner");
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getPath()}, new String[]{"*/*"}, new ScanCompletedListener(this, callback));
    }

    /**
     * Unlike getImages, there is no selection and no sort order, so rows arrive in the provider's
     * default order. The display name is taken from the _display_name column rather than derived
     * from the path.
     */
    public List getAudios() {
        List audios = new ArrayList();
        Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "date_added", "_display_name", "album_id", "_data"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(external, projection, null, null, null);
            if (cursor != null) {
                Logger.log(TAG, "getAudio, count = " + cursor.getCount());

                int idColumnIndex = cursor.getColumnIndex("_id");
                int dataColumnIndex = cursor.getColumnIndex("_data");
                int dateColumnIndex = cursor.getColumnIndex("date_added");
                int nameColumnIndex = cursor.getColumnIndex("_display_name");
                int albumIdColumnIndex = cursor.getColumnIndex("album_id");

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long id = cursor.getLong(idColumnIndex);
                        long date = cursor.getLong(dateColumnIndex);
                        long albumId = cursor.getLong(albumIdColumnIndex);
                        String filePath = cursor.getString(dataColumnIndex);
                        String displayName = cursor.getString(nameColumnIndex);

                        audios.add(new AudioItem(id, date, albumId, displayName, filePath));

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

        return audios;
    }

    /**
     * Logs the cursor's column names before reading rows. The mini_thumb_data value becomes the
     * item's thumbnail path as stored and may be null.
     */
    public List getVideos() {
        List videos = new ArrayList();
        Uri external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "date_added", "_display_name", "_data", "mini_thumb_data"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(external, projection, null, null, null);

            if (cursor != null) {
                Logger.log(TAG, "getVideo, count = " + cursor.getCount());

                int idColumnIndex = cursor.getColumnIndex("_id");
                int dataColumnIndex = cursor.getColumnIndex("_data");
                int dateColumnIndex = cursor.getColumnIndex("date_added");
                int nameColumnIndex = cursor.getColumnIndex("_display_name");
                int thumbColumnIndex = cursor.getColumnIndex("mini_thumb_data");

                for (String col : cursor.getColumnNames()) {
                    Logger.log(TAG, col);
                }

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long id = cursor.getLong(idColumnIndex);
                        long date = cursor.getLong(dateColumnIndex);
                        String displayName = cursor.getString(nameColumnIndex);
                        String filePath = cursor.getString(dataColumnIndex);
                        String path = cursor.getString(thumbColumnIndex);
                        videos.add(new VideoItem(id, date, displayName, filePath, path));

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

        return videos;
    }

    /**
     * The inner do-while moves the iterator forward past entries flagged FLAG_SYSTEM. The outer
     * loop never ends by itself; it returns only once the iterator runs out, after each non-system
     * app has been wrapped in an AppItem.
     */
    public List getApks() {
        List packageInfoList = new ArrayList();
        List apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        Logger.log(TAG, "getApks, apps.size = " + apps.size());

        Iterator iterator = apps.iterator();

        // Only user-installed applications, system ones are skipped
        while (true) {
            ApplicationInfo appInfo;
            do {
                if (!iterator.hasNext()) {
                    return packageInfoList;
                }

                appInfo = (ApplicationInfo) iterator.next();
            } while ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

            packageInfoList.add(new AppItem(appInfo));
        }
    }

    /**
     * A cached bitmap is returned at once. Otherwise, if the icon is a BitmapDrawable whose bitmap
     * differs from the default activity icon, that bitmap is cached and returned. When it equals
     * the default icon, archiveIcon is returned instead and nothing is cached, so the lookup
     * repeats on every call. An icon that is not a BitmapDrawable gives null.
     */
    public Bitmap getAppIcon(ApplicationInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        } else {
            Bitmap bitmap = (Bitmap) iconCache.get(appInfo.packageName);
            if (bitmap == null) {
                Drawable appIcon = packageManager.getApplicationIcon(appInfo);
                if (BitmapDrawable.class.isInstance(appIcon)) {
                    bitmap = ((BitmapDrawable) appIcon).getBitmap();
                    if (bitmap != null) {
                        if (!bitmap.sameAs(defaultIcon)) {
                            iconCache.put(appInfo.packageName, bitmap);
                        } else {
                            bitmap = archiveIcon;
                        }
                    }
                }
            }

            return bitmap;
        }
    }

    /**
     * The label is computed once per package name; later calls reuse it even if the app's label
     * changes.
     */
    public String getAppLabel(ApplicationInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        } else {
            String label = (String) labelCache.get(appInfo.packageName);
            if (label == null) {
                label = packageManager.getApplicationLabel(appInfo).toString();
                labelCache.put(appInfo.packageName, label);
            }

            return label;
        }
    }

    /**
     * The size comes from the length of the file at sourceDir. File.length() returns 0 for a
     * missing file, which formats as 0 through the byte string and is then cached.
     */
    public String getAppSize(ApplicationInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        } else {
            String size = (String) sizeCache.get(appInfo.packageName);
            if (TextUtils.isEmpty(size)) {
                File file = new File(appInfo.sourceDir);
                size = formatSize(file.length());
                sizeCache.put(appInfo.packageName, size);
            }

            return size;
        }
    }

    /**
     * Each threshold is compared as a float and the value is divided by the unit below it. For
     * example, 1024 stays in bytes; 1536 passes 1.5 to the KB string; 5,000,000 passes about 4.77
     * to the MB string. The last threshold is 1024 cubed written as a float.
     */
    public String formatSize(long size) {
        return size <= 1024.0F ? context.getString(R.string.unit_B, new Object[]{Long.valueOf(size)}) : (size <= 1048576.0F ? context.getString(R.string.unit_KB, new Object[]{Float.valueOf(size / 1024.0F)}) : (size <= 1.07374182E9F ? context.getString(R.string.unit_MB, new Object[]{Float.valueOf(size / 1048576.0F)}) : context.getString(R.string.unit_GB, new Object[]{Float.valueOf(size / 1.07374182E9F)})));
    }

    /**
     * The live internal list is returned, so changes made by callers or by add/remove are seen on
     * both sides.
     */
    public List getSelected() {
        return selectedItems;
    }

    public void clearSelected() {
        selectedItems.clear();
    }

    /**
     * A null item is ignored. For an image, the loop checks every selected entry without stopping
     * early. Entries with an empty path never count as a match, so two images with empty paths can
     * both be added.
     */
    public void addSelected(FileItem item) {
        if (item != null) {
            // Images are matched by path, other items by equality
            if (ImageItem.class.isInstance(item)) {
                ImageItem e = (ImageItem) item;
                boolean contained = false;
                Iterator iterator = selectedItems.iterator();

                while (iterator.hasNext()) {
                    FileItem attachmentBean = (FileItem) iterator.next();
                    if (!TextUtils.isEmpty(attachmentBean.path) && attachmentBean.path.equalsIgnoreCase(e.path)) {
                        contained = true;
                    }
                }

                if (!contained) {
                    selectedItems.add(item);
                }
            } else if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }

        }
    }

    /**
     * Removes every entry whose path matches ignoring case, not just the first one.
     * Iterator.remove is used so the list can be changed during the walk without a
     * ConcurrentModificationException. Entries with an empty path are never removed here.
     */
    public void removeSelected(FileItem item) {
        Iterator it = selectedItems.iterator();

        while (it.hasNext()) {
            FileItem attachmentBean = (FileItem) it.next();
            if (!TextUtils.isEmpty(attachmentBean.path) && attachmentBean.path.equalsIgnoreCase(item.path)) {
                it.remove();
            }
        }

    }

    public int getSelectedCount() {
        return selectedItems == null ? 0 : selectedItems.size();
    }

    /**
     * The do-while keeps reading until an entry has a non-empty path equal to item.path ignoring
     * case; it returns false once the iterator runs out.
     */
    public boolean isSelected(FileItem item) {
        Iterator i = selectedItems.iterator();

        FileItem select;
        do {
            if (!i.hasNext()) {
                return false;
            }

            select = (FileItem) i.next();
        } while (TextUtils.isEmpty(select.path) || !select.path.equalsIgnoreCase(item.path));

        return true;
    }

    /**
     * An empty path throws. Spaces are removed and the rest is URL-encoded before the extension is
     * taken, so characters MimeTypeMap would reject become %XX escapes. For example, "/sdcard/My
     * Song.mp3" becomes "/sdcard/MySong.mp3", which gives extension "mp3". The result is null when
     * no MIME type is known for the extension.
     */
    public String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException();
        } else {
            String mimeType = null;
            path = path.replace(" ", "");

            try {
                String e = URLEncoder.encode(path, "UTF-8");
                String extension = MimeTypeMap.getFileExtensionFromUrl(e);
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            } catch (UnsupportedEncodingException unsupportedencodingexception) {
                unsupportedencodingexception.printStackTrace();
            }

            return mimeType;
        }
    }

    /**
     * Parses a package file that need not be installed. sourceDir and publicSourceDir are pointed
     * at the file so the package manager loads the icon from it. The icon cache is checked by the
     * parsed package name first, so an installed app with the same package name that was already
     * cached supplies its icon. A file that cannot be parsed gets archiveIcon.
     */
    public Bitmap getArchiveIcon(String archivePath) {
        PackageInfo packageInfo = BeeApplication.c.getPackageManager().getPackageArchiveInfo(archivePath, 0);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            packageInfo.applicationInfo.sourceDir = archivePath;
            packageInfo.applicationInfo.publicSourceDir = archivePath;
            String packageName = packageInfo.packageName;
            Bitmap bitmap = (Bitmap) iconCache.get(packageName);
            if (bitmap == null) {
                bitmap = getAppIcon(packageInfo.applicationInfo);
            }

            return bitmap;
        } else {
            return archiveIcon;
        }
    }
}
