/*
 * Builds the image-picking screen: an expandable list with pinned group headers and a spinning
 * loading indicator, with work started on a background thread whenever the view is created.
 * MediaScanner is fetched in onCreate, before onCreateView runs. The adapter is built once with
 * this fragment, and refreshSelectStatus asks it to redraw.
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
import com.norrevel.imageloader.core.ImageLoader;
import com.norrevel.imageloader.core.assist.PauseOnScrollListener;

import java.util.List;

public class ImagePickFragment extends AbsFilePickFragment {
    public static final String TAG = ImagePickFragment.class.getSimpleName();

    private static final int COL_NUM = 4;
    private static final int THREAD_NUM = 5;


    PinnedHeaderExpandableListView mList;
    View mHeaderView;
    TextView mLoadingText;

    List mGroupList;
    MediaScanner mFileManager;

    ImageView mLoadingView;
    View mLoadingContainer;

    FrameLayout mFrameLayout;

    RelativeLayout mListViewContainer;

    /**
     * Built with the fragment itself at construction, so the same adapter outlives any view
     * re-creation.
     */
    ImageExpandableAdapter mAdapter = new ImageExpandableAdapter(this);

    /**
     * The no-argument form passes a null callback; Android needs such a constructor to re-create
     * fragments.
     */
    public ImagePickFragment() {
        this(null);
    }

    public ImagePickFragment(FilePickCallback callback) {
        super(callback);
    }

    @Override
    public void refreshSelectStatus() {
        // Only asks the adapter to redraw its rows against the current selection state.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = View.inflate(getActivity(), R.layout.fragment_pick, null);
        mFrameLayout = (FrameLayout) SnapShareUtils.findView(view, R.id.fragment_pick);
        mListViewContainer = (RelativeLayout) SnapShareUtils.findView(view, R.id.list_container);
        mList = (PinnedHeaderExpandableListView) SnapShareUtils.findView(view, R.id.list);
        // With these flags, image loading pauses during flings but not during ordinary scrolling.
        mList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
                true));

        // 加载
        mLoadingContainer = SnapShareUtils.findView(view, R.id.loading_container);
        // The drawing cache is enabled on the loading icon before its animation starts.
        mLoadingView = (ImageView) SnapShareUtils.findView(view, R.id.loading_icon);
        mLoadingView.setDrawingCacheEnabled(true);
        mLoadingText = (TextView) SnapShareUtils.findView(view, R.id.loading_txt);

        // One full turn per second about the icon's own center at linear speed, restarting without
        // end.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);

        mLoadingView.startAnimation(anim);

        // Loading runs off the main thread; a new thread starts each time the view is created, and
        // the runnable holds this fragment.
        Thread it = new Thread(new LoadFilesRunnable(this));
        it.start();
        return this.view;
    }

}
