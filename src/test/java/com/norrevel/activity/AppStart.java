package com.norrevel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alterel.snapshare.SnapShareSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * The README's start command (not part of the suite): starts the app from its launcher with the
 * stand-in server on this machine, follows the screens it opens and reports each one (the
 * activity, its visible texts, a PNG in target/start/). -Dstart.run=later starts as a later run
 * (the first-run flag cleared); -Dstart.send=a,b makes the start a SEND of those files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        StandInServer server = new StandInServer(0, out);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
        try {
            if ("later".equals(System.getProperty("start.run"))) {
                SnapShareSettings.getInstance().setUserFirstIn(false);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            String send = System.getProperty("start.send", "");
            if (!send.isEmpty()) {
                ArrayList<Uri> streams = new ArrayList<>();
                for (String path : send.split(",")) {
                    streams.add(Uri.fromFile(new File(path).getAbsoluteFile()));
                }
                intent = new Intent(streams.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                        .setType("*/*");
                if (streams.size() == 1) {
                    intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
                } else {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
                }
            }
            Class<? extends Activity> type = SplashActivity.class;
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // The splash hands over after 1.5 s; other screens get the same time to load.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                report(activity, new File(out, screen + "-" + type.getSimpleName() + ".png"));
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null) {
                    type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void report(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName() + " " + TryInput.shown(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  picture " + png.getPath());
    }
}
