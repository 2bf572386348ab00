package com.norrevel.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.StandInRun;
import com.norrevel.util.ProfileCacheUtils;
import com.norrevel.regist.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Moments and the video feed against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineContentTest {

    @Rule
    public TemporaryFolder videos = new TemporaryFolder();

    private StandInRun run;
    private final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void setUp() throws Exception {
        run = new StandInRun(videos.getRoot());
    }

    @After
    public void tearDown() {
        run.close();
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private File publish(String description) throws Exception {
        File doc = write(new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt"), "moment file");
        List<ShareItem> items = new ArrayList<ShareItem>();
        items.add(new DocumentItem(1, 0, "notes.txt", doc.getPath(), "text/plain"));
        results.clear();
        ShareRequester.publishShare(null, description, null, items, new Collect());
        run.runUntil(() -> !results.isEmpty());
        assertTrue(ShareRequester.isSuccess((String) results.get(0)));
        return doc;
    }

    private NetShareFile queryMine() throws Exception {
        results.clear();
        ShareRequester.getInstance().queryOtherShares(run.app, Collections.singletonList(UserAccountManager.getInstance().getDeviceNick()),
                System.currentTimeMillis() + 1000, 10, (shares, time, isCache) -> results.addAll(shares));
        run.runUntil(() -> !results.isEmpty());
        return (NetShareFile) results.get(0);
    }

    @Test
    public void publishedMomentIsListedDownloadedAndDeleted() throws Exception {
        run.signIn("5550201");
        File doc = publish("my notes");

        NetShareFile moment = queryMine();
        assertEquals("my notes", moment.description);
        assertEquals(UserAccountManager.getInstance().getDeviceNick(), moment.userId);
        assertEquals("notes.txt", moment.shareFiles[0].name);

        results.clear();
        ShareRequester.getInstance().downloadFile(moment.shareFiles[0].downloadUrl, "notes.txt", moment.shareFiles[0].size, new Collect());
        File received = new File(SnapShareSettings.getInstance().getReceivePathDir(), "share/notes.txt");
        run.runUntil(() -> !results.isEmpty());
        assertEquals("\"success\"", results.get(0));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(received.toPath()));

        results.clear();
        ShareRequester.getInstance().deleteShare(moment, result -> results.add(result));
        run.runUntil(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals(0, run.post("/query_others_info", "userid", moment.userId).getJSONArray("content").length());
    }

    @Test
    public void momentsGoneFromTheServerAreShownFromTheCache() throws Exception {
        run.signIn("5550202");
        publish("old news");
        NetShareFile moment = queryMine();
        run.post("/delete_info", "infoid", String.valueOf(moment.infoId), "userid", moment.userId);

        results.clear();
        ShareRequester.getInstance().queryOtherShares(run.app, Collections.singletonList(moment.userId), System.currentTimeMillis() + 1000, 10,
                (shares, time, isCache) -> results.add(isCache + " " + shares.size() + " " + ((NetShareFile) shares.get(0)).description));
        run.runUntil(() -> !results.isEmpty());
        assertEquals("true 1 old news", results.get(0));
    }

    @Test
    public void feedPageListsTheServersVideosAndOneDownloadsOnWifi() throws Exception {
        for (int i = 1; i <= 4; i++) {
            write(new File(videos.getRoot(), "clip" + i + ".3gp"), "video " + i);
        }
        new NetRequest().requestVideos(run.app, (list, end) -> results.addAll(list));
        run.runUntil(() -> !results.isEmpty());
        assertEquals(4, results.size());
        NetVideoFile first = (NetVideoFile) results.get(0);
        assertEquals("clip1", first.id);

        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File receive = new File(SnapShareSettings.getInstance().getReceivePathDir());
        receive.mkdirs();
        ShadowStatFs.registerStats(receive, 1000, 1000, 1000);
        File leftover = write(new File(ProfileCacheUtils.getTempDirPath(), "clip1.3gp"), "part of an earlier try");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(1, NetBaseDownload.getInstance().startDownload(screen, first, false, null));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) run.app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(first.downId));
        assertEquals(run.server.baseUrl() + "/videos/clip1.3gp", request.getUri().toString());
        assertEquals(Uri.fromFile(leftover), request.getDestination());
        assertTrue(!leftover.exists());
        assertArrayEquals("video 1".getBytes("UTF-8"), StandInRun.read(new URL(request.getUri().toString()).openStream()));
    }

    private class Collect implements TransferListener {
        @Override
        public void onResult(String result) {
            results.add(result);
        }

        @Override
        public void onProgress(long totalBytes, int percent) {
        }
    }
}
