package com.norrevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.ShareServerController;
import com.alterel.snapshare.util.ShareConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** The invitation screen from the main screen: the install hotspot with its page, and Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The servers the hotspot started are stopped, so later tests can take their ports. */
    @After
    public void tearDown() throws Exception {
        MeScreensTest.closeScreens();
        ShareServerController controller = (ShareServerController) field(BgCommunicationHub.getInstance().getBgCommunication(), "service");
        controller.turnOnOffApkDownload(null, false);
        controller.disconnect();
        Object files = field(controller, "serverChannel");
        if (files != null) {
            ((com.alterel.snapshare.server.FileHttpServer) field(files, "httpServer")).stop();
        }
        Field hub = BgCommunicationHub.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static ActivityController<InvitationActivity> screen;

    static InvitationActivity invitation() {
        MainActivity main = MeScreensTest.meTab();
        main.findViewById(R.id.main).performClick();
        MeScreensTest.idle(100);
        main.mainFragment.getView().findViewById(R.id.invite).performClick();
        MeScreensTest.idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
        MeScreensTest.build(InvitationActivity.class, next);
        screen = (ActivityController<InvitationActivity>) MeScreensTest.SCREENS.get(MeScreensTest.SCREENS.size() - 1);
        return screen.get();
    }

    /** The app's own APK, as the system lists it. */
    static File ownApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return new File(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).applicationInfo.sourceDir);
    }

    @Test
    public void theInstallHotspotServesThePageAndTheApk() throws Exception {
        File apk = ownApk();
        InvitationActivity invitation = invitation();
        assertEquals("http://" + ShareConfig.GATEWAY_IP + ":31429",
                ((TextView) invitation.findViewById(R.id.url_name)).getText().toString());

        File onAir = new File("target/radio", String.format("%x", new java.math.BigInteger(1, "SnapShareInstall".getBytes("UTF-8"))));
        invitation.findViewById(R.id.invitation_method_host_btn).performClick();
        for (int i = 0; i < 100 && !onAir.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(onAir.exists());
        String page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            try {
                page = new String(get("http://127.0.0.1:31429/index.html"), "UTF-8");
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        assertTrue(page.contains("SnapShare.apk"));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), get("http://127.0.0.1:31429/SnapShare.apk"));

        // leaving the screen turns the hotspot off
        screen.pause().stop().destroy();
        for (int i = 0; i < 100 && onAir.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(onAir.exists());
    }

    @Test
    public void bluetoothIsTurnedOnAndOffersTheOwnApk() throws Exception {
        File apk = ownApk();
        InvitationActivity invitation = invitation();
        invitation.findViewById(R.id.invitation_method_bluetooth_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(invitation.getString(R.string.invitation_bluetooth_enable),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();

        Intent send = null;
        for (int i = 0; i < 100 && send == null; i++) {
            Thread.sleep(100);
            MeScreensTest.idle(10);
            send = shadowOf(invitation).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.android.bluetooth", send.getPackage());
        assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
