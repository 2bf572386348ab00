package com.alterel.snapshare.pair;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.Base64Codec;
import com.norrevel.activity.SearchActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Set;

/**
 * The sending phone of the screens' pair (PairTest starts it): another app shares two files with
 * it, the search screen shows the host, a tap connects, and the transfer screen sends them (the clip
 * after the host's cancel and retry); its
 * "get it" card asks for the host's apps, refused once, then lists them and one is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensJoiner {

    @Test
    public void sendsThroughTheScreens() throws Exception {
        ShadowLog.stream = System.out;
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SnapShareSettings.getInstance().setMyName("Joiner");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("joiner-id".getBytes()));
        final File received = new File(Environment.getExternalStorageDirectory(), "received");
        SnapShareSettings.getInstance().setReceivePathDir(received.getAbsolutePath());
        ArrayList<Uri> shared = new ArrayList<Uri>();
        for (String name : new String[] {"beach.png", "notes.txt", "clip.mp4"}) {
            shared.add(Uri.fromFile(Screens.write(new File(Environment.getExternalStorageDirectory(), name))));
        }

        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared)).setup();
        final SearchActivity search = Screens.next(SearchActivity.class, 20);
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
        slot[0].performClick();
        TransferActivity transfer = Screens.next(TransferActivity.class, 60);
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
            game = Screens.texts(row).contains("Game") ? row : game;
        }
        game.findViewById(R.id.checkbox).performClick();
        apps.findViewById(R.id.getit_downbtn).performClick();
        final byte[] apk = PairJoiner.content("game.apk");
        Screens.waitFor("the game fetched", 60, () -> received.exists() && Files.walk(received.toPath())
                .anyMatch(f -> Arrays.equals(apk, Screens.bytes(f.toFile()))));
    }
}
