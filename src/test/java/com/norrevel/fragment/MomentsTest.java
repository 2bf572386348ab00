package com.norrevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScannerTest.FakeMediaProvider;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.MomentShareActivity;
import com.norrevel.activity.ProfileMomentActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.activity.VideoWebViewActivity;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.activity.SplashActivity;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.regist.AccountManager2;
import com.norrevel.regist.UserLoginService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.StandInServer;

/** Moments and the find feed, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    private StandInServer server;
    private Application app;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        File videos = Files.createTempDirectory("videos").toFile();
        Files.write(new File(videos, "Harbour.mp4").toPath(), new byte[2048]);
        Files.write(new File(videos, "Sunset.mp4").toPath(), new byte[3000]);
        server = new StandInServer(0, videos);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        FakeMediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // singletons of an earlier test in this sandbox hold that test's application
        Field scanner = MediaScanner.class.getDeclaredField("sInstance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        NetBaseDownload.instance = null;
        // an Indian SIM: the main screen has the find tab
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40410");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("snapshare.server");
    }

    private JSONObject post(String path, MultipartBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return new JSONObject("{\"r\":" + http.newCall(request).execute().body().string() + "}");
    }

    private static MultipartBody.Builder form(String... pairs) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            b.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    /** The SMS a phone number receives. */
    private String smsCode(String mobile) throws Exception {
        return post("/1/cgi/sendsms", form("mobile", mobile)).getJSONObject("r").getJSONObject("data").getString("code");
    }

    /** Runs the services the app started, as the system would. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collectTexts(root, views);
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void collectTexts(View v, List<View> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void addImage(long id, File file, long bucket) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        if (!FakeMediaProvider.ROWS.containsKey(path)) {
            FakeMediaProvider.ROWS.put(path, new ArrayList<Map<String, Object>>());
        }
        FakeMediaProvider.ROWS.get(path).add(row);
    }

    /** A later run of the app: the welcome pages were passed once, then the launcher opens the main screen. */
    private ActivityController<MainActivity> startApp() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View welcome = first.findViewById(R.id.welcome_btn);
        if (welcome != null) {
            welcome.performClick();
        }
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private void logIn(String mobile) throws Exception {
        app.startService(new Intent(".code_login").setClass(app, UserLoginService.class)
                .putExtra("mobile", mobile).putExtra("code", smsCode(mobile)));
        await(() -> AccountManager2.getInstance().hasFbCredentials());
    }

    private void onWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private static View collectOne(Activity activity, Class<?> type) {
        List<View> all = new ArrayList<>();
        collectAll(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void collectAll(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectAll(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private int myShares() throws Exception {
        return post("/query_others_info", form("userid", AccountManager2.getInstance().getDeviceNick()))
                .getJSONObject("r").getJSONArray("content").length();
    }

    @Test
    public void momentsFeedPublishProfileDeleteAndDownload() throws Exception {
        JSONObject friend = post("/1/cgi/codelogin", form("name", "5550002", "vcode", smsCode("5550002")))
                .getJSONObject("r").getJSONObject("data").getJSONObject("extra").getJSONObject("data");
        String friendId = friend.getString("uid_str");
        post("/upload_info", form("userid", friendId, "username", "Bea", "description", "Lake day", "type", "3")
                .addFormDataPart("mimeinfo0", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), "lake-video")));
        logIn("5550001");
        DataControlWrapper.getInstance().addCmFriend(new FriendItem(friendId, "Bea", "", 2).toContactInfo(), true, app);
        await(() -> DataControlWrapper.getInstance().getContactMap().containsKey(friendId));

        ActivityController<MainActivity> mainController = startApp();
        MainActivity main = mainController.get();
        main.findViewById(R.id.moment).performClick();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.moment_rv);
        await(() -> feed.getAdapter().getItemCount() == 1);
        assertTrue(texts(feed).containsAll(Arrays.asList("Bea", "Lake day", "clip.mp4")));

        // publish two images picked in the moments picker
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        addImage(1, png(camera, "boat.png"), 9);
        addImage(2, png(camera, "pier.png"), 9);
        main.findViewById(R.id.moment_public).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(16, pick.intent.getIntExtra("from", 0));
        FileManagerActivity picker = Robolectric.buildActivity(FileManagerActivity.class, pick.intent).setup().get();
        List<View> cells = new ArrayList<>();
        await(() -> {
            cells.clear();
            collect(picker.getWindow().getDecorView(), R.id.child0, cells);
            collect(picker.getWindow().getDecorView(), R.id.child1, cells);
            return cells.size() == 2;
        });
        cells.get(0).performClick();
        cells.get(1).performClick();
        picker.findViewById(R.id.send_btn).performClick();
        Intent shareIntent = shadowOf(picker).getNextStartedActivity();
        MomentShareActivity share = Robolectric.buildActivity(MomentShareActivity.class, shareIntent).setup().get();
        ((EditText) share.findViewById(R.id.moment_share_edit)).setText("Two from the harbour");
        share.findViewById(R.id.moment_share_btn).performClick();
        await(() -> share.isFinishing() && myShares() == 1);
        shadowOf(picker).receiveResult(shareIntent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        mainController.pause().resume();
        await(() -> feed.getAdapter().getItemCount() == 2);
        View mine = rowWith(feed, "Two from the harbour");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_two).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.img_three).getVisibility());

        // download the friend's clip over Wi-Fi into the receive folder
        onWifi();
        rowWith(feed, "Lake day").findViewById(R.id.download_download).performClick();
        File clip = new File(SnapShareSettings.getInstance().getReceivePathDir() + "/share/Beaclip.mp4");
        await(() -> clip.length() == "lake-video".length());

        // own profile from the me tab: the moment is there, and deleting it removes it
        main.findViewById(R.id.user).performClick();
        main.findViewById(R.id.layout_profile).performClick();
        ProfileMomentActivity profile = Robolectric.buildActivity(ProfileMomentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView mineList = (RecyclerView) profile.findViewById(R.id.list);
        await(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 1);
        rowWith(mineList, "Two from the harbour").findViewById(R.id.download_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        await(() -> mineList.getAdapter().getItemCount() == 0);
        assertEquals(0, myShares());
    }

    /** The system's download list: Robolectric's cursor answers the status column only as an int. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor rows = super.query(query);
            int status = rows.getColumnIndex(DownloadManager.COLUMN_STATUS);
            return new CursorWrapper(rows) {
                @Override
                public long getLong(int column) {
                    return column == status ? getInt(column) : super.getLong(column);
                }
            };
        }
    }

    @Test
    @Config(shadows = SystemDownloads.class)
    public void findListsPlaysDownloadsAndSharesVideos() throws Exception {
        onWifi();
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        ActivityController<MainActivity> mainController = startApp();
        MainActivity main = mainController.get();
        main.findViewById(R.id.find).performClick();
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.video_lv);
        await(() -> videos.getAdapter().getItemCount() == 2);
        assertTrue(texts(videos).toString(), texts(videos).containsAll(Arrays.asList("Harbour", "Sunset")));

        // play: the web page of the video
        rowWith(videos, "Harbour").findViewById(R.id.find_icon).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        VideoWebViewActivity player = Robolectric.buildActivity(VideoWebViewActivity.class, play).setup().get();
        assertEquals(server.baseUrl() + "/videos/Harbour.mp4", shadowOf((WebView) collectOne(player, WebView.class)).getLastLoadedUrl());

        // download through DownloadManager; the system fetches it and reports completion
        rowWith(videos, "Sunset").findViewById(R.id.find_download).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(
                shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        byte[] body = http.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute().body().bytes();
        Files.write(new File(request.getDestination().getPath()).toPath(), body);
        request.setBytesSoFar(body.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(SnapShareSettings.getInstance().getReceivePathDir() + "/net/Sunset.3gp");
        assertEquals(3000, saved.length());
        View sunset = rowWith(videos, "Sunset");
        assertEquals(View.VISIBLE, sunset.findViewById(R.id.find_share).getVisibility());

        // share it: the search screen opens with the video selected
        sunset.findViewById(R.id.find_share).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ShareItem selected = (ShareItem) MediaScanner.getInstance().getSelectedItems().get(0);
        assertEquals(saved.getPath(), selected.path);
    }
}
