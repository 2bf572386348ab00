package com.alterel.snapshare.pair;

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
import java.util.ArrayList;

/**
 * The sending phone of the screens' pair (PairTest starts it): another app shares two files with
 * it, the search screen shows the host, a tap connects, and the transfer screen sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensJoiner {

    @Test
    public void sendsThroughTheScreens() throws Exception {
        ShadowLog.stream = System.out;
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SnapShareSettings.getInstance().setMyName("Joiner");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("joiner-id".getBytes()));
        ArrayList<Uri> shared = new ArrayList<Uri>();
        for (String name : new String[] {"beach.png", "notes.txt"}) {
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
        Screens.waitFor("both files sent", 60, () -> Screens.shows(list, "beach.png 300.0 KB Sent")
                && Screens.shows(list, "notes.txt 1000 B Sent"));
        Thread.sleep(1000);
    }
}
