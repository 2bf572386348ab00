/*
 * Lists APK files for picking, grouped in an expandable list with pinned headers. onCreate gets
 * the shared MediaScanner and a four-thread pool stored in the inherited mThreadPool. onCreateView
 * inflates the shared pick layout, starts an endless spinner on the loading icon and runs
 * LoadApkRunnable on a new thread. That runnable is given this fragment, and its results come back
 * through updateUIData, which posts an ApkLoadResultTask to the UI thread. refreshSelectStatus
 * only redraws the adapter, so selection changes show without reloading.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.widget.PinnedHeaderExpandableListView;

import java.util.List;
import java.util.concurrent.Executors;

public class ApkPickFragment extends AbsFilePickFragment {

    public static final String TAG = ApkPickFragment.class.getSimpleName();

    PinnedHeaderExpandableListView mRecyclerView;

    View mHeaderView;

    FrameLayout mFrameLayout;

    View mLoadingContainer;

    RelativeLayout mListViewContainer;

    ImageView mLoadingView;

    TextView mLoadingText;

    MediaScanner mFileManager;

    List mGroupList;

    /**
     * Built with the fragment itself, before any view exists, so refreshSelectStatus can redraw it
     * at any time.
     */
    ApkExpandableAdapter mAdapter = new ApkExpandableAdapter(this);

    /**
     * Size of the fixed pool created on each onCreate.
     */
    public static final int THRAD_POOL_SIZE = 4;


    /**
     * Public no-argument constructor for system re-creation; it passes a null callback to the
     * superclass.
     */
    public ApkPickFragment() {
        super(null);
    }

    public ApkPickFragment(FilePickCallback callback) {
        super(callback);
    }

    @Override
    public void refreshSelectStatus() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFileManager = MediaScanner.getInstance();
        mThreadPool = Executors.newFixedThreadPool(THRAD_POOL_SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        view = View.inflate(getActivity(), R.layout.fragment_pick, null);
        mFrameLayout = (FrameLayout) SnapShareUtils.findView(view, R.id.fragment_pick);
        mRecyclerView = (PinnedHeaderExpandableListView) SnapShareUtils.findView(view, R.id.list);

        mLoadingContainer = SnapShareUtils.findView(view, R.id.loading_container);
        mListViewContainer = (RelativeLayout) SnapShareUtils.findView(view, R.id.list_container);

        mLoadingView = (ImageView) SnapShareUtils.findView(view, R.id.loading_icon);
        mLoadingView.setDrawingCacheEnabled(true);
        mLoadingText = (TextView) SnapShareUtils.findView(view, R.id.loading_txt);

        // Pivots at the icon's centre (0.5 of its own width and height) and turns 360 degrees
        // every 1000 ms at constant speed, restarting forever.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);

        mLoadingView.startAnimation(rotate);
        // The scan runs off the main thread so the spinner keeps turning while files are
        // collected.
        new Thread(new LoadApkRunnable(this)).start();
        return view;
    }

    /**
     * 更新ListView
     */
    final void updateUIData(List listNode, boolean isEmpty) {
        // getActivity is null once the fragment is detached, so a load that ends after the user
        // leaves is dropped instead of touching views.
        Activity activity = getActivity();
        if (activity != null) {
            // Views may only change on the main thread; the task gets the list and the empty flag.
            activity.runOnUiThread(new ApkLoadResultTask(this, listNode, isEmpty));
        }
    }
}
