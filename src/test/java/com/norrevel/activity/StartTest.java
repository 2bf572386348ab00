package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norrevel.activity.TryInput.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.fragment.SimpleDialogFragment;
import com.alterel.snapshare.cache.MediaScanner;
import com.norrevel.prefs.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's start: welcome pages, the profile, the main screen, the second start, a share in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        TryInput.register();
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void firstStartWelcomesThenSavesTheProfileThenShowsTheMediaCounts() throws Exception {
        File camera = new File(storage, "DCIM/Camera");
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, touch(camera, "a.jpg"), MediaStore.Images.Media.BUCKET_ID, 1L);
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, touch(new File(storage, "Pictures/Trip"), "b.jpg"),
                MediaStore.Images.Media.BUCKET_ID, 2L);
        row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, touch(new File(storage, "Music"), "song.mp3"),
                MediaStore.Audio.Media.ALBUM_ID, 1L, MediaStore.Audio.Media.ARTIST, "someone");
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4, touch(camera, "clip.mp4"));
        row(MediaStore.Files.getContentUri("external"), 5, touch(new File(storage, "Documents"), "notes.pdf"));
        row(MediaStore.Files.getContentUri("external"), 6, touch(new File(storage, "Download"), "pack.zip"));

        SplashActivity splash = show(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewPager pager = (ViewPager) splash.findViewById(R.id.welcome_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        splash.pageViews[1].findViewById(R.id.welcome_btn).performClick();

        MyInfoActivity info = next(splash, MyInfoActivity.class);
        ((EditText) info.findViewById(R.id.user_name)).setText("Ada");
        info.findViewById(R.id.icon_container_3).performClick();
        info.findViewById(R.id.setting_btn_save).performClick();
        assertTrue(info.isFinishing());
        assertEquals("Ada", SnapShareSettings.getInstance().getMyName());
        assertEquals(2, SnapShareSettings.getInstance().getIconId());

        MainActivity main = next(info, MainActivity.class);
        main.findViewById(R.id.left_btn).performClick();
        final RecyclerView tiles = (RecyclerView) main.findViewById(R.id.fast_entry);
        final List<String> expected = Arrays.asList("Videos", "1", "Images", "2", "Apps", "1", "Music", "1");
        waitFor(() -> texts(tiles).subList(0, 8).equals(expected));
        assertEquals(expected, texts(tiles).subList(0, 8));
        assertTrue(texts(main.findViewById(R.id.bottom_tab)).containsAll(Arrays.asList("Transfer", "Me")));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Ada"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void secondStartGoesToMainWhereMeOpensTheProfileAndAnAlbumPhotoBecomesTheAvatar() throws Exception {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        // The search screen's tip was dismissed in the first session: back now asks to be pressed twice.
        show(SearchActivity.class, null).get().findViewById(R.id.frame).performClick();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7, touch(new File(storage, "DCIM/Camera"), "me.jpg"));

        SplashActivity splash = show(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        main.findViewById(R.id.user).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        main.myInfoFragment.getView().findViewById(R.id.icon).performClick();
        MyInfoActivity info = next(main, MyInfoActivity.class);
        info.findViewById(R.id.icon_container_6).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.choose_from_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        info.findViewById(R.id.setting_btn_save).performClick();

        File avatar = new File(SnapShareSettings.getInstance().getCustomIcon());
        assertTrue(avatar.getPath(), avatar.length() > 0);
        assertEquals(100, SnapShareSettings.getInstance().getIconId());
        assertNull(shadowOf(info).getNextStartedActivity());

        main.onBackPressed();
        idle();
        assertEquals(app.getString(R.string.search_leave_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSendOfTwoFilesBecomesTheSelectionAndOpensTheSearch() throws Exception {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        File photo = row(MediaStore.Files.getContentUri("external"), 8, touch(new File(storage, "DCIM/Camera"), "sea.jpg"));
        File doc = touch(new File(storage, "Documents"), "plan.txt");
        ArrayList<Uri> streams = new ArrayList<>(Arrays.asList(
                Uri.parse("content://media/external/images/media/8"), Uri.fromFile(doc)));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);

        SplashActivity splash = show(SplashActivity.class, send).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent search = shadowOf(splash).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (Object item : MediaScanner.getInstance().getSelectedItems()) {
            paths.add(((ShareItem) item).path);
        }
        assertEquals(Arrays.asList(photo.getPath(), doc.getPath()), paths);
    }

    @Test
    public void anEmptyNicknameCannotBeSavedFirstAndKeepsTheOldNameLater() {
        MyInfoActivity first = show(MyInfoActivity.class,
                new Intent().putExtra("from", 1)).get();
        EditText name = (EditText) first.findViewById(R.id.user_name);
        View save = first.findViewById(R.id.setting_btn_save);
        assertEquals("robolectric", name.getText().toString());
        assertTrue(save.isEnabled());
        name.setText("");
        assertFalse(save.isEnabled());

        SnapShareSettings.getInstance().setMyName("Ada");
        MyInfoActivity later = show(MyInfoActivity.class,
                new Intent().putExtra("from", 5)).get();
        ((EditText) later.findViewById(R.id.user_name)).setText("");
        later.findViewById(R.id.setting_btn_save).performClick();
        assertEquals("Ada", SnapShareSettings.getInstance().getMyName());
    }

    @Test
    public void withPlayAndATransferDoneBackTwiceAsksForARatingOnceThenLeaves() {
        SnapShareSettings settings = SnapShareSettings.getInstance();
        settings.incrementTutorialShown();
        settings.addTransferFileCount(1);
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);

        MainActivity main = show(MainActivity.class, null).get();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        DialogFragment rating = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(SimpleDialogFragment.TAG);
        assertFalse(main.isFinishing());
        rating.getDialog().findViewById(R.id.neg_btn).performClick();
        assertTrue(main.isFinishing());
        assertEquals(1, settings.getRatingDialogCount());

        MainActivity later = show(MainActivity.class, null).get();
        later.onBackPressed();
        later.onBackPressed();
        idle();
        assertTrue(later.isFinishing());
        assertNull(later.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG));
        assertEquals(2, settings.getRatingDialogCount());
    }

    @Test
    public void theMainScreenKeepsItsTabsWhenRecreatedAlsoWithTheFindPageTurnedOnOrOff() {
        ActivityController<MainActivity> screen = show(MainActivity.class, new Intent().putExtra("fragment_index", 2));
        screen.recreate();
        assertNotNull(screen.get().momentFragment);
        assertNotNull(screen.get().myInfoFragment);
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance(app).setShowFindPage(true);
        screen.recreate();
        assertNotNull(screen.get().findFragment);
        assertNotNull(screen.get().momentFragment);
        SettingsStore.getInstance(app).setShowFindPage(false);
        screen.recreate();
        assertNull(screen.get().findFragment);
        assertNotNull(screen.get().myInfoFragment);
    }

    @Test
    public void aShareOfNothingUsableOpensTheMainScreenAndKeepsTheSelection() throws Exception {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        File kept = touch(new File(storage, "Documents"), "kept.txt");
        MediaScanner.getInstance().addSelected(new DocumentItem(1, 0, kept.getName(), kept.getPath(), null));
        File own = touch(RuntimeEnvironment.getApplication().getFilesDir(), "secret.db");
        Intent[] shares = {
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own)),
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(storage, "gone.jpg"))),
            new Intent(Intent.ACTION_SEND),
        };
        for (Intent share : shares) {
            SplashActivity splash = show(SplashActivity.class, share).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, MediaScanner.getInstance().getSelectedCount());
        }
    }
}
