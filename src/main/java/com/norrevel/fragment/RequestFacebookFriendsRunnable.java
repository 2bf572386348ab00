/*
 * Main-thread step, posted by the contact query callback, that asks the new-friend fragment to
 * request its Facebook friends.
 */
package com.norrevel.fragment;

class RequestFacebookFriendsRunnable
implements Runnable {
    final ContactQueryCallback queryCallback;

    RequestFacebookFriendsRunnable(ContactQueryCallback contactQueryCallback) {
        this.queryCallback = contactQueryCallback;
    }

    @Override
    public void run() {
        this.queryCallback.fragment.requestFacebookFriend();
    }
}
