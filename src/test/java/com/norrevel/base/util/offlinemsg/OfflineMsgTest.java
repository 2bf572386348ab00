package com.norrevel.base.util.offlinemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.GCMListenerService;
import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.norrevel.StandInRun;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.SignUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Offering files to an away friend through the push server, and receiving such an offer. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMsgTest {

    private StandInRun run;

    @Before
    public void setUp() throws Exception {
        run = new StandInRun(null);
    }

    @After
    public void tearDown() {
        run.close();
    }

    private static Bundle friend(String regId, String openId, String name) {
        Bundle extra = new Bundle();
        extra.putString("userRegistId", regId);
        extra.putString("userOpenId", openId);
        extra.putString("userName", name);
        return extra;
    }

    @Test
    public void offlineSendFromTheTransferScreenReachesTheServerSigned() throws Exception {
        run.signIn("5550301");
        String[] dee = run.otherAccount("Dee");
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/plan.txt");
        doc.getParentFile().mkdirs();
        new FileOutputStream(doc).close();

        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent().putExtra("from", 4).putExtra("extra", friend("dee-reg", dee[2], "Dee"))).setup().get();
        transfer.findViewById(R.id.select_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
        ActivityController<FileManagerActivity> picker = Robolectric.buildActivity(FileManagerActivity.class, pick.intent).setup();
        MediaScanner.getInstance().addSelected(new DocumentItem(7, 0, "plan.txt", doc.getPath(), "text/plain"));
        picker.get().findViewById(R.id.send_btn).performClick();
        assertTrue(picker.get().isFinishing());
        shadowOf(transfer).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());

        run.runUntil(() -> run.server.pushes().size() == 1
                && transfer.getString(R.string.transfer_offline_send_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> push = run.server.pushes().get(0);
        assertEquals(dee[2], push.get("openid"));
        assertEquals(UserAccountManager.getInstance().getFbStoken(), push.get("stoken"));
        TreeMap<String, String> signed = new TreeMap<String, String>(push);
        signed.remove("sg");
        signed.remove("img");
        assertEquals(SignUtil.getInstance(signed), push.get("sg"));
        JSONObject offer = new JSONArray(push.get("content")).getJSONObject(0);
        assertEquals("plan.txt", offer.getString("filename"));
        assertEquals(1, offer.getInt("offline"));
        List<Object> sent = new ArrayList<Object>();
        DataControlWrapper.getInstance().saveContactWithList("dee-reg", 1, null, sent);
        assertEquals(1, sent.size());
    }

    @Test
    public void aPushTheServerRefusesIsReportedAsFailed() throws Exception {
        run.signIn("5550303");
        List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        OfflineMsgPusher.getInstance().addResultListener((ok, openid) -> results.add(ok + " " + openid));
        OfflineMsg msg = new OfflineMsg();
        msg.openid = "no-such-user";
        msg.content = "[]";
        OfflineMsgPusher.getInstance().push(msg);
        run.runUntil(() -> !results.isEmpty());
        assertEquals("false no-such-user", results.get(0));
    }

    @Test
    public void anOfferMadeOfflineIsDroppedAndOnceTheNetworkIsBackTheNextOneGoes() throws Exception {
        run.signIn("5550304");
        String[] fay = run.otherAccount("Fay");
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        UserAccountManager.getInstance().startInit();
        OfflineMsg first = new OfflineMsg();
        first.openid = fay[2];
        first.content = "[\"first\"]";
        OfflineMsgPusher.getInstance().push(first);
        run.runUntil(() -> OfflineMsgPusher.getInstance().lastCheckTime > 0);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        OfflineMsg second = new OfflineMsg();
        second.openid = fay[2];
        second.content = "[\"second\"]";
        OfflineMsgPusher.getInstance().push(second);
        run.runUntil(() -> run.server.pushes().size() == 1);
        assertEquals("[\"second\"]", run.server.pushes().get(0).get("content"));
    }

    @Test
    public void aPushWithoutTheTransferFlagIsNeitherStoredNorShown() throws Exception {
        JSONObject item = new JSONObject().put("filename", "x.txt").put("registeid", "r").put("uuid", "u");
        Bundle data = new Bundle();
        data.putString("msg", new JSONObject().put("ss_transfer_msg", 100).put("msg_content", new JSONArray().put(item).toString()).toString());
        Robolectric.buildService(GCMListenerService.class).create().get().onMessageReceived("push", data);

        assertTrue(DataControlWrapper.getInstance().getCachedContacts().isEmpty());
        assertEquals(0, shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void pushedOfferIsStoredCountedNotifiedAndItsTapOpensTheTransferScreen() throws Exception {
        String[] eve = run.otherAccount("Eve");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run.signIn("5550302");
        run.runUntil(() -> UserAccountManager.getInstance().checkBindStatus(true));

        TransferFileInfo offer = new TransferFileInfo();
        offer.fileName = "song.mp3";
        offer.filePath = "/sdcard/song.mp3";
        offer.fileSize = 9;
        offer.userName = "Eve";
        offer.registeId = "eve-reg";
        offer.uuid = "u-1";
        offer.offline = 1;
        JSONObject reply = run.post("/message/push", "stoken", eve[1], "openid", UserAccountManager.getInstance().getDeviceNick(),
                "content", new JSONArray().put(offer.toJsonObject(true)).toString());
        assertEquals(0, reply.getInt("code"));

        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        TextView badge = (TextView) main.get().findViewById(R.id.tools).findViewById(R.id.message);
        run.runUntil(() -> shadowOf(nm).size() == 1 && "1".equals(badge.getText().toString()));

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(13, tap.getIntExtra("from", 0));
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, tap).setup().get();
        ListView list = (ListView) transfer.findViewById(R.id.list);
        run.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("song.mp3", ((TransferFileInfo) list.getAdapter().getItem(0)).fileName);
    }
}
