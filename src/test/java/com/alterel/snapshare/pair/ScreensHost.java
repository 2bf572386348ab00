package com.alterel.snapshare.pair;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.Base64Codec;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * The receiving phone of the screens' pair (PairTest starts it): from the app's start it taps
 * receive on the main screen; once the joiner is in, the transfer screen shows its files received.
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

        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Screens.next(MainActivity.class, 20);
        main.findViewById(R.id.mask_receive).performClick();
        TransferActivity transfer = Screens.next(TransferActivity.class, 120);
        final ListView list = (ListView) transfer.findViewById(R.id.list);
        Screens.waitFor("the files received", 60, () -> Screens.shows(list, "Joiner beach.png 300.0 KB View")
                && Screens.shows(list, "Joiner notes.txt 1000 B View"));
        for (String name : new String[] {"beach.png", "notes.txt"}) {
            assertArrayEquals(PairJoiner.content(name), Files.readAllBytes(Screens.saved(received, name).toPath()));
        }
        Screens.waitFor("the joiner gone", 60, () -> Screens.shows(list, "Joiner left"));
    }
}
