package com.norrevel.regist;

import java.util.ArrayList;

/**
 * Profiles fetched from the servers, handed to UserAccountManager.enqueueSync. By default it carries
 * the user's own profile (updateProfile, syncContacts); a friend list clears updateProfile.
 */
public class FriendSyncRequest {

    public ArrayList profiles;
    /**
     * The profiles are the user's own: listeners are told and the server copy is synced.
     */
    public boolean updateProfile = true;
    /**
     * Passed on as the isMyself flag; with updateProfile false the profiles go into contacts.
     */
    public boolean syncContacts = true;
    public boolean success;
    /**
     * The profiles belong to the logged-in (FB or mobile) account rather than the device account.
     */
    public boolean fbLogin;
}
