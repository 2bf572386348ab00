// Stand-in for the GCM connection (push service): for each token it polls the push server set by snapshare.server (none when unset) while that setting stays, and hands every message to the app's GcmListenerService as a RECEIVE intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import com.norrevel.network.ServerHost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PushConnection implements Runnable {

    private static final String RECEIVE_URL = "http://push.service.example/gcm/receive?token=";
    private static final Set<String> openTokens = new HashSet<String>();

    private final Context context;
    private final String token;
    private final String url;

    private PushConnection(Context context, String token, String url) {
        this.context = context;
        this.token = token;
        this.url = url;
    }

    public static void open(Context context, String token) {
        String url = ServerHost.resolve(RECEIVE_URL);
        if (url.equals(RECEIVE_URL)) {
            return;
        }
        synchronized (openTokens) {
            if (!openTokens.add(token)) {
                return;
            }
        }
        Thread thread = new Thread(new PushConnection(context.getApplicationContext(), token, url), "gcm_connection");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            poll();
        } finally {
            synchronized (openTokens) {
                openTokens.remove(token);
            }
        }
    }

    private void poll() {
        while (url.equals(ServerHost.resolve(RECEIVE_URL))) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url + URLEncoder.encode(token, "UTF-8")).openConnection();
                con.setConnectTimeout(10 * 1000);
                con.setReadTimeout(60 * 1000);
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    con.disconnect();
                    Thread.sleep(5 * 1000);
                    continue;
                }
                JSONArray messages = new JSONArray(read(con.getInputStream()));
                for (int i = 0; i < messages.length(); i++) {
                    deliver(messages.getJSONObject(i));
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void deliver(JSONObject message) {
        Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", message.optString("from"));
        JSONObject data = message.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, data.optString(key));
            }
        }
        context.startService(intent);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
