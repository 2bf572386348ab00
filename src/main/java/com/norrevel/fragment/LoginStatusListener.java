/*
 * Listens for Fb login profile changes for the contact fragment, testing for a non-null profile
 * and an adapter with at least one row.
 */
package com.norrevel.fragment;

import com.norrevel.regist.FbLoginListener;
import com.norrevel.regist.LoginProfile;

class LoginStatusListener implements FbLoginListener {
    final ContactFragment fragment;

    LoginStatusListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onProfileChanged(LoginProfile profile, boolean isExpired) {
        if (fragment.mAdapter != null && profile != null
                && fragment.mAdapter.getCount() > 0) {
        }
    }
}
