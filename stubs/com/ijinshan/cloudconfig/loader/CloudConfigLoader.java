// Stand-in for the maker's cloud config loader: init, configure and refresh do nothing.
package com.ijinshan.cloudconfig.loader;

import android.content.Context;

public class CloudConfigLoader {

    public static void init(Context context) {
    }

    public static void configure(String channel, String product) {
    }

    public static void refresh() {
    }
}
