package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;

import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.UserLoginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.server.StandInServer;

/** The settings screen from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @After
    public void tearDown() {
        MeScreensTest.closeScreens();
    }

    @Test
    public void receiveFolderMovesToTheSdCardAndSwitchesAreKept() throws Exception {
        // a phone with an SD card: the system lists the app's folder on each volume
        final Context app = RuntimeEnvironment.getApplication();
        final File sdcard = new File(app.getFilesDir(), "sdcard1");
        ShareContext.setAppContext(new ContextWrapper(app) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[] {app.getExternalFilesDir(type), new File(sdcard, "Android/data/" + getPackageName() + "/files")};
            }
        });
        SnapShareSettings settings = SnapShareSettings.getInstance();
        boolean sound = settings.isPlaySound();
        boolean hidden = settings.isShowHiddenFiles();

        SettingActivity setting = MeScreensTest.open(MeScreensTest.meTab(), R.id.layout_setting, SettingActivity.class);
        TextView savePath = (TextView) setting.findViewById(R.id.tv_save_path);
        assertEquals(settings.getReceivePathDir(), savePath.getText().toString());

        savePath.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sdcard_layout).performClick();
        dialog.cancel();
        MeScreensTest.idle(100);
        String chosen = settings.getReceivePathDir();
        assertTrue(chosen, chosen.startsWith(sdcard.getPath() + "/android/data/"));
        assertEquals(chosen, savePath.getText().toString());
        assertEquals(chosen + "/image", SnapShareUtils.getSharePath(4, true));
        assertTrue(new File(chosen, "image").isDirectory());

        touch(setting.findViewById(R.id.sound_switch));
        touch(setting.findViewById(R.id.fm_show_hide_file_switch));
        assertEquals(!sound, settings.isPlaySound());
        assertEquals(!hidden, settings.isShowHiddenFiles());
        // the auto video download section shows only when the cloud config enables it
        assertEquals(View.GONE, setting.findViewById(R.id.auto_down_section).getVisibility());
    }

    @Test
    public void logOutAsksThenRevokesTheAccountAndTheMeTabAsksToLogIn() throws Exception {
        StandInServer server = new StandInServer(0, null);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            SettingsStore.getInstance(app).setUserFbRegisterSid("sid-1");
            SettingsStore.getInstance(app).setUserFbMobile("5550100");
            MainActivity main = MeScreensTest.meTab();
            assertEquals(View.GONE, main.myInfoFragment.getView().findViewById(R.id.rlyt_login).getVisibility());
            SettingActivity setting = MeScreensTest.open(main, R.id.layout_setting, SettingActivity.class);

            View logout = setting.findViewById(R.id.logout_btn);
            assertEquals(View.VISIBLE, logout.getVisibility());
            logout.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MeScreensTest.idle(100);
            assertEquals(View.INVISIBLE, logout.getVisibility());

            Intent revoke = null;
            for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                    started = shadowOf(app).getNextStartedService()) {
                if (".user_revoke".equals(started.getAction())) {
                    revoke = started;
                }
            }
            assertEquals("sid-1", revoke.getStringExtra("login_sid"));
            Robolectric.buildIntentService(UserLoginService.class, revoke).handleIntent();
            MeScreensTest.idle(100);
            assertFalse(UserAccountManager.getInstance().isLoggedIn());
            assertEquals(View.VISIBLE, main.myInfoFragment.getView().findViewById(R.id.rlyt_login).getVisibility());
        } finally {
            System.clearProperty("snapshare.server");
            server.stop();
        }
    }
}
