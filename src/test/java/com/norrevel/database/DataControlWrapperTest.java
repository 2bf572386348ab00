package com.norrevel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.NetVideoFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The data front end: requests go through DataOperService to the DAOs and the provider's database. */
@RunWith(RobolectricTestRunner.class)
public class DataControlWrapperTest {

    /** Keeps each callback's list under its name. */
    static class Results implements ContactListListener {
        final Map<String, List> got = new ConcurrentHashMap<>();
        @Override public void onContactsTaken(List contacts, int index) { got.put("taken" + index, contacts); }
        @Override public void onContactsLoaded(List contacts) { got.put("loaded", contacts); }
        @Override public void onListAdded(List contacts) { got.put("added", contacts); }
        @Override public void onContactAdded(ContactManager.ContactInfo contact) { got.put("contact", Arrays.asList(contact)); }
        @Override public void onContactUpdated(String oldId, ContactManager.ContactInfo contact) { }
        @Override public void onListRemoved(List contacts) { got.put("contacts", contacts); }
        @Override public void onContactsCleared() { }
        @Override public void onListQueried(List contacts) { }
    }

    private Application app;
    private final DataControlWrapper data = DataControlWrapper.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef0123456789");
    }

    /** Runs the requests sent to the data service, in order, on one service as the system would. */
    private void runDataService() {
        ServiceController<DataOperService> service = Robolectric.buildService(DataOperService.class).create();
        Intent request;
        int id = 0;
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(request).startCommand(0, ++id);
        }
    }

    private List waitFor(Results results, String key) throws InterruptedException {
        for (int i = 0; i < 200 && !results.got.containsKey(key); i++) {
            Thread.sleep(50);
        }
        assertTrue("no " + key + " result", results.got.containsKey(key));
        return results.got.get(key);
    }

    private static TransferFileInfo transfer(String uuid, String name, long time) {
        TransferFileInfo t = new TransferFileInfo();
        t.uuid = uuid;
        t.fileName = name;
        t.fileTime = time;
        return t;
    }

    @Test
    public void contactsHistoryMessagesAndCachedListsAreWrittenAndReadBack() throws Exception {
        Results results = new Results();
        ContactListHolder holder = new ContactListHolder(results, 5);
        data.addListener(holder);
        Peer bob = new Peer();
        bob.setName("bob");
        bob.setGcmId("dcw-bob");
        bob.icon = 2;
        data.writeContact(new ContactManager.ContactInfo(bob, 1000L, 0, 0), app);
        data.writeBuddyHistory(new TransferHistoryManager.BuddyHistoryInfo("dcw-bob", transfer("u1", "a.txt", 10)), app);
        data.writeBuddyHistory(new TransferHistoryManager.BuddyHistoryInfo("dcw-bob", transfer("u2", "b.txt", 20)), app);
        data.writeBuddyHistory(new TransferHistoryManager.BuddyHistoryInfo("dcw-bob", transfer("u2", "b2.txt", 20)), app);
        data.writeBuddyHistory(new TransferHistoryManager.BuddyHistoryInfo("dcw-amy", transfer("u3", "c.txt", 30)), app);
        NetVideoFile video = new NetVideoFile(7, "clip", "http://v/clip.mp4", "http://v/clip.jpg");
        video.id = "v7";
        data.writeVideoFile(app, video);
        data.writeParcelables(app, new ArrayList<>(Arrays.asList(video)));
        NetShareFile share = new NetShareFile(new JSONObject("{infoid:42,userid:'u-9',description:'holiday',"
                + "mimeinfo:[{name:'a.jpg',size:3,downlink:'http://s/a.jpg'}]}"));
        data.writeContactList(app, new ArrayList<>(Arrays.asList(share)));
        data.readData(app, 0);
        data.readDataByKey("dcw-bob", app);
        data.readAccountInfo(app);
        data.readDataFiltered(app, "u-9");
        runDataService();

        assertEquals("bob", ((ContactManager.ContactInfo) waitFor(results, "contact").get(0)).name);
        Map<String, Integer> icons = new HashMap<>();
        for (ContactManager.ContactInfo contact : (List<ContactManager.ContactInfo>) waitFor(results, "contacts")) {
            icons.put(contact.regId, contact.iconIndex);
        }
        assertEquals(Integer.valueOf(2), icons.get("dcw-bob"));
        List history = waitFor(results, "loaded");
        assertEquals(2, history.size());
        assertEquals("b2.txt", ((TransferHistoryManager.BuddyHistoryInfo) history.get(1)).getTransferFileInfo().fileName);
        assertEquals("clip", ((NetVideoFile) waitFor(results, "taken4").get(0)).name);
        NetShareFile cached = (NetShareFile) waitFor(results, "added").get(0);
        assertEquals("holiday", cached.description);
        assertEquals("a.jpg", cached.shareFiles[0].name);
        data.removeListener(holder);
        List<NetVideoFile> downloads = new ArrayList<>();
        NetDownloadManager.getInstance().queryList(downloads);
        List<String> ids = new ArrayList<>();
        for (NetVideoFile download : downloads) {
            ids.add(download.id);
        }
        assertTrue(ids.contains("v7"));
        List<String> recent = new ArrayList<>();
        for (TransferFileInfo t : (List<TransferFileInfo>) data.getTransferHistory(1)) {
            recent.add(t.registeId + " " + t.fileName);
        }
        assertEquals(recent.indexOf("dcw-amy c.txt") + 1, recent.indexOf("dcw-bob b2.txt"));

        OfflineMsg offer = new OfflineMsg();
        offer.regid = "dcw-bob";
        offer.type = 2;
        offer.uuid = "m1";
        offer.transferData = "{}";
        assertTrue(data.saveContacts(Arrays.asList(offer)));
        List<OfflineMsg> messages = new ArrayList<>();
        assertTrue(data.saveContactWithList("dcw-bob", 0, null, messages));
        assertEquals("m1", messages.get(0).uuid);
        assertTrue(data.saveContact("dcw-bob", 0, null));
        assertTrue(TransferHistoryManager.getInstance().getDatabase().getPath().endsWith("/transfer_history.db"));
    }

    @Test
    public void aHolderLeavingOnItsResultLetsTheOthersHearIt() throws Exception {
        final ContactListHolder leaving = new ContactListHolder(1);
        leaving.setListener(new Results() {
            @Override public void onContactsTaken(List contacts, int index) { data.removeListener(leaving); }
        });
        Results staying = new Results();
        ContactListHolder holder = new ContactListHolder(staying, 1);
        data.addListener(leaving);
        data.addListener(holder);
        data.readAccountInfo(app);
        runDataService();
        waitFor(staying, "taken4");
        data.removeListener(holder);
    }
}
