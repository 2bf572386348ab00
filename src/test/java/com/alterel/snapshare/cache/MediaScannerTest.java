package com.alterel.snapshare.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.ShareItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The media catalogue on MediaStore rows, files and installed packages made for the try. */
@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /** A media provider that answers each query from the rows stored under its path. */
    public static class FakeMediaProvider extends ContentProvider {
        public static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Map<String, Object>> rows = ROWS.get(uri.getPath());
            if (rows != null) {
                for (Map<String, Object> row : rows) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context context;
    private MediaScanner scanner;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(context);
        FakeMediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Field instance = MediaScanner.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        scanner = MediaScanner.getInstance();
    }

    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        return file;
    }

    private static void addImage(long id, File file, long date, long bucket) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, date);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        if (!FakeMediaProvider.ROWS.containsKey(path)) {
            FakeMediaProvider.ROWS.put(path, new ArrayList<Map<String, Object>>());
        }
        FakeMediaProvider.ROWS.get(path).add(row);
    }

    @Test
    public void imagesAreGroupedByFolderWithTheCameraFirst() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        addImage(1, touch(pictures, "a.jpg"), 300, 7);
        addImage(2, touch(pictures, "b.jpg"), 200, 7);
        addImage(3, touch(camera, "c.jpg"), 100, 9);
        addImage(4, new File(pictures, "gone.jpg"), 50, 7);

        List groups = scanner.loadCategory(4, null);

        assertNotNull(groups);
        assertEquals(2, groups.size());
        FileGroup first = (FileGroup) groups.get(0);
        FileGroup second = (FileGroup) groups.get(1);
        assertEquals(1, first.count);
        assertEquals(2, second.count);
        assertEquals(1, scanner.getGroupChildren(first).size());
        assertEquals(2, scanner.getGroupChildren(second).size());
        assertTrue(((ShareItem) scanner.getGroupChildren(first).get(0)).path.endsWith("Camera/c.jpg"));
    }

    @Test
    public void aVideoNamedVidWithoutAnExtensionIsListed() throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Video.Media._ID, 1L);
        row.put(MediaStore.Video.Media.DATA, touch(new File(Environment.getExternalStorageDirectory(), "Movies"), "vid").getPath());
        row.put(MediaStore.Video.Media.DATE_ADDED, 100L);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row);
        FakeMediaProvider.ROWS.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath(), rows);

        List groups = scanner.loadCategory(3, null);

        assertNotNull(groups);
        assertEquals(1, groups.size());
        assertEquals(1, ((FileGroup) groups.get(0)).count);
    }

    @Test
    public void appsAreSplitIntoUserAndSystemGroups() {
        PackageInfo user = new PackageInfo();
        user.packageName = "org.example.notes";
        user.applicationInfo = new ApplicationInfo();
        user.applicationInfo.packageName = user.packageName;
        user.applicationInfo.sourceDir = "/data/app/notes.apk";
        PackageInfo system = new PackageInfo();
        system.packageName = "org.example.clock";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        system.applicationInfo.sourceDir = "/system/app/clock.apk";
        Shadows.shadowOf(context.getPackageManager()).installPackage(user);
        Shadows.shadowOf(context.getPackageManager()).installPackage(system);

        List groups = scanner.loadCategory(1, null);

        assertNotNull(groups);
        List<String> titles = new ArrayList<>();
        for (Object group : groups) {
            titles.add(((FileGroup) group).title);
        }
        assertTrue(titles.toString(), titles.get(0).startsWith("Apps ("));
        assertTrue(titles.toString(), titles.get(titles.size() - 1).startsWith("System apps (1)"));
    }

    @Test
    public void selectionHoldsEachItemOnce() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        addImage(5, touch(camera, "d.jpg"), 100, 9);
        List groups = scanner.loadCategory(4, null);
        ShareItem item = (ShareItem) scanner.getGroupChildren((FileGroup) groups.get(0)).get(0);

        scanner.addSelected(item);
        scanner.addSelected(item);
        assertTrue(scanner.isSelected(item));
        assertEquals(1, scanner.getSelectedCount());
        scanner.removeSelected(item);
        assertFalse(scanner.isSelected(item));
        assertEquals(0, scanner.getSelectedCount());
    }
}
