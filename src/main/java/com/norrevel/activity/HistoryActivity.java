/*
 * Shows the user's history as a list, where folders can be browsed, files opened and entries
 * selected for deletion. onCreate wires up the views and starts a background load. Loaded items go
 * into allItems and visibleItems, and refreshList hands them to the adapter. openEntry on a folder
 * clears atRoot, and navigateTo pushes the path onto pathStack and loads that folder in the
 * background. Back pops the stack and restores the root lists once it is empty. The select menu
 * item turns editMode on and shows a bottom bar with the selected count; cancel turns it off and
 * empties selectedItems.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.DebugLog;
import com.norrevel.network.NetVideoFile;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.report.share.ShareMeReport;
import com.norrevel.ui.ArrowView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    public static final String simpleName = HistoryActivity.class.getSimpleName();

    ListView listView;
    LayoutInflater inflater;
    LinearLayout pathLayout;
    /**
     * Folder paths entered since the root list, in order; the last entry is the folder now shown.
     */
    ArrayList<String> pathStack;
    Toast toast;
    List<HistoryItem> allItems;
    MediaScanner mimeTypes;
    BaseAdapter adapter = new HistoryListAdapter(this);
    Bitmap folderIcon, fileIcon, videoIcon, imageIcon, docIcon, audioIcon;
    List<HistoryItem> visibleItems;

    String[] labels;

    /**
     * Ascending age limits in milliseconds. The last one is Long.MAX_VALUE, so any age falls at or
     * below some entry.
     */
    final long[] ageThresholds = new long[]{
            86400000L, // 1 day
            172800000L, // 2 days
            604800000L, // 7 days
            1209600000L, // 14 days
            2592000000L, // 1 month
            5184000000L, // 2 months
            Long.MAX_VALUE // beyond
    };
    /**
     * Root-level lists that onKeyDown copies back into allItems and visibleItems when back leaves
     * the last folder.
     */
    List rootFiles2 = new ArrayList();
    List rootEntries2 = new ArrayList();
    /**
     * True while the root list is shown; then back is passed to the default key handling.
     */
    boolean atRoot = true;

    /**
     * View holders that refreshSelection walks to resync each child row's checkbox with
     * selectedItems.
     */
    List<HistoryViewHolder> adapterItems = new ArrayList<HistoryViewHolder>();
    /**
     * Age levels whose children are hidden; a header tap toggles its level.
     */
    List<Integer> expandedGroups;

    /**
     * onlyShowNetVideo comes from the intent extra; editMode is switched by the select and cancel
     * menu items.
     */
    boolean onlyShowNetVideo, editMode;

    private Handler handler;

    List<HistoryItem> selectedItems;
    private TextView countView;
    MenuItem selectMenuItem;
    MenuItem cancelMenuItem;
    LinearLayout naviBar;
    private View bottomContainer;
    List netVideoFiles;
    private Button deleteButton;
    private Toolbar toolbar;

    /**
     * Sent as the act value of the report built in onDestroy.
     */
    byte reportType = (byte) 2;

    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new HistoryItemLongClickListener(this);

    /**
     * An AsyncTask instance can run only once, so this one is executed a single time, from
     * onCreate.
     */
    private AsyncTask loadTask = new HistoryLoadTask(this);

    /****************************************************************************
     *                ACTIVITY LIFECYCLE
     ****************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // Without the extra, onlyShowNetVideo keeps its default of false.
        if (getIntent().hasExtra("only_show_netvideo")) {
            onlyShowNetVideo = getIntent().getExtras().getBoolean("only_show_netvideo");
        }

        handler = new Handler();

        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new HistoryCloseListener(this));
        getSupportActionBar().setTitle(R.string.history_title);

        editMode = false;
        mimeTypes = MediaScanner.getInstance();
        pathStack = new ArrayList();
        inflater = LayoutInflater.from(this);

        listView = (ListView) SnapShareUtils.findViewInActivity(this, R.id.list);
        pathLayout = (LinearLayout) SnapShareUtils.findViewInActivity(this, R.id.path);
        naviBar = (LinearLayout) SnapShareUtils.findViewInActivity(this, R.id.history_navibar);

        bottomContainer = SnapShareUtils.findViewInActivity(this, R.id.bottom_container);
        countView = (TextView) SnapShareUtils.findView(bottomContainer, R.id.count_view);
        deleteButton = (Button) SnapShareUtils.findView(bottomContainer, R.id.delete_btn);
        deleteButton.setOnClickListener(new HistoryClearClickListener(this));

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // In net-video mode, the unread download counter is reset and netVideoFiles is created
        // before the load task starts.
        if (onlyShowNetVideo) {
            netVideoFiles = new ArrayList();
            SettingsStore.getInstance(this).setUnreadDownloadVideoNum(0);
        }

        // load the history list
        loadTask.execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareMeReport clsReport = new ShareMeReport();
        clsReport.setAct(this.reportType).setOp((byte) 3).setSuccess((byte) 2).report();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_activity_menu, menu);
        selectMenuItem = menu.findItem(R.id.select);
        cancelMenuItem = menu.findItem(R.id.cancel);
        // Select is offered only when something is visible. Cancel stays hidden until edit mode
        // starts.
        selectMenuItem.setVisible(!SnapShareUtils.isCollectionEmpty(visibleItems));
        cancelMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Select enters edit mode and shows the bottom bar with the current selection count.
        // Cancel leaves edit mode and drops the whole selection.
        if (itemId == R.id.select) {
            editMode = true;
            selectMenuItem.setVisible(false);
            cancelMenuItem.setVisible(true);
            bottomContainer.setVisibility(View.VISIBLE);
            String count = getString(R.string.history_count, selectedItems.size());
            countView.setText(Html.fromHtml(count));
            // Bottom padding of 56dp keeps the last rows from being covered by the bottom bar;
            // cancel sets it back to 0.
            listView.setPadding(0, 0, 0, SnapShareUtils.dipToPx(56));
        } else if (itemId == R.id.cancel) {
            editMode = false;
            selectMenuItem.setVisible(!SnapShareUtils.isCollectionEmpty(allItems));
            cancelMenuItem.setVisible(false);
            bottomContainer.setVisibility(View.GONE);
            countView.setText("");
            selectedItems.clear();
            listView.setPadding(0, 0, 0, SnapShareUtils.dipToPx(0));
        }

        // Redraws the rows so checkboxes appear or disappear with editMode. The method returns
        // true for every item, including ids it does not handle.
        adapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Pushes the path only once, because back navigation calls this again with the folder already
     * on the stack. Both lists are emptied and redrawn before the asynchronous load, so the
     * previous folder is not shown meanwhile.
     */
    void navigateTo(String path) {
        if (!pathStack.contains(path))
            pathStack.add(path);

        allItems.clear();
        visibleItems.clear();
        adapter.notifyDataSetChanged();
        // A path that no longer exists leaves the list empty.
        if (new File(path).exists()) {
            new HistoryFolderLoadTask(this, path).execute();
        }
    }

    /**
     * Posts the navigation to the main thread's looper, so it can be requested from any thread.
     */
    final void navigateLater(String path) {
        new Handler(this.getMainLooper()).post(new HistoryPathUpdater(this, path));
    }

    /**
     * On back, the current folder is popped. If folders remain, the new top is reloaded; otherwise
     * the root snapshot lists are restored. Example: with stack [A, B], back pops B and reloads A;
     * a second back pops A and restores the root list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (atRoot) {
                handled = super.onKeyDown(keyCode, event);
            } else if (pathStack.isEmpty()) {
                handled = false;
            } else {
                // An empty popped path leaves handled false and changes nothing else.
                String last = (String) pathStack.remove(pathStack.size() - 1);
                if (TextUtils.isEmpty(last)) {
                    handled = false;
                } else {
                    if (pathStack.size() >= 1)
                        navigateTo((String) pathStack.get(pathStack.size() - 1));
                    else {
                        atRoot = true;
                        clearPath();
                        visibleItems.clear();
                        allItems.clear();
                        // Copies the snapshots rather than sharing them, so the clear calls on the
                        // next navigation do not empty the snapshots.
                        visibleItems.addAll(rootEntries2);
                        allItems.addAll(rootFiles2);
                        adapter.notifyDataSetChanged();
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Removes every breadcrumb, hides the path bar and empties the stack, so the next navigation
     * starts a fresh trail.
     */
    private void clearPath() {
        pathLayout.removeAllViews();
        naviBar.setVisibility(View.GONE);
        pathStack.clear();
    }

    /**
     * A breadcrumb label whose tap is handled with the path it was built for. It is inflated with
     * attachToRoot false, so the caller adds it to the container.
     */
    final View createPathLabel(LayoutInflater inflater, ViewGroup container, String label, String path) {
        final TextView tv = (TextView) inflater.inflate(R.layout.path_label, container, false);
        tv.setText(label);

        tv.setClickable(true);
        tv.setEnabled(true);
        tv.setOnClickListener(new HistoryBreadcrumbClickListener(this, path));

        return tv;
    }

    final View createArrow() {
        View arrowView = new ArrowView(this);

        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest value: at density 3, the margin is
        // 2*3+0.5 = 6.5, giving 6, and the width is 12*3+0.5 = 36.5, giving 36.
        int margin = (int) (2 * density + 0.5);
        int width = (int) (12 * density + 0.5);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        arrowView.setLayoutParams(layoutParams);

        // Clickable with no listener, so a tap on an arrow triggers nothing.
        arrowView.setClickable(true);
        arrowView.setOnClickListener(null);

        return arrowView;
    }

    /**
     * Only child rows have their checkbox synced. The count text goes through Html.fromHtml, so
     * markup in the string resource is rendered.
     */
    final void refreshSelection() {
        for (HistoryViewHolder holder : (List<HistoryViewHolder>) adapterItems) {
            if (holder.item.type == HistoryItemType.Child)
                holder.checkBox.setChecked(selectedItems.contains(holder.item));
        }

        String count = getString(R.string.history_count, selectedItems.size());
        countView.setText(Html.fromHtml(count));
    }

    /**
     * Entries with an empty path are ignored. Any toast still showing is cancelled before a folder
     * is entered or a file is opened.
     */
    void openEntry(HistoryItem e) {
        if (!TextUtils.isEmpty(e.file.getPath())) {
            if (toast != null) {
                toast.cancel();
            }
            if (new File(e.file.getPath()).isDirectory()) {
                atRoot = false;
                navigateTo(e.file.getPath());
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    DebugLog.logLocation();
                    String ext = mimeTypes.getMimeType(e.file.getPath());
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(e.file), TextUtils.isEmpty(ext) ? "text/*" : ext);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (toast == null)
                        toast = Toast.makeText(this.getApplicationContext(), R.string.history_toast_open_failed, Toast.LENGTH_SHORT);

                    handler.post(new HistoryShowDialogRunnable(this));
                }
            }
        }
    }

    /**
     * Rebinds the adapter on each refresh and hides the ListView when nothing is visible.
     */
    final void refreshList() {
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        if (SnapShareUtils.isCollectionEmpty(visibleItems)) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        // The menu may not exist yet if loading finishes before onCreateOptionsMenu runs.
        if (selectMenuItem != null)
            selectMenuItem.setVisible(!SnapShareUtils.isCollectionEmpty(allItems));
    }

    /**
     * Maps a downloaded file named "<id>.<ext>" to the matching video title. For example,
     * "abc.mp4" with id "abc" and title "Clip" gives "Clip.mp4". The first match wins, and with no
     * match the raw name is returned. A name without a dot is compared whole, with an empty
     * suffix.
     */
    String getDisplayName(File file) {
        String filename;
        // netVideoFiles must be non-null here; onCreate creates it only when the
        // only_show_netvideo extra is true.
        Iterator it = netVideoFiles.iterator();
        while (true) {
            if (it.hasNext()) {
                NetVideoFile v = (NetVideoFile) it.next();
                String file_name = file.getName();
                int lastDot = file_name.lastIndexOf('.');
                // Without a dot, the whole name is the id and the suffix is empty, e.g. "abc"
                // gives id "abc" and suffix "".
                if (lastDot < 0) lastDot = file_name.length();
                String tmpId = file_name.substring(0, lastDot);
                String suffix = file_name.substring(lastDot, file_name.length());
                if (!TextUtils.isEmpty(tmpId) && tmpId.equals(v.id)) {
                    filename = v.name + suffix;
                    break;
                }
            } else {
                filename = file.getName();
                break;
            }
        }
        return filename;
    }

    /**
     * Opens the full history; the screen reads only_show_netvideo as false because the extra is
     * absent.
     */
    public static void start(final BaseActivity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), HistoryActivity.class.getName());

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }

    /**
     * Same as the other start overload, but it also sets only_show_netvideo, which onCreate reads
     * to switch to the net-video list.
     */
    public static void start(final BaseActivity activity, boolean onlyShowNetVideo, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("only_show_netvideo", onlyShowNetVideo);
        intent.setClassName(activity.getPackageName(), HistoryActivity.class.getName());

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }
}
