// Stand-in for the maker's cloud config loader: init starts with no config, configure and refresh do nothing (DeepCloudConfig fetches it).
package com.ijinshan.cloudconfig.loader;

import android.content.Context;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigDataGetter;

import org.json.JSONObject;

public class CloudConfigLoader {

    public static void init(Context context) {
        CloudConfigDataGetter.config = new JSONObject();
    }

    public static void configure(String channel, String product) {
    }

    public static void refresh() {
    }
}
