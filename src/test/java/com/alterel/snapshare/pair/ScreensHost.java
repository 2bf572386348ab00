package com.alterel.snapshare.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.Base64Codec;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.database.TransferHistoryManager;
import com.norrevel.database.TransferHistoryManager.BuddyHistoryInfo;
import com.norrevel.service.BgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The receiving phone of the screens' pair (PairTest starts it): from the app's start it taps
 * receive on the main screen; once the joiner is in, the transfer screen shows its files received;
 * it refuses the joiner's first ask for its apps and agrees to the second; the files are in history.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensHost {

    @Test
    public void receivesThroughTheScreens() throws Exception {
        ShadowLog.stream = System.out;
        File received = new File(Environment.getExternalStorageDirectory(), "received");
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SnapShareSettings.getInstance().setMyName("Host");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("host-id".getBytes()));
        SnapShareSettings.getInstance().setReceivePathDir(received.getAbsolutePath());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.name = "Game";
        game.applicationInfo.sourceDir = Screens.write(new File(Environment.getExternalStorageDirectory(), "game.apk")).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Screens.next(MainActivity.class, 20);
        // the screen is unlocked: the system starts the app's BgInfo, whose reports start a minute on
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(BgInfo.class, Screens.nextService(BgInfo.class)).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.findViewById(R.id.mask_receive).performClick();
        TransferActivity transfer = Screens.next(TransferActivity.class, 120);
        final ListView list = (ListView) transfer.findViewById(R.id.list);
        // the clip waits its turn (one download starts a second): cancelled, it does not come
        Screens.waitFor("the clip waiting", 60, () -> Screens.shows(list, "Joiner clip.mp4 4.0 MB Cancel"));
        Screens.row(list, "clip.mp4").findViewById(R.id.file_action).performClick();
        Screens.waitFor("the clip cancelled", 10, () -> Screens.shows(list, "Joiner clip.mp4 4.0 MB Retry"));
        final long cancelled = System.currentTimeMillis();
        Screens.waitFor("three seconds", 10, () -> System.currentTimeMillis() > cancelled + 3000);
        assertTrue(!received.exists() || Screens.saved(received, "clip.mp4") == null);
        assertTrue(Screens.seen, Screens.shows(list, "Joiner clip.mp4 4.0 MB Retry"));

        Screens.waitFor("the files received", 60, () -> Screens.shows(list, "Joiner beach.png 300.0 KB View")
                && Screens.shows(list, "Joiner notes.txt 1000 B View"));
        // a retry fetches it, its progress growing on the row
        Screens.row(list, "clip.mp4").findViewById(R.id.file_action).performClick();
        Set<Integer> progress = Screens.progressUntil(list, "clip.mp4", "Joiner clip.mp4 4.0 MB View", 60);
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        for (String name : new String[] {"beach.png", "notes.txt", "clip.mp4"}) {
            assertArrayEquals(PairJoiner.content(name), Files.readAllBytes(Screens.saved(received, name).toPath()));
        }

        Dialog asked = Screens.dialog(null, R.id.getit_downbtn, 60);
        assertEquals("Joiner wants to see your apps", Screens.text(asked, R.id.getit_username));
        asked.findViewById(R.id.getit_canclebtn).performClick();
        Screens.dialog(asked, R.id.getit_downbtn, 60).findViewById(R.id.getit_downbtn).performClick();
        Screens.waitFor("the joiner gone", 60, () -> Screens.shows(list, "Joiner left"));
        final Set<String> recorded = new HashSet<String>();
        Screens.waitFor("the files in history", 10, () -> {
            Screens.runDataService();
            ArrayList<BuddyHistoryInfo> history = new ArrayList<BuddyHistoryInfo>();
            TransferHistoryManager.getInstance().loadHistory("joiner-id", history);
            for (BuddyHistoryInfo record : history) {
                TransferFileInfo file = record.getTransferFileInfo();
                recorded.add(file.fileName + " " + file.fileSize);
            }
            Screens.seen = recorded.toString();
            return recorded.contains("beach.png 307207") && recorded.contains("notes.txt 1000");
        });
    }
}
