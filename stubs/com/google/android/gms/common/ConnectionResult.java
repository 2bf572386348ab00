// Stand-in for Google Play services (push service): the availability codes.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
