package com.norrevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The history screen from the Me tab, on received files made for the try. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    static File received(String path, long ageMs) throws Exception {
        File file = new File(ShareConfig.CACHE_DIR, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        file.setLastModified(System.currentTimeMillis() - ageMs);
        return file;
    }

    static String[] rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.name)).getText().toString();
        }
        return names;
    }

    static void waitForRows(ListView list, int count) throws Exception {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            Thread.sleep(100);
            MeScreensTest.idle(10);
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @After
    public void tearDown() {
        MeScreensTest.closeScreens();
    }

    @Test
    public void listsOpensBrowsesAndDeletesReceivedFiles() throws Exception {
        File photo = received("image/beach.jpg", 60000L);
        File docs = received("file/docs/notes.txt", 0).getParentFile();
        docs.setLastModified(System.currentTimeMillis() - 120000L);
        File app = received("app/game.apk", 3 * 86400000L);

        MainActivity main = MeScreensTest.meTab();
        HistoryActivity history = MeScreensTest.open(main, R.id.layout_history, HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.list);
        waitForRows(list, 5);
        String[] labels = history.getResources().getStringArray(R.array.history_category);
        assertEquals(java.util.Arrays.asList(labels[0], "beach.jpg", "docs", labels[2], "game.apk"),
                java.util.Arrays.asList(rows(list)));

        // a file opens in a viewer for its type
        list.performItemClick(null, 1, 0);
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals(photo.getPath(), view.getData().getPath());

        // a folder opens in place with its path above, Back returns to the list
        list.performItemClick(null, 2, 0);
        waitForRows(list, 1);
        assertEquals("notes.txt", rows(list)[0]);
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_navibar).getVisibility());
        history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForRows(list, 5);

        // a long press selects, delete asks, and yes removes the file and its emptied group
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
        history.findViewById(R.id.delete_btn).performClick();
        MeScreensTest.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pos_btn).performClick();
        MeScreensTest.idle(100);
        assertFalse(app.exists());
        waitForRows(list, 3);

        // selecting every file and deleting clears the history
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        list.performItemClick(null, 2, 0);
        history.findViewById(R.id.delete_btn).performClick();
        MeScreensTest.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
        MeScreensTest.idle(100);
        assertFalse(photo.exists());
        assertFalse(docs.exists());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void breadcrumbsAndBackLeadUpTheFolders() throws Exception {
        received("file/docs/notes.txt", 0);
        received("file/docs/sub/deep.txt", 0);
        HistoryActivity history = MeScreensTest.open(MeScreensTest.meTab(), R.id.layout_history, HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.list);
        waitForRows(list, 2);
        list.performItemClick(null, 1, 0);
        waitForRows(list, 2);
        int sub = java.util.Arrays.asList(rows(list)).indexOf("sub");
        list.performItemClick(null, sub, 0);
        waitForRows(list, 1);
        assertEquals("deep.txt", rows(list)[0]);

        LinearLayout path = (LinearLayout) history.findViewById(R.id.path);
        assertEquals("docs", ((TextView) path.getChildAt(0)).getText().toString());
        assertEquals("sub", ((TextView) path.getChildAt(2)).getText().toString());
        path.getChildAt(0).performClick();
        waitForRows(list, 2);
        assertEquals(2, path.getChildCount());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(history.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        waitForRows(list, 2);
        assertEquals(View.GONE, history.findViewById(R.id.history_navibar).getVisibility());
    }
}
