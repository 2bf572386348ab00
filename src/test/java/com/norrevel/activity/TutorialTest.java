package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alterel.snapshare.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tutorial's demo transfer, started by its intent (nothing in the app routes to it). */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void tearDown() {
        MeScreensTest.closeScreens();
    }

    @Test
    public void theDemoReceivesAFileThenLetsTheUserPickFilesToSend() {
        TutorialActivity tutorial = MeScreensTest.build(TutorialActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), TutorialActivity.class.getName()));
        View send = tutorial.findViewById(R.id.send_btn);
        assertFalse(send.isEnabled());

        MeScreensTest.idle(4100);
        ListView list = (ListView) tutorial.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        MeScreensTest.idle(6000);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(send.isEnabled());

        send.performClick();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), next.getComponent().getClassName());
        MeScreensTest.build(FileManagerActivity.class, next);
    }
}
