package com.norrevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.norrevel.activity.LoginActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.NewFriendActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.base.util.offlinemsg.OfflineMsgReceiver;
import com.norrevel.database.AccountCacheInfoManager;
import com.norrevel.database.ContactManager;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.TransferHistoryDbHelper;
import com.norrevel.database.TransferHistoryManager;
import com.norrevel.database.TransferHistoryManager.BuddyHistoryInfo;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import standin.server.StandInServer;

/** The friends tab, login by SMS code, binding a mobile and finding friends, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    static StandInServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0, Files.createTempDirectory("standin").toFile());
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SnapShareSettings.getInstance().setUserFirstIn(false);
    }

    /**
     * Each test is a fresh install in a new process: the app's singletons that an earlier test in
     * this JVM made over its own application are dropped.
     */
    void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{UserAccountManager.class, DataControlWrapper.class, ContactManager.class,
                TransferHistoryManager.class, TransferHistoryDbHelper.class, AccountCacheInfoManager.class,
                SnapShareSettings.class, OfflineMsgReceiver.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field listeners = DataControlWrapper.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(null)).clear();
        Field prefs = SettingsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(SettingsStore.getInstance(app), app.getSharedPreferences(app.getPackageName() + "_preferences", 0));
    }

    /**
     * Plays the system: runs the services the app starts, until none is left to start and every
     * intent service has finished its work; then the main looper.
     */
    void runServices() throws Exception {
        runServicesUntil(() -> true);
    }

    /** Runs services as above until the screens show what is awaited (the app's own threads start some). */
    void runServicesUntil(BooleanSupplier shown) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (IntentService.class.isAssignableFrom(cls)) {
                    // Robolectric's ResultReceiver answers on the sending thread, not on its handler:
                    // the work runs here, on the main thread, as the app's receivers expect.
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
                } else {
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                }
                continue;
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    ActivityController<MainActivity> startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        runServices();
        main.get().findViewById(R.id.tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a ripple and waits for its end, when it tells its listener. */
    static void tapRipple(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Asks for an SMS code on the login screen and enters it: the code the stand-in sent, or a wrong one. */
    void enterCode(Activity login, String mobile, boolean right) throws Exception {
        ((TextView) login.findViewById(R.id.edt_mobile)).setText("+" + mobile);
        login.findViewById(R.id.btn_get_vcode).performClick();
        runServices();
        String code = server.smsCode(mobile);
        assertNotNull(code);
        // A code of another length than six is refused before anything is sent.
        ((TextView) login.findViewById(R.id.edt_vcode)).setText(code.substring(1));
        tapRipple(login, R.id.rv_login);
        assertEquals(app.getString(R.string.login_tip_vcode_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService());
        ((TextView) login.findViewById(R.id.edt_vcode)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
        tapRipple(login, R.id.rv_login);
        runServices();
    }

    /** From the contacts tab's login prompt: logs in by SMS code and comes back to the main screen. */
    void logIn(ActivityController<MainActivity> main, String mobile) throws Exception {
        main.get().findViewById(R.id.contact_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRipple(main.get(), R.id.rv_login);
        Intent loginIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        enterCode(login.get(), mobile, false);
        assertEquals(app.getString(R.string.login_tip_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        enterCode(login.get(), mobile, true);
        assertTrue(UserAccountManager.getInstance().isLoggedIn());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        login.pause().stop().destroy();
        main.newIntent(back).restart().resume();
        runServices();
    }

    /** A person's account on the stand-in, made by posting to it as another phone would. */
    static String signUp(String mobile, String nick) throws Exception {
        post("/1/cgi/sendsms", "type=4&mobile=" + mobile);
        String reply = post("/1/cgi/codelogin", "name=" + mobile + "&vcode=" + server.smsCode(mobile));
        String sid = new JSONObject(reply).getJSONObject("data").getString("sid");
        post("/1/cgi/up_nick", "sid=" + sid + "&nick=" + nick);
        return new JSONObject(reply).getJSONObject("data").getJSONObject("extra").getJSONObject("data").getString("uid_str");
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /** A file received from a peer, recorded as TransferActivity records it when the transfer ends. */
    void recordTransfer(String peerId, String peerName, String file, long time) {
        TransferFileInfo item = new TransferFileInfo();
        item.fileName = file;
        item.filePath = "/sdcard/" + file;
        item.userName = peerName;
        item.uuid = peerId + file;
        item.type = 3;
        item.fileTime = time;
        DataControlWrapper.getInstance().writeBuddyHistory(new BuddyHistoryInfo(peerId, item), app);
    }

    @Test
    public void recentTransfersOpenTheirPeer() throws Exception {
        // Earlier transfers: Ana's peer saved as TransferActivity saves it, and the latest record
        // of each peer is the one listed, newest first.
        Peer ana = new Peer();
        ana.setName("Ana");
        ana.setGcmId("reg-ana");
        ana.setDeviceAddress("dev-ana");
        ContactInfo contact = new ContactInfo(ana, System.currentTimeMillis(), 0.0, 0.0);
        contact.contactType = 3;
        DataControlWrapper.getInstance().writeContact(contact, app);
        long now = System.currentTimeMillis();
        recordTransfer("reg-ana", "Ana", "photo.jpg", now - 50000);
        recordTransfer("reg-ben", "Ben", "notes.pdf", now - 20000);
        recordTransfer("reg-ana", "Ana", "song.mp3", now - 10000);
        runServices();

        MainActivity main = startApp().get();
        main.findViewById(R.id.recent_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView recent = (ListView) main.findViewById(R.id.recent_list);
        assertEquals(2, recent.getAdapter().getCount());
        View row = recent.getAdapter().getView(0, null, recent);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.file)).getText().toString());
        View second = recent.getAdapter().getView(1, null, recent);
        assertEquals("notes.pdf", ((TextView) second.findViewById(R.id.file)).getText().toString());
        recent.performItemClick(row, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("reg-ana", open.getBundleExtra("extra").getString("userRegistId"));
        assertEquals("dev-ana", open.getBundleExtra("extra").getString("userOpenId"));
    }

    @Test
    public void logInBySmsCodeBindMobileAndLogOut() throws Exception {
        ActivityController<MainActivity> main = startApp();
        logIn(main, "15550001111");
        assertEquals("15550001111", UserAccountManager.getInstance().getFbUserId());

        // Facebook answers as its stand-in does: cancelled, nothing asked of the server.
        Intent bind = new Intent().setClassName(app, LoginActivity.class.getName()).putExtra(".type", 2);
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(bind).putExtra(".type", 1)).setup().get();
        login.findViewById(R.id.btn_bind_facebook).performClick();
        runServices();
        assertEquals("15550001111", UserAccountManager.getInstance().getFbUserId());

        // Binding a mobile: another account's mobile is refused, a free one is bound.
        signUp("15550009999", "Zed");
        Activity binding = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        tapRipple(binding, R.id.rv_next);
        enterCode(binding, "15550009999", true);
        assertEquals(app.getString(R.string.login_tip_login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("15550001111", UserAccountManager.getInstance().getFbUserId());
        enterCode(binding, "15550004444", true);
        assertEquals("15550004444", UserAccountManager.getInstance().getFbUserId());

        // Log out from the settings.
        main.get().findViewById(R.id.user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRipple(main.get(), R.id.layout_setting);
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        Activity setting = Robolectric.buildActivity(Class.forName(settings.getComponent().getClassName()).asSubclass(Activity.class), settings).setup().get();
        setting.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        main.pause().resume();
        main.get().findViewById(R.id.tools).performClick();
        assertEquals(View.GONE, main.get().findViewById(R.id.contact_list).getVisibility());
        assertEquals(app.getString(R.string.login_login), ((TextView) main.get().findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void findFriendsFromPhoneContactsAndFollow() throws Exception {
        String bob = signUp("15550002222", "Bob");
        // A hundred contacts without an account come first: Bob's number goes in a second batch.
        PhoneContacts.ROWS.clear();
        for (int i = 0; i < 100; i++) {
            PhoneContacts.ROWS.add(new String[]{"+1 555 100-" + (1000 + i), "Other " + i});
        }
        PhoneContacts.ROWS.add(new String[]{"+1 555 000-2222", "Bobby"});
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

        ActivityController<MainActivity> main = startApp();
        logIn(main, "15550001111");
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ibtn_search).getVisibility());
        main.get().findViewById(R.id.ibtn_search).performClick();
        Intent find = shadowOf(main.get()).getNextStartedActivity();
        Activity finder = Robolectric.buildActivity(NewFriendActivity.class, find).setup().get();
        ListView found = (ListView) finder.findViewById(R.id.ilv_search_list);
        runServicesUntil(() -> found.getAdapter().getCount() == 101);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Bob(Bobby)", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // the contacts without an account are listed under their own names, to be invited
        FriendItem other = (FriendItem) found.getAdapter().getItem(1);
        assertEquals("Other 0", other.nickname);
        assertEquals(3, other.status);
        row.findViewById(R.id.ibtn_follow).performClick();
        runServices();
        String following = post("/friend/followingList", "stoken=" + UserAccountManager.getInstance().getFbStoken());
        assertTrue(following, following.contains(bob));

        // Bob is in the contacts now: a tap opens a transfer with him, a long press deletes him.
        main.get().findViewById(R.id.contact_title).performClick();
        main.pause().resume();
        runServices();
        ListView contacts = (ListView) main.get().findViewById(R.id.contact_list);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        int bobAt = -1;
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            if ("Bob".equals(((ContactInfo) contacts.getAdapter().getItem(i)).name)) {
                bobAt = i;
            }
        }
        assertTrue(bobAt >= 0);
        int rows = contacts.getAdapter().getCount();
        contacts.performItemClick(null, bobAt, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getBundleExtra("extra").getString("userRegistId"));
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, null, bobAt, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        assertEquals(rows - 1, contacts.getAdapter().getCount());
        assertEquals(null, DataControlWrapper.getInstance().findContactInfo(bob));
    }

    /** The phone's contacts made for the try, answered to any query on the contacts provider. */
    public static class PhoneContacts extends ContentProvider {
        public static final List<String[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
