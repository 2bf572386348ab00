package com.norrevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alterel.snapshare.R;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.database.DataControlWrapper;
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

import java.io.File;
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
        server = new StandInServer(0, videos);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out;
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

    @Test
    public void feedShowsFriendsMoments() throws Exception {
        JSONObject friend = post("/1/cgi/codelogin", form("name", "5550002", "vcode", smsCode("5550002"))).getJSONObject("r").getJSONObject("data");
        String friendId = friend.getJSONObject("extra").getJSONObject("data").getString("uid_str");
        post("/upload_info", form("userid", friendId, "username", "Bea", "description", "Lake day", "type", "3")
                .addFormDataPart("mimeinfo0", "notes.txt", RequestBody.create(MediaType.parse("text/plain"), "hello")));

        Intent login = new Intent(".code_login").setClass(app, UserLoginService.class)
                .putExtra("mobile", "5550001").putExtra("code", smsCode("5550001"));
        app.startService(login);
        await(() -> AccountManager2.getInstance().hasFbCredentials());

        DataControlWrapper.getInstance().addCmFriend(new FriendItem(friendId, "Bea", "", 2).toContactInfo(), true, app);
        await(() -> DataControlWrapper.getInstance().getContactMap().containsKey(friendId));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.moment).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.moment_rv);
        try { await(() -> list.getAdapter().getItemCount() > 0); } finally {
            MomentFragment f = null;
            for (Object o : main.getSupportFragmentManager().getFragments()) if (o instanceof MomentFragment) f = (MomentFragment) o;
            System.out.println("DBG frag=" + f + " ids=" + (f == null ? null : f.userIdList) + " datas=" + (f == null ? null : f.mDatas) + " nick=" + AccountManager2.getInstance().getDeviceNick() + " fbuid=" + AccountManager2.getInstance().getFbUserId());
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
