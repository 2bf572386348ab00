// Stand-in for the maker's deep cloud config: refresh fetches the sections from the stand-in server that the setting snapshare.server names; with none set there is no remote config.
package com.ijinshan.cloudconfig.deepcloudconfig;

import com.alterel.snapshare.util.io.StreamUtils;

import java.io.InputStreamReader;
import java.io.Reader;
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
            Reader in = new InputStreamReader(new URL(server + "/cloudconfig").openStream(), "UTF-8");
            try {
                CloudConfigDataGetter.config = new JSONObject(StreamUtils.readAll(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
        }
    }
}
