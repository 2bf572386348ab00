package com.norrevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.norrevel.base.util.offlinemsg.OfflineMsgPusher;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.UserLoginService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The app on this machine against the stand-in server: starts the server and points the app at it,
 * runs the services the app starts as the system would, and posts to the server as another device.
 */
public final class StandInRun {

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;

    public StandInRun(File videoDir) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "android_id", "5a1e2b3c4d5e6f70");
        // The app's singletons outlive a test's application: each test starts from a fresh one.
        reset(UserAccountManager.class, "instance", null);
        reset(OfflineMsgPusher.class, "instance", null);
        Field prefs = SettingsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(SettingsStore.getInstance(app), app.getSharedPreferences(app.getPackageName() + "_preferences", 0));
        server = new StandInServer(0, videoDir);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
    }

    public void close() {
        System.clearProperty("snapshare.server");
        server.stop();
    }

    private static void reset(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper and every service the app starts (an IntentService's work on this
     * thread) until done holds; fails after 30 s.
     */
    public void runUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not done in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            if (!runServices(app)) {
                Thread.sleep(50);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started, as the system would (an IntentService's work on this thread); whether any ran. */
    public static boolean runServices(Application app) throws Exception {
        boolean ran = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ran = true) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        }
        return ran;
    }

    /** Posts the fields (name, value, ...) url-encoded to the stand-in, as another device would; its JSON object reply. */
    public JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = con.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        String reply = new String(read(con.getInputStream()), "UTF-8");
        return reply.startsWith("{") ? new JSONObject(reply) : null;
    }

    public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) >= 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Signs in on this device by an SMS code, as the login screen does. */
    public void signIn(String mobile) throws Exception {
        app.startService(new Intent(".reuqest_vcode").setClass(app, UserLoginService.class).putExtra("mobile", mobile));
        runUntil(() -> server.smsCode(mobile) != null);
        app.startService(new Intent(".code_login").setClass(app, UserLoginService.class)
                .putExtra("mobile", mobile).putExtra("code", server.smsCode(mobile)));
        runUntil(() -> UserAccountManager.getInstance().isLoggedIn());
    }

    /** Signs up another person on the stand-in: returns {sid, sso_token, openid}. */
    public String[] otherAccount(String name) throws Exception {
        JSONObject data = post("/1/cgi/register", "name", name, "password", "pw").getJSONObject("data");
        String token = data.getString("sso_token");
        String openid = post("/user/register", "stoken", token, "type", "2").getJSONObject("data").getString("openid");
        post("/1/cgi/up_nick", "sid", data.getString("sid"), "nick", name);
        return new String[] {data.getString("sid"), token, openid};
    }
}
