// Stand-in for the maker's cloud config setup: no listener is ever called.
package com.ijinshan.cloudconfig.setup;

public class CloudConfigSetup {

    public static void setListener(Object listener) {
    }
}
