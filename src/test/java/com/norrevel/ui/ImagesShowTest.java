package com.norrevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.StandInRun;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MyInfoActivity;
import com.norrevel.activity.ProfileMomentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import com.alterel.snapshare.cache.MediaScannerTest.FakeMediaProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.function.Predicate;

/**
 * Images the screens show through the image loader (its own threads): a picked file's thumbnail,
 * an installed app's icon, the preset and photo avatars, and a head image served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesShowTest {

    private Application app;
    private StandInRun run;
    private HttpServer http;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(app);
        Field scanner = MediaScanner.class.getDeclaredField("sInstance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        run = new StandInRun(null);
    }

    @After
    public void tearDown() {
        run.close();
        if (http != null) {
            http.stop(0);
        }
    }

    private static byte[] png(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /**
     * The bitmap shown on the view other than the placeholder's (0: none), waited for up to 10 s
     * while the loader works on its threads; null if none came.
     */
    private Bitmap shownBitmap(ImageView view, int placeholder) throws InterruptedException {
        Bitmap loading = placeholder == 0 ? null : BitmapFactory.decodeResource(app.getResources(), placeholder);
        for (int i = 0; i < 200; i++) {
            idle();
            Drawable drawable = view.getDrawable();
            if (drawable instanceof TransitionDrawable) {
                drawable = ((TransitionDrawable) drawable).getDrawable(1);
            }
            Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            if (bitmap != null && (loading == null || !bitmap.sameAs(loading))) {
                return bitmap;
            }
        }
        return null;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The file picker opened on a tab; the first view that matches once the tab has loaded. */
    private static View pickerItem(int tab, Predicate<View> match) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent().putExtra("fragment_index", tab)).setup().get();
        for (int i = 0; i < 200; i++) {
            idle();
            View view = find(activity.getWindow().getDecorView(), match);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void aPhotoOnStorageShowsAsItsThumbnailInThePickersImageTab() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File photo = write(new File(dcim, "Camera/red.png"), png(Color.RED, 40));
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, 1L);
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, 100L);
        row.put(MediaStore.Images.Media.BUCKET_ID, 9L);
        FakeMediaProvider.ROWS.clear();
        FakeMediaProvider.ROWS.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), Collections.singletonList(row));
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);

        Bitmap thumb = shownBitmap((ImageView) pickerItem(2, v -> photo.getPath().equals(v.getTag())), R.drawable.pic_img_loading);

        assertNotNull(thumb);
        assertEquals(40, thumb.getWidth());
        assertEquals(Color.RED, centre(thumb));
    }

    @Test
    public void anInstalledAppShowsItsIconInThePickersAppTab() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = "/data/app/notes.apk";
        shadowOf(app.getPackageManager()).installPackage(notes);
        Bitmap green = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        shadowOf(app.getPackageManager()).setApplicationIcon(notes.packageName, new BitmapDrawable(app.getResources(), green));

        Bitmap icon = shownBitmap((ImageView) pickerItem(1, v -> notes.packageName.equals(v.getTag())), R.drawable.ico_apk_default);

        assertNotNull(icon);
        assertEquals(Color.GREEN, centre(icon));
    }

    @Test
    public void myInfoShowsThePresetAvatarAndThenAPickedPhotoOnceSaved() throws Exception {
        Bitmap preset = shownBitmap((ImageView) Robolectric.buildActivity(MyInfoActivity.class, new Intent())
                .setup().get().findViewById(R.id.icon), 0);
        int index = Integer.parseInt(SnapShareSettings.getInstance().getMyIcon());
        assertNotNull(preset);
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), ShareConfig.BUTTON_IDS[index])), centre(preset));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        File photo = write(new File(app.getCacheDir(), "picked.png"), png(Color.YELLOW, 60));
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.icon_container_6).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.choose_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.setting_btn_save).performClick();
        idle();

        assertTrue(new File(ShareConfig.CACHE_DIR, "head/myhead.jpg").isFile());
        Bitmap saved = shownBitmap((ImageView) Robolectric.buildActivity(MyInfoActivity.class, new Intent())
                .setup().get().findViewById(R.id.icon), 0);
        assertNotNull(saved);
        int yellow = centre(saved);
        assertTrue(Integer.toHexString(yellow), Color.red(yellow) > 240 && Color.green(yellow) > 240 && Color.blue(yellow) < 16);
    }

    @Test
    public void aUsersMomentsShowTheHeadImageServedOnThisMachine() throws Exception {
        final byte[] head = png(Color.BLUE, 20);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/head.png", exchange -> {
            exchange.sendResponseHeaders(200, head.length);
            exchange.getResponseBody().write(head);
            exchange.close();
        });
        http.start();
        Intent intent = new Intent().putExtra("user_open_id", "1000002").putExtra("username", "Ann")
                .putExtra("user_head_path", "http://127.0.0.1:" + http.getAddress().getPort() + "/head.png");

        Activity activity = Robolectric.buildActivity(ProfileMomentActivity.class, intent).setup().get();
        Bitmap shown = shownBitmap((ImageView) activity.findViewById(R.id.head_icon), R.drawable.ico_avater_default);

        assertNotNull(shown);
        assertEquals(20, shown.getWidth());
        assertEquals(Color.BLUE, centre(shown));
    }

    @Test
    public void aUserWhosePhotoIsNotOnThisPhoneShowsTheDefaultAvatar() throws Exception {
        Intent intent = new Intent().putExtra("user_open_id", "1000003").putExtra("username", "Bo")
                .putExtra("user_head_path", "1000003-head").putExtra("user_head_iconindex", 100);

        Activity activity = Robolectric.buildActivity(ProfileMomentActivity.class, intent).setup().get();
        Bitmap shown = shownBitmap((ImageView) activity.findViewById(R.id.head_icon), 0);

        assertNotNull(shown);
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.ico_avater_default)), centre(shown));
    }
}
