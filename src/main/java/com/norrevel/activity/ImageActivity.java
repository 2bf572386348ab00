/*
 * Hosts an ImagePickFragment that shows the images of one album and lets the user pick them. The
 * album id and name arrive as intent extras. The name becomes the toolbar title, and the id is
 * passed on to the fragment through its arguments. The selection count comes from the shared
 * MediaScanner instance, and the send area gets its own click listener.
 */
package com.norrevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.FilePickCallback;
import com.norrevel.fragment.ImagePickFragment;

public class ImageActivity extends BaseActivity {

    public static final String simpleName = ImageActivity.class.getSimpleName();

    /**
     * pickListener is handed to the fragment's constructor, so picks made in the fragment reach
     * ImageSelectionListener.
     */
    private ImagePickFragment pickFragment;
    private Toolbar toolbar;
    MediaScanner selectionCache;
    TextView countView;
    private RelativeLayout sendLayout;

    Handler handler;
    Toast toast;
    private long albumId;
    private String albumName;
    private FilePickCallback pickListener = new ImageSelectionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        setContentView(R.layout.activity_image);

        // Get extras from intent
        albumId = getIntent().getLongExtra("EXTRA_ALBUM_ID", 0);
        albumName = getIntent().getStringExtra("EXTRA_ALBUM_NAME");

        // Create toolbar & ActionBar
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new ImageCloseListener(this));

        // Set up title in the action bar
        if (!TextUtils.isEmpty(albumName)) {
            getSupportActionBar().setTitle(albumName);
        }

        Bundle args = new Bundle();
        // The fragment receives only the album id, under the same key the activity read it from.
        args.putLong("EXTRA_ALBUM_ID", albumId);

        // Add fragment to container
        pickFragment = new ImagePickFragment(pickListener);
        pickFragment.setArguments(args);
        FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
        tr.add(R.id.fragment_container, pickFragment, ImagePickFragment.TAG);
        // commitAllowingStateLoss does not throw if the activity state was already saved; the add
        // may then be lost on restore.
        tr.commitAllowingStateLoss();

        // SelectionCache
        selectionCache = MediaScanner.getInstance();

        // Count
        countView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.count);
        // MediaScanner.getInstance returns a shared object, so the count shown at open includes
        // selections made before this screen.
        countView.setText(getString(R.string.filemanager_file_count, selectionCache.getSelectedCount()));

        // Send
        sendLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.send_btn);
        sendLayout.setOnClickListener(new ImageDoneClickListener(this));
    }
}
