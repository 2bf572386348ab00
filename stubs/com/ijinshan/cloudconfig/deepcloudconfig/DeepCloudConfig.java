// Stand-in for the maker's deep cloud config: refresh fetches the sections from the stand-in server that the setting snapshare.server names; with none set there is no remote config.
package com.ijinshan.cloudconfig.deepcloudconfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DeepCloudConfig {

    private static final DeepCloudConfig INSTANCE = new DeepCloudConfig();

    public static DeepCloudConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** Runs on the caller's thread, which must not be the main one. A failed fetch keeps the last config. */
    public void refresh() {
        String server = System.getProperty("snapshare.server");
        if (server == null || server.length() == 0) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/cloudconfig").openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            CloudConfigDataGetter.config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
        }
    }
}
