/*
 * Lists the files currently selected in the MediaScanner singleton and lets the user clear them.
 * launch passes the file count under "filenum" and the caller's id under "from". onCreate puts the
 * count in the toolbar title and binds SelectFileAdapter to the list. The clear menu item empties
 * the selection, sets the title to 0, fetches the selection again and refreshes the adapter.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;

import java.util.List;

public class SelectFileActivity extends BaseActivity {

    public static final String TAG7 = SelectFileActivity.class.getSimpleName();
    /**
     * Holds the manager's selection and is fetched again after clearing, so it tracks the current
     * list.
     */
    List selectedFiles;
    SelectFileAdapter adapter;
    MediaScanner selectionManager;
    int fileCount;
    private ListView selectedList;
    Toolbar toolbar;
    private MenuItem clearMenuItem;

    public static void launch(BaseActivity activity, int numOfFiles, int sessionId) {
        Intent intent = new Intent();
        // When the package name is empty, nothing is started.
        if (!TextUtils.isEmpty(activity.getPackageName())) {
            intent.setClassName(activity.getPackageName(),SelectFileActivity.class.getName());
            intent.putExtra("filenum", numOfFiles);
            intent.putExtra("from", sessionId);
            ActivityCompat.startActivity(
                    activity,
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in,
                            R.anim.activity_fade_out).toBundle());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectedfile);
        // The extras bundle is expected to come from launch; if "filenum" is absent, getInt
        // returns 0.
        fileCount = getIntent().getExtras().getInt("filenum");
        selectedList = (ListView) findViewById(R.id.selected_list);
        adapter = new SelectFileAdapter(this);
        selectionManager = MediaScanner.getInstance();
        selectedFiles = selectionManager.getSelectedItems();
        selectedList.setAdapter(adapter);
        
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        
        // The count is inserted into the title string as text.
        toolbar.setTitle(getString(R.string.select_act_title, "" + fileCount));
        
        toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        toolbar.setNavigationOnClickListener(new SelectFileCloseClickListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selected_file_menu, menu);
        clearMenuItem = menu.findItem(R.id.clear);
        clearMenuItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Returns true for every item, so no selection falls through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear) {
            selectionManager.clearSelected();
            toolbar.setTitle(getString(R.string.select_act_title, "0"));
            selectedFiles = selectionManager.getSelectedItems();
            adapter.notifyDataSetChanged();
        }
        return true;
    }
}
