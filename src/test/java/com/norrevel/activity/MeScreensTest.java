package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** From the app's start to the main screen's Me tab; a later run skips the welcome pages. */
    static MainActivity meTab() {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(1600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        main.findViewById(R.id.user).performClick();
        idle(100);
        return main;
    }

    /** Taps a Me-tab entry and builds the screen it starts. */
    static <T extends Activity> T open(MainActivity main, int entry, Class<T> type) {
        main.findViewById(entry).performClick();
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void explore() {
        MainActivity main = meTab();
        HistoryActivity history = open(main, R.id.layout_history, HistoryActivity.class);
        assertNotNull(history);
    }
}
