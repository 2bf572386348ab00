package com.alterel.snapshare.pair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.TransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Phone A of the offline pair (PairTest starts it with a stand-in server): signed in and following
 * B, it offers B two files as an offline message from B's transfer screen while B is away, then
 * taps receive on the main screen; B finds it, joins and asks for the files, which show sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSender {

    static final String[] FILES = {"notes.txt", "plan.txt"};

    @Test
    public void offersTwoFilesOfflineAndHandsThemOver() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> main = Screens.befriend("Ann", "15550002001", "Ben", "15550002002");
        ListView contacts = (ListView) main.get().findViewById(R.id.contact_list);
        contacts.performItemClick(null, Screens.friend(contacts), 0);
        ActivityController<TransferActivity> ben = Robolectric.buildActivity(TransferActivity.class,
                Screens.started(TransferActivity.class, 10)).setup();
        main.pause().stop();
        ben.get().findViewById(R.id.select_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ben.get()).getNextStartedActivityForResult();
        FileManagerActivity picker = Robolectric.buildActivity(FileManagerActivity.class, pick.intent).setup().get();
        for (String name : FILES) {
            File file = Screens.write(new File(Environment.getExternalStorageDirectory(), name));
            MediaScanner.getInstance().addSelected(new DocumentItem(name.length(), 0, name, file.getPath(), "text/plain"));
        }
        picker.findViewById(R.id.send_btn).performClick();
        shadowOf(ben.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.waitFor("the offer sent", 30, () -> ben.get().getString(R.string.transfer_offline_send_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        ben.get().onBackPressed();
        ben.pause().stop().destroy();
        main.restart().resume();

        main.get().findViewById(R.id.main).performClick();
        main.get().findViewById(R.id.mask_receive).performClick();
        TransferActivity transfer = Screens.next(TransferActivity.class, 300);
        final ListView list = (ListView) transfer.findViewById(R.id.list);
        Screens.waitFor("both files sent", 120, () -> Screens.shows(list, "notes.txt 1000 B Sent")
                && Screens.shows(list, "plan.txt 1000 B Sent"));
        Screens.step("Ann sent", "Ben received");
    }
}
