package com.alterel.snapshare.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.Base64Codec;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TryInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

/**
 * The sending phone of the screens' pair (PairTest starts it): its app is started once the host is
 * on the air, picks three files on the send tile, the search screen shows the host, a tap connects,
 * and the transfer screen sends them (the clip after the host's cancel and retry); its "get it"
 * card asks for the host's apps, refused once, then lists them and one is fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ScreensJoiner {

    @Test
    public void sendsThroughTheScreens() throws Exception {
        ShadowLog.stream = System.out;
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SnapShareSettings.getInstance().setMyName("Joiner");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("joiner-id".getBytes()));
        final File received = new File(Environment.getExternalStorageDirectory(), "received");
        SnapShareSettings.getInstance().setReceivePathDir(received.getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[] {"beach.png", "notes.txt", "clip.mp4"}) {
            Screens.write(new File(Environment.getExternalStorageDirectory(), name));
        }
        // the usual order: the host is on the air before this phone's app is started
        Screens.waitFor("the host on the air", 120, () -> new File("target/radio").list() != null
                && new File("target/radio").list().length > 0);
        Thread.sleep(45000);

        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Screens.next(MainActivity.class, 20).findViewById(R.id.mask_send).performClick();
        ActivityController<FileManagerActivity> picking = Robolectric.buildActivity(FileManagerActivity.class,
                Screens.started(FileManagerActivity.class, 20)).setup();
        FileManagerActivity picker = picking.get();
        View screen = picker.getWindow().getDecorView();
        TryInput.tap(picker.findViewById(R.id.tab), "Files");
        Screens.waitFor("the storage", 20, () -> TryInput.shown(screen).contains("Phone storage"));
        TryInput.tap(screen, "Phone storage");
        Screens.waitFor("the files", 20, () -> TryInput.shown(screen).contains("clip.mp4"));
        for (String name : new String[] {"beach.png", "notes.txt", "clip.mp4"}) {
            TryInput.tap(screen, name);
        }
        picker.findViewById(R.id.send_btn).performClick();
        picking.pause();
        final SearchActivity search = Screens.next(SearchActivity.class, 20);
        picking.stop();
        // a tap on the host connects; when it was shown from an older scan the connection fails,
        // the search goes on, and it is tapped again once a scan shows it
        final Intent[] started = new Intent[1];
        for (int tap = 1; started[0] == null; tap++) {
            assertTrue("tapped the host " + tap + " times", tap <= 3);
            final View[] slot = new View[1];
            Screens.waitFor("the host on the search screen", 90, () -> {
                for (int id : SearchActivity.resultIds) {
                    View view = search.findViewById(id);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    if (view.getVisibility() == View.VISIBLE && "Host".equals(name.getText().toString())
                            && view.hasOnClickListeners()) {
                        slot[0] = view;
                    }
                }
                return slot[0] != null;
            });
            ShadowToast.reset();
            slot[0].performClick();
            Screens.waitFor("the connection or its failure", 60, () -> search.getString(R.string.connecting_failed)
                    .equals(ShadowToast.getTextOfLatestToast()) || (started[0] = Screens.nextStarted(TransferActivity.class)) != null);
        }
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, started[0]).setup().get();
        final ListView list = (ListView) transfer.findViewById(R.id.list);
        Screens.waitFor("two files sent", 60, () -> Screens.shows(list, "beach.png 300.0 KB Sent")
                && Screens.shows(list, "notes.txt 1000 B Sent"));
        // the host cancels the clip before it comes, then asks for it again
        Screens.waitFor("the clip cancelled", 60, () -> Screens.shows(list, "clip.mp4 4.0 MB Retry"));
        Set<Integer> progress = Screens.progressUntil(list, "clip.mp4", "clip.mp4 4.0 MB Sent", 60);
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));

        Screens.waitFor("the host's apps offered", 30, () -> transfer.findViewById(R.id.getit_btn) != null);
        transfer.findViewById(R.id.getit_btn).performClick();
        Screens.waitFor("the host's refusal", 60, () -> Screens.shows(list, "Host refused to share apps"));
        transfer.findViewById(R.id.getit_btn).performClick();
        Dialog apps = Screens.dialog(null, R.id.getit_list, 60);
        ListView appList = (ListView) apps.findViewById(R.id.getit_list);
        View game = null;
        for (int i = 0; i < appList.getAdapter().getCount(); i++) {
            View row = appList.getAdapter().getView(i, null, appList);
            game = TryInput.texts(row).contains("Game") ? row : game;
        }
        game.findViewById(R.id.checkbox).performClick();
        apps.findViewById(R.id.getit_downbtn).performClick();
        Screens.waitFor("the game fetched", 60, () -> Screens.shows(list, "Host Game.apk 1000 B View"));
        assertArrayEquals(PairJoiner.content("game.apk"), Screens.bytes(Screens.saved(received, "Game.apk")));
    }
}
