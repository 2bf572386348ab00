package com.norrevel.regist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.StandInRun;
import com.norrevel.activity.MainActivity;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The device account and the signed-in account against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInRun run;
    private UserAccountManager account;
    private final List<Object[]> replies = new ArrayList<Object[]>();
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            replies.add(new Object[] {code, data});
        }
    };

    @Before
    public void setUp() throws Exception {
        run = new StandInRun(null);
        account = UserAccountManager.getInstance();
    }

    @After
    public void tearDown() {
        run.close();
    }

    private void send(String action, String... extras) throws Exception {
        Intent intent = new Intent(action).setClass(run.app, UserLoginService.class).putExtra("login_cb", receiver);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        int before = replies.size();
        run.app.startService(intent);
        run.runUntil(() -> replies.size() > before);
    }

    private int lastCode() {
        return (Integer) replies.get(replies.size() - 1)[0];
    }

    private String lastText() {
        return ((Bundle) replies.get(replies.size() - 1)[1]).getString("data");
    }

    private JSONObject userInfo(String sid) throws Exception {
        return run.post("/1/cgi/userinfo", "sid", sid).getJSONObject("data");
    }

    @Test
    public void firstStartRegistersTheDeviceAccountBindsItAndNamesIt() throws Exception {
        SnapShareSettings.getInstance().setMyName("Ann");
        Robolectric.buildActivity(MainActivity.class).setup();

        run.runUntil(() -> account.checkBindStatus(false) && !android.text.TextUtils.isEmpty(account.getFbNick())
                && userInfo(account.getDeviceSid()).getString("nickname").startsWith("Ann_"));

        assertEquals(1, account.getDeviceType());
        assertEquals("Ann_" + SnapShareSettings.getInstance().getDeviceName(), userInfo(account.getDeviceSid()).getString("nickname"));
        assertTrue(account.isBindTypeValid(false));
    }

    @Test
    public void aDeviceAlreadyRegisteredLogsInInstead() throws Exception {
        LoginParam device = LoginParam.create(false);
        run.post("/1/cgi/register", "name", device.name, "password", device.password);

        account.startInit();
        run.runUntil(() -> !android.text.TextUtils.isEmpty(account.getDeviceSid()));

        assertEquals(UserAccountManager.portLogin, account.getDeviceType());
        assertTrue(account.isBindTypeValid(false));
        assertEquals(account.getDeviceSid(), run.post("/1/cgi/login", "name", device.name, "password", device.password)
                .getJSONObject("data").getString("sid"));
    }

    @Test
    public void aDeviceLoginOlderThanSixtyDaysIsRenewedAtStart() throws Exception {
        account.startInit();
        run.runUntil(() -> account.getDeviceType() == 1 && account.getDeviceLoginTime() > 0);
        account.setDeviceLoginTime(System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000);

        account.startInit();
        run.runUntil(() -> System.currentTimeMillis() - account.getDeviceLoginTime() < 60 * 1000);
        assertEquals(1, account.getDeviceType());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndSignsInWithTheSentOne() throws Exception {
        send(".reuqest_vcode", "mobile", "5550101");
        assertEquals(11, lastCode());

        send(".code_login", "mobile", "5550101", "code", "x" + run.server.smsCode("5550101"));
        assertEquals(32, lastCode());
        assertTrue(lastText(), lastText().endsWith(run.app.getString(com.alterel.snapshare.R.string.login_err_vcode_invalid)));
        assertTrue(!account.isLoggedIn());

        send(".code_login", "mobile", "5550101", "code", run.server.smsCode("5550101"));
        assertEquals(31, lastCode());
        assertTrue(account.isLoggedIn());
        assertEquals("5550101", account.getFbUserId());
    }

    @Test
    public void logoutRevokesTheSignedInSessionAndKeepsTheDeviceAccount() throws Exception {
        run.signIn("5550104");
        String sid = account.getFbSid();
        account.logout();
        run.runUntil(() -> !account.isLoggedIn() && account.checkBindStatus(false));

        assertEquals(12010, run.post("/1/cgi/userinfo", "sid", sid).getInt("ret"));
        assertEquals("", account.getFbStoken());
    }

    @Test
    public void nicknameAndAvatarUpdatesReachTheAccount() throws Exception {
        run.signIn("5550102");
        SnapShareSettings.getInstance().setMyName("Bo");
        File head = new File(ShareConfig.CACHE_DIR, "head/myhead.jpg");
        head.getParentFile().mkdirs();
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        FileOutputStream out = new FileOutputStream(head);
        out.write(picture);
        out.close();

        account.startModifyNick(true);
        account.startUpdateAvatar(true);
        run.runUntil(() -> !userInfo(account.getFbSid()).getString("avatar").isEmpty());

        JSONObject info = userInfo(account.getFbSid());
        assertEquals("Bo", info.getString("nickname"));
        assertArrayEquals(picture, StandInRun.read(new URL(info.getString("avatar")).openStream()));
    }

    @Test
    public void followedFriendIsStoredAndListedAsFollowing() throws Exception {
        String[] friend = run.otherAccount("Cy");
        run.signIn("5550103");
        Peer peer = new Peer();
        peer.setGcmId("cy-reg");
        peer.setName("Cy");
        peer.setDeviceAddress(friend[2]);
        DataControlWrapper.getInstance().addCmFriend(new ContactInfo(peer, 0, 0, 0), true, run.app);
        run.runUntil(() -> DataControlWrapper.getInstance().getContactMap().containsKey("cy-reg"));
        assertEquals(friend[2], ((ContactInfo) DataControlWrapper.getInstance().getContactMap().get("cy-reg")).deviceAddress);

        send(".fetch_apll_friends");
        assertEquals(1, lastCode());
        ArrayList<LoginProfile> following = ((Bundle) replies.get(replies.size() - 1)[1]).getParcelableArrayList("add_fb_friend_result");
        assertEquals(1, following.size());
        assertEquals(friend[2], following.get(0).getOpenId());
        assertEquals("Cy", following.get(0).getName());
    }
}
