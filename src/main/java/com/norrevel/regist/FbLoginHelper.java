package com.norrevel.regist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alterel.snapshare.util.collection.GroupedMap;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.widget.LoginButton;

/**
 * Facebook sign-in for the account layer: routes the login button's result to its callback, files
 * the FB account with the friends server and stamps the friend syncs.
 */
public class FbLoginHelper {

    private static FbLoginHelper instance;

    private CallbackManager callbackManager;

    public static synchronized FbLoginHelper getInstance() {
        if (instance == null) {
            instance = new FbLoginHelper();
        }
        return instance;
    }

    public void registerCallback(Fragment fragment, LoginButton button, FacebookCallback callback) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        button.setFragment(fragment);
        button.registerCallback(callbackManager, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        callbackManager = null;
    }

    /**
     * After the FB account registered (isRegister) or logged in on the account server: files it
     * with the friends server under its FB id, as startFbLogin does for the device account. A
     * fresh registration defers the user info download, as the device path does.
     */
    public void onLoginResult(boolean isRegister, String fbId, Context context) {
        Intent intent = new Intent();
        intent.setAction(".fb_login");
        intent.putExtra("login_param", fbId);
        intent.putExtra("login_cb", isRegister);
        intent.setClass(context, UserLoginService.class);
        context.startService(intent);
    }

    /**
     * A new account signed in: its friends are to be synced again.
     */
    public void init(Context context, GroupedMap contacts) {
        setTimestamp(0L);
    }

    /**
     * The friends server answered the FB friend list (now written to contacts).
     */
    public void saveFriends(Context context, GroupedMap result) {
        setTimestamp(System.currentTimeMillis());
    }

    /**
     * The time of the last friend sync; 0 asks for a new one.
     */
    public void setTimestamp(long time) {
        UserAccountManager.getInstance().setLastSyncTime(time);
    }
}
