package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.cache.MediaScanner;

import com.norrevel.prefs.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Input made for the try (files, MediaStore rows) and the steps a person takes through screens. */
public final class TryInput {

    /** The "media" provider: answers each query from its rows and opens the file a row names. */
    public static class Media extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows(uri.getPath())) {
                // The one filter the app's lookups by id use; other selections are not applied.
                if (selection != null && selection.startsWith("_id=")
                        && !selection.equals("_id=" + row.get(MediaStore.MediaColumns._ID))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            String table = uri.getPath().substring(0, uri.getPath().lastIndexOf('/'));
            for (Map<String, Object> row : rows(table)) {
                if (String.valueOf(row.get(MediaStore.MediaColumns._ID)).equals(uri.getLastPathSegment())) {
                    return ParcelFileDescriptor.open(new File((String) row.get(MediaStore.MediaColumns.DATA)),
                            ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static List<Map<String, Object>> rows(String table) {
        if (!Media.ROWS.containsKey(table)) {
            Media.ROWS.put(table, new ArrayList<Map<String, Object>>());
        }
        return Media.ROWS.get(table);
    }

    /** A fresh install: the settings and the catalogue the last run's process held are dropped. */
    static void register() throws Exception {
        for (Class<?> type : new Class<?>[] {SnapShareSettings.class, MediaScanner.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.ROWS.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        return file;
    }

    /** A MediaStore row of column/value pairs; _ID and DATA come first. */
    static File row(Uri table, long id, File file, Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, id);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        rows(table.getPath()).add(row);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until done holds, for up to 10 s while background threads work. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The screen the last one started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextShown(from, type).get();
    }

    static <T extends Activity> ActivityController<T> nextShown(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    /** A screen created and shown; close() ends it after the test. */
    static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SHOWN.add(screen);
        return screen;
    }

    /** Screens left open would still get the app's callbacks in the next test. */
    static void close() {
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            try {
                SHOWN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended by the app itself
            }
        }
        SHOWN.clear();
        try {
            // The report collector keeps what these scans counted; the next test starts without it.
            Class<?> collector = Class.forName("com.norrevel.report.share.ShareStatCollector");
            Field instance = collector.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            java.lang.reflect.Constructor<?> fresh = collector.getDeclaredConstructor();
            fresh.setAccessible(true);
            instance.set(null, fresh.newInstance());
            SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setFileScanReporterTime(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts under a view that say something, in layout order. */
    public static List<String> shown(View view) {
        List<String> out = texts(view);
        out.removeAll(Collections.singleton(""));
        return out;
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps what shows this text (or carries it as a tag), as a finger on the screen would. */
    public static void tap(View root, String shown) {
        View view = find(root, shown);
        assertNotNull("nothing shows " + shown, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View find(View view, String shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (shown.equals(view.getTag())
                || view instanceof TextView && shown.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TryInput() {
    }
}
