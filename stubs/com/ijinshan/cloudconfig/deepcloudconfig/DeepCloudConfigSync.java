// Stand-in for the maker's deep cloud config sync: no refresh is ever scheduled.
package com.ijinshan.cloudconfig.deepcloudconfig;

public class DeepCloudConfigSync {

    private static final DeepCloudConfigSync INSTANCE = new DeepCloudConfigSync();

    public static DeepCloudConfigSync getInstance() {
        return INSTANCE;
    }

    public void scheduleRefresh() {
    }
}
