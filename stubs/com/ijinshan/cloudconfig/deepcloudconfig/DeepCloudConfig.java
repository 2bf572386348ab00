// Stand-in for the maker's deep cloud config: init and refresh do nothing.
package com.ijinshan.cloudconfig.deepcloudconfig;

public class DeepCloudConfig {

    private static final DeepCloudConfig INSTANCE = new DeepCloudConfig();

    public static DeepCloudConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void refresh() {
    }
}
