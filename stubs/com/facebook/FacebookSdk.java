// Stand-in for the Facebook SDK (sign-in service): initialising does nothing; no account is ever signed in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
