package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alterel.snapshare.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.StandInServer;

/** A video page playing a clip served on this machine, with the player's fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @After
    public void tearDown() {
        MeScreensTest.closeScreens();
    }

    @Test
    public void thePagePlaysTheServedClipAndBackLeavesFullscreenFirst() throws Exception {
        File videos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "videos");
        videos.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(videos, "clip.mp4"));
        out.write(new byte[4096]);
        out.close();
        StandInServer server = new StandInServer(0, videos);
        server.start();
        try {
            String url = server.baseUrl() + "/videos/clip.mp4";
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
            VideoWebViewActivity page = MeScreensTest.build(VideoWebViewActivity.class,
                    new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoWebViewActivity.class.getName())
                            .putExtra("from", 15).putExtra("url", url));
            WebView web = (WebView) page.findViewById(R.id.webView);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());

            // a link on the page opens in the same view
            String next = server.baseUrl() + "/videos/next.mp4";
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
            assertEquals(next, shadowOf(web).getLastLoadedUrl());

            // the player goes fullscreen: the toolbar hides; Back first leaves fullscreen, then the page
            shadowOf(web).getWebChromeClient().onShowCustomView(new FrameLayout(page), new WebChromeClient.CustomViewCallback() {
                @Override public void onCustomViewHidden() { }
            });
            assertEquals(View.GONE, page.findViewById(R.id.toolbar).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.videoLayout).getVisibility());
            page.onBackPressed();
            assertFalse(page.isFinishing());
            assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar).getVisibility());
            page.onBackPressed();
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }
}
