// Stand-in for Google Play services InstanceID (push service): the token is made locally, kept in the app's preferences, and opens the push connection for it.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.PushConnection;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, android.os.Bundle extras) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String key = authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        PushConnection.open(context, token);
        return token;
    }
}
