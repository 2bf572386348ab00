// Stand-in for the Facebook SDK (sign-in service): no account is signed in, so there is no current profile.
package com.facebook;

public final class Profile {

    private final String id;

    Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }
}
