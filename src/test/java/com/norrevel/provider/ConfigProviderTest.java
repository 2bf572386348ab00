package com.norrevel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrevel.prefs.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings as another process reaches them: through the provider, into the same SettingsStore. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void settingsWrittenOnEitherSideAreReadOnTheOther() {
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        ConfigProvider.setString("feedback_contact", "me@mail.test/home");
        assertEquals("me@mail.test/home", settings.getFeedbackContact());
        ConfigProvider.setLong("first_seen", 1234567890123L);
        assertEquals(1234567890123L, settings.getLong("first_seen", 0));

        settings.setGtoken("tok-1");
        assertEquals("tok-1", ConfigProvider.insertString("gtoken", ""));
        settings.putBoolean("sound_on", true);
        assertTrue(ConfigProvider.insertBoolean("sound_on", false));
        ConfigProvider.setInt("count", 7);
        assertEquals(7, ConfigProvider.insertInt("count", 0));
    }
}
