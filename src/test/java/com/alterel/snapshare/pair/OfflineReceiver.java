package com.alterel.snapshare.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TryInput;
import com.norrevel.database.ContactManager.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Phone B of the offline pair (PairTest starts it with a stand-in server): signed in and following
 * A, it gets A's offline offer by push; the notification opens the transfer screen, "Receive" asks
 * to find the sender, the search shows A by its name, a tap joins A, and A's files are received.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineReceiver {

    @Test
    public void receivesTheOfferFromTheSenderFound() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> main = Screens.befriend("Ben", "15550002002", "Ann", "15550002001");
        ListView contacts = (ListView) main.get().findViewById(R.id.contact_list);
        final String ann = ((ContactInfo) contacts.getAdapter().getItem(Screens.friend(contacts))).name;
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TextView badge = (TextView) main.get().findViewById(R.id.tools).findViewById(R.id.message);
        Screens.waitFor("the offer's notification", 180, () -> shadowOf(nm).size() > 0 && "2".equals(badge.getText().toString()));
        ActivityController<TransferActivity> transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup();
        main.pause().stop();
        final ListView list = (ListView) transfer.get().findViewById(R.id.list);
        Screens.waitFor("the two offered rows", 30, () -> Screens.shows(list, "notes.txt 1000 B Receive")
                && Screens.shows(list, "plan.txt 1000 B Receive"));

        Screens.row(list, "notes.txt").findViewById(R.id.file_action).performClick();
        Screens.waitFor("the question", 10, () -> ShadowDialog.getLatestDialog() != null);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("The files are on your friend's phone. Ask your friend to tap Receive nearby, then find"
                + " your friend to get them.", "Cancel", "Find friend"), TryInput.texts(asked.getWindow().getDecorView()));
        asked.findViewById(R.id.pos_btn).performClick();
        ShadowActivity.IntentForResult find = shadowOf(transfer.get()).getNextStartedActivityForResult();
        transfer.pause().stop();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, find.intent).setup();
        final View[] slot = new View[1];
        Screens.waitFor(ann + " on the search screen", 120, () -> {
            Screens.seen = "";
            for (int id : SearchActivity.resultIds) {
                View view = search.get().findViewById(id);
                String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
                Screens.seen += view.getVisibility() == View.VISIBLE ? "[" + name + "]" : "";
                slot[0] = view.getVisibility() == View.VISIBLE && ann.equals(name) && view.hasOnClickListeners() ? view : slot[0];
            }
            return slot[0] != null;
        });
        slot[0].performClick();
        Screens.waitFor("the sender joined", 90, () -> search.get().isFinishing());
        transfer.restart();
        shadowOf(transfer.get()).receiveResult(find.intent, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
        transfer.resume();
        search.pause().stop().destroy();
        Screens.waitFor("the first file received", 60, () -> Screens.shows(list, "notes.txt 1000 B View"));
        // the sender is in the group now: the other row's "Receive" asks it straight away
        Screens.row(list, "plan.txt").findViewById(R.id.file_action).performClick();
        Screens.waitFor("the second file received", 60, () -> Screens.shows(list, "plan.txt 1000 B View"));
        assertEquals(asked, ShadowDialog.getLatestDialog());
        File received = new File(Environment.getExternalStorageDirectory(), "received");
        for (String name : OfflineSender.FILES) {
            assertArrayEquals(PairJoiner.content(name), Files.readAllBytes(Screens.saved(received, name).toPath()));
        }
        Screens.step("Ben received", null);
    }
}
