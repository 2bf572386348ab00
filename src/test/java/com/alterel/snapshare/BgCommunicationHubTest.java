package com.alterel.snapshare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BgCommunicationHubTest {

    /** Quitting the transfer screen releases the engine; the next session reaches the same one. */
    @Test
    public void theEngineComesBackAfterAQuit() {
        BgCommunicationImpl engine = (BgCommunicationImpl) BgCommunicationHub.getInstance().getBgCommunication();
        ShareServerController controller = engine.service;
        assertNotNull(controller);
        engine.release();
        BgCommunicationHub.getInstance().getBgCommunication();
        assertSame(controller, engine.service);
    }
}
