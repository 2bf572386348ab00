/*
 * Shows videos for picking in a pinned-header expandable list. onCreate gets the MediaScanner
 * singleton. onCreateView inflates the pick layout, keeps its views, starts an endless spinner and
 * launches a VideoLoadTask on a new thread, which works with the views and fields kept here.
 * refreshSelectStatus redraws the list by notifying the adapter.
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

public class VideoPickFragment extends AbsFilePickFragment {

    public static final String TAG = VideoPickFragment.class.getSimpleName();
    PinnedHeaderExpandableListView mListView;
    /**
     * The adapter is created with the fragment, so it exists before any view does and
     * refreshSelectStatus can notify it at any time.
     */
    ExpandableAdapter mAdapter = new VideoPickAdapter(this);
    RelativeLayout mListViewContainer;
    FrameLayout mFrameLayout;
    View mHeaderView;
    View mLoadingContainer;
    ImageView mLoadingView;
    TextView mLoadingText;

    MediaScanner mFileManager;
    List mGroupList;

    /**
     * Android recreates fragments through a public no-argument constructor; this one passes a null
     * callback to the base class.
     */
    public VideoPickFragment() { super(null); }

    public VideoPickFragment(FilePickCallback callback) { super(callback); }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mFileManager = MediaScanner.getInstance();
    }

    @Override
    public void refreshSelectStatus() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The base result is discarded; this fragment inflates its own layout into the inherited
        // view field.
        super.onCreateView(inflater, container, savedInstance);
        view = View.inflate(getActivity(), R.layout.fragment_pick, null);
        mFrameLayout = (FrameLayout) SnapShareUtils.findView(view, R.id.fragment_pick);
        mListViewContainer = (RelativeLayout) SnapShareUtils.findView(view, R.id.list_container);
        mListView = (PinnedHeaderExpandableListView) SnapShareUtils.findView(view, R.id.list);
        mLoadingContainer = SnapShareUtils.findView(view, R.id.loading_container);
        mLoadingView = (ImageView) SnapShareUtils.findView(view, R.id.loading_icon);
        mLoadingView.setDrawingCacheEnabled(true);
        mLoadingText = (TextView) SnapShareUtils.findView(view, R.id.loading_txt);

        // The loading icon rotates 0 to 360 degrees about its centre every 1000 ms, at constant
        // speed and without end.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        mLoadingView.startAnimation(rotate);

        // Loading runs on a new thread each time the view is created, so onCreateView returns at
        // once; the task must hand any view changes back to the main thread.
        new Thread(new VideoLoadTask(this)).start();

        return view;
    }

}
