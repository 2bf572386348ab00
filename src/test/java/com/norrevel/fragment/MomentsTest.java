package com.norrevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScannerTest.FakeMediaProvider;
import com.norrevel.StandInRun;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.LoginActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.MomentShareActivity;
import com.norrevel.activity.ProfileMomentActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.activity.SettingActivity;
import com.norrevel.config.AppConfigManager;
import com.norrevel.ui.CustomSwitch;
import com.norrevel.util.ProfileCacheUtils;
import com.norrevel.activity.VideoWebViewActivity;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.activity.SplashActivity;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.network.NetShareFile;
import com.norrevel.regist.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Moments and the find feed, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    private StandInRun run;
    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        File videos = Files.createTempDirectory("videos").toFile();
        Files.write(new File(videos, "Harbour.mp4").toPath(), new byte[2048]);
        Files.write(new File(videos, "Sunset.mp4").toPath(), new byte[3000]);
        run = new StandInRun(videos);
        app = run.app;
        FakeMediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Field scanner = MediaScanner.class.getDeclaredField("sInstance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        NetBaseDownload.instance = null;
    }

    /** Screens left open would still get the app's callbacks in the next test. */
    @After
    public void tearDown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        run.close();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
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
        SplashActivity first = open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View welcome = first.findViewById(R.id.welcome_btn);
        if (welcome != null) {
            welcome.performClick();
        }
        SplashActivity later = open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        started.add(main);
        return main;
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

    /** A moment with one video posted from another phone of the user. */
    private void shareVideo(String userId, String name, String text) throws Exception {
        MultipartBody moment = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", userId)
                .addFormDataPart("username", name).addFormDataPart("description", text).addFormDataPart("type", "3")
                .addFormDataPart("mimeinfo0", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), "lake-video")).build();
        http.newCall(new Request.Builder().url(run.server.baseUrl() + "/upload_info").post(moment).build()).execute().close();
    }

    private int myShares() throws Exception {
        return run.post("/query_others_info", "userid", UserAccountManager.getInstance().getDeviceNick())
                .getJSONArray("content").length();
    }

    @Test
    public void momentsFeedPublishProfileDeleteAndDownload() throws Exception {
        String friendId = run.otherAccount("Bea")[2];
        shareVideo(friendId, "Bea", "Lake day");
        run.signIn("5550001");
        DataControlWrapper.getInstance().addCmFriend(new FriendItem(friendId, "Bea", "", 2).toContactInfo(), true, app);
        run.runUntil(() -> DataControlWrapper.getInstance().getContactMap().containsKey(friendId));

        ActivityController<MainActivity> mainScreen = startApp();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.moment).performClick();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.moment_rv);
        run.runUntil(() -> feed.getAdapter().getItemCount() == 1);
        assertTrue(texts(feed).containsAll(Arrays.asList("Bea", "Lake day", "clip.mp4")));

        // publish two images picked in the moments picker
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        addImage(1, png(camera, "boat.png"), 9);
        addImage(2, png(camera, "pier.png"), 9);
        main.findViewById(R.id.moment_public).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(16, pick.intent.getIntExtra("from", 0));
        FileManagerActivity picker = open(FileManagerActivity.class, pick.intent);
        List<View> cells = new ArrayList<>();
        run.runUntil(() -> {
            cells.clear();
            collect(picker.getWindow().getDecorView(), R.id.child0, cells);
            collect(picker.getWindow().getDecorView(), R.id.child1, cells);
            return cells.size() == 2;
        });
        cells.get(0).performClick();
        cells.get(1).performClick();
        picker.findViewById(R.id.send_btn).performClick();
        Intent shareIntent = shadowOf(picker).getNextStartedActivity();
        MomentShareActivity share = open(MomentShareActivity.class, shareIntent);
        ((EditText) share.findViewById(R.id.moment_share_edit)).setText("Two from the harbour");
        share.findViewById(R.id.moment_share_btn).performClick();
        run.runUntil(() -> share.isFinishing() && myShares() == 1);
        shadowOf(picker).receiveResult(shareIntent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        mainScreen.pause().resume();
        run.runUntil(() -> feed.getAdapter().getItemCount() == 2);
        View mine = rowWith(feed, "Two from the harbour");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_two).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.img_three).getVisibility());

        // download the friend's clip over Wi-Fi into the receive folder
        onWifi();
        rowWith(feed, "Lake day").findViewById(R.id.download_download).performClick();
        File clip = new File(SnapShareSettings.getInstance().getReceivePathDir() + "/share/Beaclip.mp4");
        run.runUntil(() -> clip.length() == "lake-video".length());

        // own profile from the me tab: the moment is there, and deleting it removes it
        main.findViewById(R.id.user).performClick();
        main.findViewById(R.id.layout_profile).performClick();
        ProfileMomentActivity profile = open(ProfileMomentActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView mineList = (RecyclerView) profile.findViewById(R.id.list);
        run.runUntil(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 1);
        rowWith(mineList, "Two from the harbour").findViewById(R.id.download_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        run.runUntil(() -> mineList.getAdapter().getItemCount() == 0);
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

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The system fetches every queued download and reports it done; answers how many there were. */
    private int completeDownloads() throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(
                    shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
            byte[] body = http.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute().body().bytes();
            Files.write(new File(request.getDestination().getPath()).toPath(), body);
            request.setBytesSoFar(body.length);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return queued.getCount();
    }

    @Test
    @Config(shadows = SystemDownloads.class)
    public void onWifiTheFindFeedIsCachedWhenTheCloudConfigAllowsAndSettingsClearsTheCache() throws Exception {
        run.server.setCloudConfig("snapshare_switch_section", "enable_wifi_auto_cache_subkey", true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40410");
        onWifi();
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        MainActivity main = startApp().get();
        run.runUntil(() -> AppConfigManager.getInstance().isWifiAutoCacheEnabled());

        // the settings from the me tab show the switch; off, the find feed caches nothing
        main.findViewById(R.id.user).performClick();
        main.findViewById(R.id.layout_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.auto_down_section).getVisibility());
        CustomSwitch auto = (CustomSwitch) setting.findViewById(R.id.auto_down_video_switch);
        assertTrue(auto.isChecked());
        touch(auto);
        assertFalse(SnapShareSettings.getInstance().isAutoCacheVideo());
        main.findViewById(R.id.find).performClick();
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.video_lv);
        run.runUntil(() -> videos.getAdapter().getItemCount() == 2);
        assertEquals(0, completeDownloads());

        // on: the next refresh of the feed fetches both videos into the cache
        touch(auto);
        main.findViewById(R.id.find_refresh).performClick();
        run.runUntil(() -> ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query()).getCount() >= 2);
        completeDownloads();
        File cache = new File(ProfileCacheUtils.getAutoCacheVideoDirPath());
        assertEquals(2, cache.list().length);

        setting.findViewById(R.id.clean_auto_down_cache_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cache.list().length);
    }

    @Test
    @Config(shadows = SystemDownloads.class)
    public void findListsPlaysDownloadsAndSharesVideos() throws Exception {
        // an Indian SIM (the main screen has the find tab), Wi-Fi and free space
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40410");
        onWifi();
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        ActivityController<MainActivity> mainScreen = startApp();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.find).performClick();
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.video_lv);
        run.runUntil(() -> videos.getAdapter().getItemCount() == 2);
        assertTrue(texts(videos).toString(), texts(videos).containsAll(Arrays.asList("Harbour", "Sunset")));

        // play: the web page of the video
        rowWith(videos, "Harbour").findViewById(R.id.find_icon).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        VideoWebViewActivity player = open(VideoWebViewActivity.class, play);
        assertEquals(run.server.baseUrl() + "/videos/Harbour.mp4", shadowOf((WebView) collectOne(player, WebView.class)).getLastLoadedUrl());

        // download through DownloadManager; the system fetches it and reports completion
        rowWith(videos, "Sunset").findViewById(R.id.find_download).performClick();
        assertEquals(1, completeDownloads());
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

    @Test
    public void momentsAskToLogInUntilSignedInThenShowTheFeedOnReturn() throws Exception {
        ActivityController<MainActivity> mainScreen = startApp();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.moment).performClick();
        View moments = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            moments = f instanceof MomentFragment ? f.getView() : moments;
        }
        assertEquals(View.GONE, moments.findViewById(R.id.moment_layout).getVisibility());
        assertEquals(View.GONE, moments.findViewById(R.id.moment_public).getVisibility());
        assertEquals(main.getString(R.string.login_login), ((TextView) moments.findViewById(R.id.tv_login)).getText().toString());
        moments.findViewById(R.id.rv_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra(".type", 0));

        run.signIn("5550003");
        mainScreen.pause().resume();
        assertEquals(View.VISIBLE, moments.findViewById(R.id.moment_layout).getVisibility());
        assertEquals(View.VISIBLE, moments.findViewById(R.id.moment_public).getVisibility());
    }

    @Test
    public void findOnMobileDataAsksBeforeLoadingTheFeed() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40410");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        MainActivity main = startApp().get();
        main.findViewById(R.id.find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.video_lv);
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.find_continue),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        run.runUntil(() -> videos.getAdapter().getItemCount() == 2);
    }

    @Test
    public void deletingAMomentTheServerNoLongerHasKeepsItsRow() throws Exception {
        run.signIn("5550004");
        String me = UserAccountManager.getInstance().getDeviceNick();
        shareVideo(me, "Me", "Gone elsewhere");
        MainActivity main = startApp().get();
        main.findViewById(R.id.user).performClick();
        main.findViewById(R.id.layout_profile).performClick();
        ProfileMomentActivity profile = open(ProfileMomentActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView mineList = (RecyclerView) profile.findViewById(R.id.list);
        run.runUntil(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 1);
        String infoId = run.post("/query_others_info", "userid", me).getJSONArray("content").getJSONObject(0).getString("infoid");
        run.post("/delete_info", "infoid", infoId, "userid", me);

        rowWith(mineList, "Gone elsewhere").findViewById(R.id.download_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        run.runUntil(() -> profile.getString(R.string.profile_moment_operate_failed_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mineList.getAdapter().getItemCount());
    }

    @Test
    public void deletingAMomentRemovesItsOwnRowWhenTheListIsScrolledBeforeTheAnswer() throws Exception {
        run.signIn("5550005");
        String me = UserAccountManager.getInstance().getDeviceNick();
        for (int i = 12; i >= 1; i--) {
            shareVideo(me, "Me", "Moment " + i);
        }
        MainActivity main = startApp().get();
        main.findViewById(R.id.user).performClick();
        main.findViewById(R.id.layout_profile).performClick();
        ProfileMomentActivity profile = open(ProfileMomentActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView mineList = (RecyclerView) profile.findViewById(R.id.list);
        run.runUntil(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 12);

        rowWith(mineList, "Moment 1").findViewById(R.id.download_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        // scrolled on before the answer, the deleted row's holder is reused for other moments
        for (int i = 0; i < 40; i++) {
            mineList.scrollBy(0, 100);
        }
        run.runUntil(() -> mineList.getAdapter().getItemCount() == 11);
        for (Object left : ((MomentAdapter) mineList.getAdapter()).items) {
            assertFalse("Moment 1".equals(((NetShareFile) left).description));
        }
    }
}
