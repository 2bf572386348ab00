package com.norrevel.activity;

import static com.norrevel.activity.TryInput.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.cache.PathCatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Picking files to send, as a new user would, from the main screen's send and quick-entry tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class PickTest {

    private File storage;
    private FileManagerActivity picker;

    @Before
    public void setUp() throws Exception {
        register();
        storage = Environment.getExternalStorageDirectory();
        SnapShareSettings.getInstance().setUserFirstIn(false);
        File camera = new File(storage, "DCIM/Camera");
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4, touch(camera, "clip.mp4"));
        touch(new File(storage, "Stuff"), "plain.txt");
        touch(new File(storage, "Stuff"), ".hidden");
    }

    private List<String> page() {
        return shown(picker.currentFragment.getView());
    }

    private String selected() {
        return ((TextView) picker.findViewById(R.id.selected_btn)).getText().toString();
    }

    private void tab(String title) throws Exception {
        tap(picker.findViewById(R.id.tab), title);
        waitFor(() -> page().size() > 1);
    }

    private void open(final String shown, final String then) throws Exception {
        tap(picker.currentFragment.getView(), shown);
        waitFor(() -> page().contains(then));
    }

    private void browseStuff() throws Exception {
        tab("Files");
        open("Phone storage", "Stuff");
        open("Stuff", "plain.txt");
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void fromTheSendTileEachTabListsTheMediaAndTheSelectionGoesOnToTheSearch() throws Exception {
        File camera = new File(storage, "DCIM/Camera");
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, touch(camera, "a.jpg"), MediaStore.Images.Media.BUCKET_ID, 1L);
        File trip = new File(storage, "Pictures/Trip");
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, touch(trip, "b.jpg"), MediaStore.Images.Media.BUCKET_ID, 2L);
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3, touch(trip, "c.jpg"), MediaStore.Images.Media.BUCKET_ID, 2L);
        row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 5, touch(new File(storage, "Music"), "song.mp3"),
                MediaStore.Audio.Media.ALBUM_ID, 1L, MediaStore.Audio.Media.ARTIST, "someone");
        row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 6,
                touch(new File(storage, PathCatalog.getRecordingDirs()[0]), "memo.amr"),
                MediaStore.Audio.Media.ALBUM_ID, 2L, MediaStore.Audio.Media.ARTIST, "me");
        row(MediaStore.Files.getContentUri("external"), 7, touch(new File(storage, "Documents"), "notes.docx"));
        row(MediaStore.Files.getContentUri("external"), 8, touch(new File(storage, "Download"), "pack.zip"));
        row(MediaStore.Files.getContentUri("external"), 9, touch(new File(storage, "Books"), "tale.epub"));
        File apk = touch(new File(storage, "Download"), "update.apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        row(MediaStore.Files.getContentUri("external"), 10, apk);
        Application app = RuntimeEnvironment.getApplication();
        // An older build of this app is installed; the APK in Download is its update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        PackageInfo maps = new PackageInfo();
        maps.packageName = "org.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.sourceDir = touch(new File(storage, "apps"), "maps.apk").getPath();
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(app.getPackageManager()).installPackage(maps);

        MainActivity main = show(MainActivity.class, null).get();
        main.findViewById(R.id.mask_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<FileManagerActivity> shown = nextShown(main, FileManagerActivity.class);
        picker = shown.get();
        waitFor(() -> page().contains("Installation packages (1)"));
        assertEquals("Selected (0)", selected());

        assertEquals(Arrays.asList("Apps (2)", "Maps", "SnapShare", "Installation packages (1)", "SnapShare"),
                withoutSizes(page()));
        open("Maps", "Maps");
        assertEquals("Selected (1)", selected());

        tab("Images");
        assertEquals(Arrays.asList("Camera (1)", "Trip (2)"), page());
        tap(picker.currentFragment.getView(), new File(trip, "c.jpg").getPath());
        assertEquals("Selected (2)", selected());

        tab("Music");
        assertEquals(Arrays.asList("Music (1)", "song.mp3", "Recordings (1)", "memo.amr"), withoutSizes(page()));
        open("memo.amr", "memo.amr");
        assertEquals("Selected (3)", selected());

        tab("Videos");
        assertEquals("clip.mp4", page().get(1));
        open("clip.mp4", "clip.mp4");
        assertEquals("Selected (4)", selected());
        open("clip.mp4", "clip.mp4");
        assertEquals("Selected (3)", selected());
        open("clip.mp4", "clip.mp4");
        assertEquals("Selected (4)", selected());

        tab("Files");
        assertEquals(Arrays.asList("1", "Documents", "1", "Archives", "1", "E-books"),
                page().subList(page().indexOf("Documents") - 1, page().indexOf("E-books") + 1));
        for (String[] category : new String[][] {{"Archives", "pack.zip"}, {"E-books", "tale.epub"}, {"Documents", "notes.docx"}}) {
            open(category[0], category[1]);
            back();
        }
        open("Documents", "notes.docx");
        open("notes.docx", "notes.docx");
        assertEquals("Selected (5)", selected());
        back();
        open("Phone storage", "Stuff");
        open("Stuff", "plain.txt");
        assertFalse(page().contains(".hidden"));

        shown.pause();
        picker.findViewById(R.id.selected_btn).performClick();
        SelectFileActivity review = next(picker, SelectFileActivity.class);
        View reviewed = review.findViewById(R.id.selected_list);
        assertEquals(Arrays.asList("Maps", "c.jpg", "memo.amr", "clip.mp4", "notes.docx"), withoutSizes(shown(reviewed)));
        assertEquals("Selected files (5)", review.getSupportActionBar().getTitle().toString());
        tapDelete((ListView) reviewed, "memo.amr");
        assertEquals(Arrays.asList("Maps", "c.jpg", "clip.mp4", "notes.docx"), withoutSizes(shown(reviewed)));
        review.onBackPressed();
        shown.resume();
        assertEquals("Selected (4)", selected());

        picker.findViewById(R.id.send_btn).performClick();
        Intent search = shadowOf(picker).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (Object item : MediaScanner.getInstance().getSelectedItems()) {
            names.add(new File(((ShareItem) item).path).getName());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("c.jpg", "clip.mp4", "maps.apk", "notes.docx"), names);
    }

    @Test
    public void fromAQuickEntryTileItsTabOpensHiddenFilesShowAsSetAndTheReviewClearsAll() throws Exception {
        SnapShareSettings.getInstance().setShowHiddenFiles(true);
        MainActivity main = show(MainActivity.class, null).get();
        main.findViewById(R.id.left_btn).performClick();
        idle();
        tap(main.findViewById(R.id.fast_entry), "Videos");
        picker = next(main, FileManagerActivity.class);
        waitFor(() -> page().contains("clip.mp4"));
        picker.findViewById(R.id.selected_btn).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        open("clip.mp4", "clip.mp4");

        browseStuff();
        assertTrue(page().contains(".hidden"));
        open("plain.txt", "plain.txt");
        assertEquals("Selected (2)", selected());

        picker.findViewById(R.id.selected_btn).performClick();
        SelectFileActivity review = next(picker, SelectFileActivity.class);
        shadowOf(review).clickMenuItem(R.id.clear);
        idle();
        assertEquals(0, ((ListView) review.findViewById(R.id.selected_list)).getAdapter().getCount());
        assertEquals("Selected files (0)", review.getSupportActionBar().getTitle().toString());
        assertEquals(0, MediaScanner.getInstance().getSelectedCount());
    }

    @Test
    public void anAlbumsImagePickerListsThatAlbumOnly() throws Exception {
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, touch(new File(storage, "DCIM/Camera"), "a.jpg"),
                MediaStore.Images.Media.BUCKET_ID, 1L);
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, touch(new File(storage, "Pictures/Trip"), "b.jpg"),
                MediaStore.Images.Media.BUCKET_ID, 2L);
        for (long album : new long[] {2, 0}) {
            ImageActivity images = show(ImageActivity.class, new Intent().putExtra("EXTRA_ALBUM_ID", album)).get();
            View list = images.findViewById(R.id.fragment_container);
            waitFor(() -> shown(list).contains("Trip (1)"));
            assertEquals(album == 2 ? Arrays.asList("Trip (1)") : Arrays.asList("Camera (1)", "Trip (1)"), shown(list));
        }
    }

    private void back() {
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void tapDelete(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shown(row).contains(name)) {
                row.findViewById(R.id.selected_delete).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    /** What a list shows, less the file sizes under each name. */
    private static List<String> withoutSizes(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String text : texts) {
            if (!text.matches("[0-9.]+ [KMG]?B")) {
                out.add(text);
            }
        }
        return out;
    }
}
