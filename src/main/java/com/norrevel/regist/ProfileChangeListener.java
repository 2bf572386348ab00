package com.norrevel.regist;

/**
 * Told by UserLoginService after a login, logout or profile change, so the shown profile can be
 * re-read.
 */
public interface ProfileChangeListener {

    void onProfileChanged();
}
