package com.alterel.snapshare.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.InstalledPackages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The file server's pages: app list, head, install page and APK, files by hash. */
@RunWith(RobolectricTestRunner.class)
public class FileHttpServerTest {

    private final List<String> progress = Collections.synchronizedList(new ArrayList<String>());
    private Application app;
    private FileHttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(app);
        Field cached = InstalledPackages.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        SharedFileIndex.getInstance().clear();
        server = new FileHttpServer(31429, file("SnapShare.apk", 2048).getAbsolutePath(), new ServerHost() {
            @Override public Peer getLocalPeer() { return null; }
            @Override public void onDownloadProgress(String regId, String hash, int position, int length) {
                progress.add(regId + " " + hash + " " + position + "/" + length);
            }
        });
        server.start();
        assertTrue(server.isRunning());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File file(String name, int size) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < size; i++) {
            out.write(i * 7);
        }
        out.close();
        return file;
    }

    private static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:31429" + path).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static JSONObject json(String path) throws Exception {
        return new JSONObject(new String(body(get(path)), "UTF-8"));
    }

    @Test
    public void listOfAppsHasTheInstalledUserApps() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionCode = 7;
        game.versionName = "7.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = file("game.apk", 1234).getAbsolutePath();
        game.applicationInfo.name = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);

        JSONObject list = json("/list?type=app");
        assertEquals(0, list.getInt("errcode"));
        JSONArray apps = list.getJSONArray("app_list");
        JSONObject found = null;
        for (int i = 0; i < apps.length(); i++) {
            if ("com.example.game".equals(apps.getJSONObject(i).optString("metadataId"))) {
                found = apps.getJSONObject(i);
            }
        }
        assertEquals(1234, found.getLong("size"));
        assertEquals(1, found.getInt("type"));
        assertEquals(1001, json("/list?type=music").getInt("errcode"));
    }

    @Test
    public void headIsTheCustomIconOrAnError() throws Exception {
        assertEquals(404, json("/head").getInt("errcode"));
        File head = file("head.png", 300);
        SnapShareSettings.getInstance().setIcon(head.getAbsolutePath());
        try {
            HttpURLConnection connection = get("/head");
            assertEquals("image/png", connection.getContentType());
            assertEquals(300, body(connection).length);
        } finally {
            SnapShareSettings.getInstance().setIcon(null);
        }
    }

    @Test
    public void installPageHasItsTokensFilledAndLinksTheApk() throws Exception {
        HttpURLConnection page = get("/index.html");
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html", page.getContentType());
        String html = new String(body(page), "UTF-8");
        assertFalse(html, html.contains("$html_"));
        assertTrue(html.contains(app.getString(com.alterel.snapshare.R.string.html_check_notification_bar)));
        assertTrue(html.contains("SnapShare.apk"));

        HttpURLConnection root = get("/");
        assertEquals(301, root.getResponseCode());
        assertEquals("/index.html", root.getHeaderField("Location"));

        HttpURLConnection apk = get("/SnapShare.apk");
        assertEquals("attachment; filename=\"SnapShare.apk\"", apk.getHeaderField("Content-Disposition"));
        assertEquals(2048, body(apk).length);
    }

    @Test
    public void aSharedFileIsServedByItsHashWithProgress() throws Exception {
        File shared = new File(app.getFilesDir(), "my photos/beach & sea.png");
        shared.getParentFile().mkdirs();
        File made = file("beach.tmp", 100000);
        assertTrue(made.renameTo(shared));
        Peer receiver = new Peer();
        receiver.setIp("127.0.0.1");
        SharedFileIndex.getInstance().registerFile(shared.getPath(), shared.getPath(), receiver);

        HttpURLConnection connection = get("/?hash=" + Uri.encode(shared.getPath()) + "&regid=peer-b");
        assertEquals(100000, connection.getContentLength());
        assertArrayEquals(java.nio.file.Files.readAllBytes(shared.toPath()), body(connection));
        assertEquals("peer-b " + shared.getPath() + " 100000/100000", progress.get(progress.size() - 1));

        assertEquals(403, get("/?hash=" + Uri.encode(new File(app.getFilesDir(), "SnapShare.apk").getPath())).getResponseCode());
    }

    @Test
    public void aFileServerWhosePortWasTakenStartsOnTheNextTry() throws Exception {
        // the start runs in the caller's thread, so each try is over when start2 returns
        FileServer files = new FileServer(null, null) {
            @Override protected void doStart() {
                new StartServerRunnable(this).run();
            }
        };
        files.start2();
        assertFalse(files.httpServer.isRunning());

        server.stop();
        files.start2();
        try {
            assertEquals(200, get("/index.html").getResponseCode());
        } finally {
            files.httpServer.stop();
        }
    }
}
