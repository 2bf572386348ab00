package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

    /** Builds a screen as the system starts it; every screen built is closed after the test. */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                SCREENS.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // closed by the test
            }
        }
        SCREENS.clear();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** From the app's start to the main screen's Me tab; a later run skips the welcome pages. */
    static MainActivity meTab() {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        idle(1600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = build(MainActivity.class, next);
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
        return build(type, next);
    }

    @Test
    public void aboutShowsTheVersionAndFaqItsPage() {
        MainActivity main = meTab();
        AboutActivity about = open(main, R.id.layout_about, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        FaqActivity faq = build(FaqActivity.class,
                new Intent().setClassName(main, FaqActivity.class.getName()).putExtra("from", 8));
        WebView page = (WebView) faq.findViewById(R.id.webview);
        assertEquals(faq.getString(R.string.faq_content), shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void feedbackSendsTheTextWithTheLogZipAndRefusesEmptyText() throws Exception {
        StandInServer server = new StandInServer(0, null);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
        try {
            FeedbackActivity feedback = open(meTab(), R.id.layout_feedback, FeedbackActivity.class);
            feedback.findViewById(R.id.send_btn).performClick();
            assertEquals(feedback.getString(R.string.feedback_empty_content_hint), ShadowToast.getTextOfLatestToast());
            assertFalse(feedback.isFinishing());

            ((EditText) feedback.findViewById(R.id.content)).setText("The list scrolls slowly");
            ((EditText) feedback.findViewById(R.id.contract)).setText("me@example.org");
            feedback.findViewById(R.id.send_btn).performClick();
            assertTrue(feedback.isFinishing());
            for (int i = 0; i < 100 && server.feedbacks().isEmpty(); i++) {
                Thread.sleep(100);
            }
            Map<String, String> sent = server.feedbacks().get(0);
            assertEquals("The list scrolls slowly", sent.get("content"));
            assertEquals("me@example.org", sent.get("contact"));
            assertEquals("yes", sent.get("havelog"));
            assertTrue(sent.get("log"), sent.get("log").startsWith("log.zip ("));
        } finally {
            System.clearProperty("snapshare.server");
            server.stop();
        }
    }
}
