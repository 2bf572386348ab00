/*
 * Lists audio files for picking in an expandable list with pinned headers, using the same pick
 * layout and spinner as the other pickers. onCreate only fetches the shared MediaScanner; no
 * thread pool is created here. onCreateView builds the views, starts the endless spinner and runs
 * AudioLoadRunnable on a new thread. That runnable is given this fragment so it can reach the
 * views and adapter. refreshSelectStatus redraws the adapter after a selection change.
 */
package com.norrevel.fragment;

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

public class AudioPickFragment extends AbsFilePickFragment {


    public static final String TAG = AudioPickFragment.class.getSimpleName();

    PinnedHeaderExpandableListView mListView;

    View mHeaderView;

    FrameLayout mFrameLayout;

    View mLoadingContainer;

    RelativeLayout mListViewContainer;

    ImageView mLoadingView;

    TextView mLoadingText;

    MediaScanner mFileManager;

    List mGroupList;

    /**
     * Typed as the general ExpandableAdapter but built as an AudioPickAdapter, so it exists before
     * any view and refreshSelectStatus can redraw it at any time.
     */
    ExpandableAdapter mAdapter = new AudioPickAdapter(this);

    /**
     * Public no-argument constructor for system re-creation, with a null callback.
     */
    public AudioPickFragment() {
        super(null);
    }

    public AudioPickFragment(FilePickCallback callback) {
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

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        view = View.inflate(getActivity(), R.layout.fragment_pick, null);
        mFrameLayout = (FrameLayout) SnapShareUtils.findView(view, R.id.fragment_pick);

        mListViewContainer = (RelativeLayout) SnapShareUtils.findView(view, R.id.list_container);

        mListView = (PinnedHeaderExpandableListView) SnapShareUtils.findView(view, R.id.list);

        mLoadingContainer = SnapShareUtils.findView(view, R.id.loading_container);

        mLoadingView = (ImageView) SnapShareUtils.findView(view, R.id.loading_icon);
        mLoadingView.setDrawingCacheEnabled(true);
        mLoadingText = (TextView) SnapShareUtils.findView(view, R.id.loading_txt);

        // Full turn around the icon's centre every 1000 ms, linear and repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);

        mLoadingView.startAnimation(rotate);
        // Loading runs off the main thread so the spinner keeps turning while audio is scanned.
        new Thread(new AudioLoadRunnable(this)).start();
        return view;
    }
}
