/*
 * Singleton that sends offline messages to a push service over HTTP. push enqueues an OfflineMsg
 * on a ReportQueue whose consumer is OfflineMsgCallback. That callback reads and updates the
 * online and lastCheckTime fields here, then calls handlePush with the message as Intent extras.
 * handlePush builds a sorted, signed parameter map and posts it as multipart/form-data through
 * postMultipart. It then reads the JSON code field and reports success or failure, with the
 * openid, to every registered PushResultListener under the listeners lock.
 */
package com.norrevel.base.util.offlinemsg;

import android.content.Intent;
import android.text.TextUtils;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.kinfoc.report.ReportConfig;
import com.norrevel.kinfoc.report.ReportQueue;
import com.norrevel.network.ServerHost;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.SignUtil;
import com.norrevel.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMsgPusher {

    /**
     * Package-private together with online so OfflineMsgCallback can throttle its network checks;
     * the value 0 forces a check on the first message.
     */
    long lastCheckTime = 0;
    /**
     * Initial network state, captured when the singleton is built; setOnline and the callback's
     * periodic check both overwrite it.
     */
    boolean online = SnapShareUtils.isNetworkAvailable(BeeApplication.getInstance());
    private static volatile OfflineMsgPusher instance = null;
    /**
     * Guarded by its own monitor in add, remove and both notify loops.
     */
    private final List listeners = new ArrayList();

    private OfflineMsgPusher() {
    }

    ReportConfig requestBuilder = new ReportConfig();
    /**
     * Field initializers run in declaration order, so requestBuilder already exists when this line
     * uses it; the consumer is handed this pusher.
     */
    private ReportQueue reporter = requestBuilder.setWaitTime(20000).setConsumer(new OfflineMsgCallback(this)).build();

    /**
     * Double-checked locking; because instance is volatile, the unsynchronized first read sees a
     * fully built object.
     */
    public static OfflineMsgPusher getInstance() {
        if (instance == null) {
            synchronized (OfflineMsgPusher.class) {
                if (instance == null) {
                    instance = new OfflineMsgPusher();
                }
            }
        }
        return instance;
    }

    public void addResultListener(PushResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeResultListener(PushResultListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setOnline(boolean value) {
        online = value;
    }

    /**
     * Only enqueues the message; the network call is made from OfflineMsgCallback, not here.
     */
    public void push(OfflineMsg msg) {
        reporter.enqueue(msg);
    }

    /**
     * Returns the parsed JSON body only for HTTP 200. It returns null when the network is
     * unavailable, when the status is anything else, when the body can't be read or when one of
     * the caught exceptions occurs.
     */
    private JSONObject postMultipart(Map<String, String> parms, String baseUrl) {
        JSONObject jsonObject = null;
        if (!SnapShareUtils.isNetworkAvailable(BeeApplication.getInstance())) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            URL u = new URL(ServerHost.resolve(baseUrl));
            conn = (HttpURLConnection) u.openConnection();
            conn.setDoOutput(true); //允许输出
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary in this header must match the delimiter lines written below.
            conn.setRequestProperty("Content-Type", multipartContentType());
            OutputStream os = conn.getOutputStream();
            DataOutputStream ds = new DataOutputStream(os);
            Iterator iter = parms.keySet().iterator();
            // Each entry becomes one form-data part, and TreeMap iteration writes the parts in
            // ascending key order. writeBytes keeps only the low byte of each char, so only ASCII
            // keys survive intact, while values are sent as UTF-8.
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = parms.get(key);
                ds.writeBytes("--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                ds.writeBytes("\r\n");
                ds.write(value.getBytes("UTF-8"));
                ds.writeBytes("\r\n");
            }
            // An extra img part holding a single space byte is always appended after the
            // parameters.
            ds.writeBytes("--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=\"" + "img" + "\"" + "\r\n");
            ds.writeBytes("\r\n");
            byte[] value = " ".getBytes();
            ds.write(value);
            ds.writeBytes("\r\n");
            // The closing delimiter ends with two extra dashes, which terminates the multipart
            // body.
            ds.writeBytes("--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f--\r\n");
            ds.flush();
            ds.close();
            // getResponseCode sends the request and blocks until the status line arrives.
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                byte[] responBytes = readStream(in);
                if (responBytes == null) {
                    return null;
                } else {
                    // Decoded with the platform default charset.
                    String response = new String(responBytes);
                    jsonObject = new JSONObject(response);
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return jsonObject;
    }

    private static String multipartContentType() {
        return new String("multipart/form-data; boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
    }

    /**
     * Reads until read returns -1 and returns every byte collected; on an IOException it closes
     * the input stream and returns null.
     */
    private byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public void handlePush(Intent intent) {
        String openid = "";
        boolean ret = false;
        // A null intent still notifies every listener, with failure and an empty openid.
        if (intent == null) {
            synchronized (listeners) {
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    PushResultListener listen = (PushResultListener) it.next();
                    listen.onPushResult(false, "");
                }
            }
            return;
        }
        // 无论成功与否，结果都在finally中回调给所有监听者
        try {
            openid = intent.getStringExtra("openid");
            String content = intent.getStringExtra("content");
            // A missing openid or content returns early, but finally still reports false with that
            // openid, which may be null or empty.
            if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(content)) {
                return;
            }
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("app", "snapshare");
            params.put("source", "cm");
            // Logged-in users get the account stoken; everyone else gets the device stoken.
            if (UserAccountManager.getInstance().isLoggedIn()) {
                params.put("stoken", UserAccountManager.getInstance().getFbStoken());
            } else {
                params.put("stoken", UserAccountManager.getInstance().getDeviceStoken());
            }
            params.put("type", String.valueOf(0));
            params.put("openid", openid);
            params.put("content", content);
            params.put("ver", "1");
            params.put("st", String.valueOf(System.currentTimeMillis()));
            // sg is computed before it is put, so the map that SignUtil receives holds every other
            // parameter, including st.
            params.put("sg", SignUtil.getInstance(params));
            JSONObject resultJson = postMultipart(params, "https://msg.service.example/message/push");
            if (resultJson != null) {
                // optInt yields 0 when code is absent or not numeric, so such a response also
                // counts as success.
                int code = resultJson.optInt("code");
                ret = (code == 0 ? true : false);
                LogUtils.logInfo("myinfo", "offline msg openid=: " + openid + " content=: " + content + " result=: " + code);
            } else {
                LogUtils.logInfo("myinfo", "offline msg err");
                ret = false;
            }
        } finally {
            synchronized (listeners) {
                // Listeners are called while the listeners lock is held, so a slow listener delays
                // concurrent add and remove calls.
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    PushResultListener listen = (PushResultListener) it.next();
                    listen.onPushResult(ret, openid);
                }
            }
        }

    }
}
