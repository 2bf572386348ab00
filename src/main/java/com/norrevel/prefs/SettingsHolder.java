/*
 * Holds the one SettingsStore, which the JVM builds from SettingsStore.appContext when this class
 * is first initialized.
 */
package com.norrevel.prefs;

class SettingsHolder
{
    static final SettingsStore    sharedInstance
        = new SettingsStore(SettingsStore.appContext);
}
