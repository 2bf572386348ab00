package com.norrevel.regist;

/**
 * Told by UserAccountManager when a signed-in profile changes.
 */
public interface FbLoginListener {

    void onProfileChanged(LoginProfile profile, boolean isMyself);
}
