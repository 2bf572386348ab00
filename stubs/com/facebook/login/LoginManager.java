// Stand-in for the Facebook SDK (sign-in service): no account is signed in, so logging out has nothing to clear.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
