package com.alterel.snapshare.pair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.StandInRun;
import com.norrevel.activity.LoginActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.NewFriendActivity;
import com.norrevel.activity.SplashActivity;
import com.norrevel.activity.TryInput;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataOperService;
import com.norrevel.fragment.FriendsTest;
import com.norrevel.ui.GetItDialog;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/** What a person does on one phone of the screens pair: waits, reads and taps. */
class Screens {

    /** The last rows a wait looked at, for the failure's message. */
    static String seen;

    /** Set on a phone signed in to the stand-in server: waits run the services the app starts. */
    static boolean serving;

    /** Runs the main looper (broadcasts, animations, the clock) until the condition holds. */
    static void waitFor(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + (seen == null ? "" : " (saw " + seen + ")"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (serving) {
                StandInRun.runServices(RuntimeEnvironment.getApplication());
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the app to start the screen, then brings it up as the system would. */
    static <T extends Activity> T next(Class<T> screen, long seconds) throws Exception {
        return Robolectric.buildActivity(screen, started(screen, seconds)).setup().get();
    }

    /** Waits for the app to start the screen, and hands over the intent that starts it. */
    static Intent started(Class<? extends Activity> screen, long seconds) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), seconds, () -> (started[0] = nextStarted(screen)) != null);
        return started[0];
    }

    /** The intent of the screen if the app has started it since the last look, else null. */
    static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * From the app's start, a later run: signs in by SMS code from the contacts tab and, once the
     * other phone has too, follows its owner (a phone contact) through "Add friends"; answers the
     * main screen on the contacts tab, which lists the friend.
     */
    static ActivityController<MainActivity> befriend(String me, String mobile, String other, String otherMobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serving = true;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f7" + me.toLowerCase().charAt(0));
        SnapShareSettings.getInstance().setUserFirstIn(false);
        SnapShareSettings.getInstance().setReceivePathDir(new File(Environment.getExternalStorageDirectory(), "received").getPath());
        FriendsTest.PhoneContacts.ROWS.add(new String[] {"+" + otherMobile, other});
        Robolectric.setupContentProvider(FriendsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class, 20)).setup();
        main.get().findViewById(R.id.tools).performClick();
        main.get().findViewById(R.id.contact_title).performClick();
        main.get().findViewById(R.id.rv_login).performClick();
        Activity login = next(LoginActivity.class, 10);
        main.pause().stop();
        ((TextView) login.findViewById(R.id.edt_mobile)).setText("+" + mobile);
        login.findViewById(R.id.btn_get_vcode).performClick();
        final String[] code = new String[1];
        waitFor("the SMS code", 30, () -> (code[0] = sms(mobile)) != null);
        ((TextView) login.findViewById(R.id.edt_vcode)).setText(code[0]);
        login.findViewById(R.id.rv_login).performClick();
        main.newIntent(started(MainActivity.class, 30)).restart().resume();
        step(me + " signed in", other + " signed in");

        main.get().findViewById(R.id.ibtn_search).performClick();
        Activity finder = next(NewFriendActivity.class, 10);
        main.pause().stop();
        final ListView found = (ListView) finder.findViewById(R.id.ilv_search_list);
        waitFor(other + " to follow", 60, () -> shows(found, "(" + other + ")"));
        found.getAdapter().getView(0, null, found).findViewById(R.id.ibtn_follow).performClick();
        finder.finish();
        main.restart().resume();
        main.get().findViewById(R.id.contact_title).performClick();
        final ListView contacts = (ListView) main.get().findViewById(R.id.contact_list);
        waitFor("the friend in the contacts", 60, () -> friend(contacts) >= 0);
        step(me + " follows", other + " follows");
        return main;
    }

    /** Where the contacts list shows a friend (after its entries to find and invite friends), or -1. */
    static int friend(ListView contacts) {
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            if (!TextUtils.isEmpty(((ContactInfo) contacts.getAdapter().getItem(i)).regId)) {
                return i;
            }
        }
        return -1;
    }

    /** The code the stand-in server last sent to the mobile by SMS, as the phone shows it. */
    static String sms(String mobile) throws Exception {
        URL url = new URL(System.getProperty("snapshare.server") + "/sms?mobile=" + mobile);
        JSONObject reply = new JSONObject(new String(StandInRun.read(url.openStream()), "UTF-8"));
        return reply.isNull("code") ? null : reply.getString("code");
    }

    /** Tells the other phone this step is done (a file under target/pair-steps) and waits for its. */
    static void step(String done, String awaited) throws Exception {
        File steps = new File("target", "pair-steps");
        steps.mkdirs();
        new File(steps, done).createNewFile();
        waitFor(awaited, 180, () -> awaited == null || new File(steps, awaited).exists());
    }

    /** Waits for a showing "get it" dialog other than the one given whose view is shown, and hands it over. */
    static Dialog dialog(Dialog before, int shown, long seconds) throws Exception {
        waitFor("a get-it dialog", seconds, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof GetItDialog && dialog != before && dialog.isShowing()
                    && dialog.findViewById(shown).getVisibility() == View.VISIBLE;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the dialog's view. */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the requests started to the app's data service (writes to history) as the system would. */
    static void runDataService() throws Exception {
        Intent request;
        while ((request = nextService(DataOperService.class)) != null) {
            Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            work.setAccessible(true);
            work.invoke(Robolectric.buildService(DataOperService.class, request).create().get(), request);
        }
    }

    /** The next request the app started to the service, others passed over; null when none is left. */
    static Intent nextService(Class<?> service) {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (request != null && !service.getName().equals(request.getComponent().getClassName())) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return request;
    }

    /** The file of that name in the folder or a folder under it. */
    static File saved(File folder, String name) throws Exception {
        return Files.walk(folder.toPath()).map(p -> p.toFile())
                .filter(f -> f.getName().equals(name)).findFirst().orElse(null);
    }

    /** Whether a row of the list has the text (scrolled to: the list is short and scrolls down). */
    static boolean shows(ListView list, String text) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", TryInput.texts(list.getAdapter().getView(i, null, list))));
        }
        seen = rows.toString();
        return seen.contains(text);
    }

    /** A row of the list that has the text, as the list shows it now. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TryInput.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * Runs the main looper a task at a time until the list shows done, and answers the progress
     * values the row of the file showed on the way.
     */
    static Set<Integer> progressUntil(ListView list, String file, String done, long seconds) throws Exception {
        Set<Integer> progress = new TreeSet<Integer>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + seconds * 1000; !shows(list, done); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + done + " (saw " + seen + ")");
            }
            ProgressBar bar = (ProgressBar) row(list, file).findViewById(R.id.file_progress);
            if (bar.getVisibility() == View.VISIBLE) {
                progress.add(bar.getProgress());
            }
            if (looper.isIdle()) {
                looper.idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        return progress;
    }

    /** The file's bytes, or null for a folder or a file being written. */
    static byte[] bytes(File file) {
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A file with the pair's content for its name. */
    static File write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(PairJoiner.content(file.getName()));
        out.close();
        return file;
    }
}
