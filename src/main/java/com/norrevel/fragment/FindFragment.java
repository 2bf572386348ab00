package com.norrevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.HistoryActivity;
import com.norrevel.config.AppConfigManager;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.network.NetRequest;
import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.network.VideoFileCallback;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.report.share.ShareDiscoverReport;
import com.norrevel.report.share.ShareDiscoverVideoReport;
import com.norrevel.ui.DraggableFlagDismissListener;
import com.norrevel.ui.DraggableFlagView;
import com.norrevel.ui.GuideBuilder;
import com.norrevel.ui.GuidePosition;
import com.norrevel.ui.GuideView;
import com.norrevel.ui.SuperSwipeRefreshLayout;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Find fragment.
 */
public class FindFragment extends BaseFragment implements OnClickListener, DraggableFlagDismissListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageView mHistoryImg;
    private View mRootView;
    SuperSwipeRefreshLayout mSwipeRefreshWidget;
    LinearLayout mEmpty;
    private TextView mFooterTextView;
    ProgressBar mFooterProgressBar;
    NetRequest request;
    TextView mEmptyTv;
    RelativeLayout mStubNotify;
    private TextView mTitleTv;

    Button mRefresh;
    /** redpoint */
    FrameLayout mRedDot;
    TextView mRedDotTv;

    Handler mHandler;
    /** list */
    VideoAdapter mAdapter;
    List mDatas;
    MediaScanner mFileManager;
    ImageView mFooterImageView;
    FragmentActivity mFragmentActivity;
    /** store vh map*/
    Map mViewHolderMap;
    GuideView mGuideView;
    private ImageView mHeadImageView;
    private ProgressBar mHeadProgressBar;
    private TextView mHeadTextView;
    private VideoFileCallback mDownloadCallback;
    boolean isCache;

    ShareDiscoverReport mRpt_discover = new ShareDiscoverReport();
    Map mRpt_discover_videos = new HashMap();

    @Override
    public void onStart() {
        super.onStart();
        NetworkUtils.getNetworkType(getActivity());
        mSwipeRefreshWidget.setHeaderView(createHeaderView());
        mSwipeRefreshWidget.setFooterView(createFooterView());
    }

    /**
     * Picks the first action by network type: 3 requests the list at once, 4, 5 and 6 ask through
     * a dialog first, and 2 or 0 show the empty view with its refresh button. Any other value
     * leaves the screen as it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int type = NetworkUtils.getNetworkType(getActivity());

        if (type == 3) {
            LogUtils.logInfo("snapshare-dev", "onStart request");
            requestData();
        } else if (type == 6 || type == 4 || type == 5) {

            SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(DialogStyle.Normal);
            fragment.setCallback(new FindDialogCallback(this, fragment));
            fragment.show(mFragmentActivity);
        } else if (type == 2 || type == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mRootView = View.inflate(getActivity(), R.layout.fragment_find, null);
        mRedDot = (FrameLayout) SnapShareUtils.findView(mRootView, R.id.redpoint);
        mRedDotTv = (TextView) SnapShareUtils.findView(mRootView, R.id.redpoint_tv);
        mRecyclerView = (RecyclerView) SnapShareUtils.findView(mRootView, R.id.video_lv);
        mHistoryImg = (ImageView) SnapShareUtils.findView(mRootView, R.id.find_history);
        mTitleTv = (TextView) SnapShareUtils.findView(mRootView, R.id.title_tv);
        mEmpty = (LinearLayout) SnapShareUtils.findView(mRootView, R.id.find_empty);
        mRefresh = (Button) SnapShareUtils.findView(mRootView, R.id.find_refresh);
        mEmptyTv = (TextView) SnapShareUtils.findView(mRootView, R.id.find_empty_tv);

        mSwipeRefreshWidget = (SuperSwipeRefreshLayout) SnapShareUtils.findView(mRootView, R.id.find_swipe_refresh_widget);

        if (SettingsStore.getInstance(mFragmentActivity).isFirstShowWifiNetVideo()) {
            createStubNotify();
        }
        mSwipeRefreshWidget.setTargetScrollWithLayout(true);

        mSwipeRefreshWidget.setOnPullRefreshListener(new RefreshListener(this));
        mSwipeRefreshWidget.setOnPushLoadMoreListener(new LoadMoreCallback(this));

        mAdapter = new VideoAdapter(this, getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        int space = ScreenUtil.dpToPx(getActivity(), 10);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(
                space));
        mRecyclerView.setAdapter(mAdapter);
        mHistoryImg.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        // mDownloadCallback is created in onCreate, so it exists here. This listener is stopped in
        // onDestroyView, once per created view.
        NetBaseDownload.getInstance().startUiListener(mDownloadCallback);
        return mRootView;
    }

    /**
     * Shows the notice only for network type 3 with Wi-Fi auto-cache enabled. Otherwise
     * mStubNotify stays null.
     */
    private void createStubNotify() {
        int net = NetworkUtils.getNetworkType(getActivity());
        if (net != 3 || !AppConfigManager.getInstance().isWifiAutoCacheEnabled()) {
            return;
        }
        mStubNotify = (RelativeLayout) SnapShareUtils.findView(mRootView, R.id.find_stub);
        mStubNotify.setVisibility(View.VISIBLE);
        Button btnClose = (Button) SnapShareUtils.findView(mRootView, R.id.find_stub_btn);
        btnClose.setOnClickListener(new NotifyCloseListener(this));
    }
    
    /**
     * GuideBuilder is driven through static calls, so with() must come before the setters and
     * getGuideView() last. mGuideView is kept so onDestroy can reset it.
     */
    final void createGuide(View view){
        TextView tv = new TextView(getActivity());
        tv.setText(BeeApplication.getInstance().getString(R.string.find_save_to_phone));
        tv.setTextSize(ScreenUtil.sp2px(mFragmentActivity, 6));
        Drawable drawable = getResources().getDrawable(R.drawable.find_video_notify);
        // setCompoundDrawables draws only a drawable that has bounds, so they are set from its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(ScreenUtil.dpToPx(mFragmentActivity, 10));
        tv.setTextColor(getResources().getColor(R.color.white));
        GuideBuilder.with(getActivity());
        GuideBuilder.setTargetView(view);
        GuideBuilder.setHighlightView(tv);
        GuideBuilder.setPosition(GuidePosition.LEFT);
        GuideBuilder.setGuideLayout(getResources().getColor(R.color.translucence));
        GuideBuilder.setOnDismissListener(new GuideListener(this));
        mGuideView = GuideBuilder.getGuideView();
        mGuideView.show();
    }
    
    /**
     * Linear scan that returns the first NetVideoFile with this id, or null. Every element is cast
     * to ShareItem, so mDatas must hold only ShareItem values.
     */
    final NetVideoFile findNetVideoFileById(String netVideoId){
        for (int i = 0; i < mDatas.size(); i++) {
            com.alterel.snapshare.bean.ShareItem shareItem = (com.alterel.snapshare.bean.ShareItem) mDatas.get(i);
            
            if (shareItem instanceof NetVideoFile) {
                NetVideoFile videoFile = (NetVideoFile) shareItem;
                if (videoFile.id.equals(netVideoId)) {
                    return videoFile;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes every row whose id matches, so duplicates of one video all redraw. A null file is
     * ignored.
     */
    final void updateData(NetVideoFile videoFile) {
        if (videoFile == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            com.alterel.snapshare.bean.ShareItem shareItem = (com.alterel.snapshare.bean.ShareItem) mDatas.get(i);
            if (shareItem instanceof NetVideoFile) {
                NetVideoFile videoFile1 = (NetVideoFile) shareItem;
                if (videoFile1.id.equals(videoFile.id)) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
        // A file in state 8 that NetVideoManager does not report as cached bumps the stored unread
        // count and shows it on the badge. For example, a stored 2 becomes a badge reading "3".
        if (videoFile.currentState == 8L) {
            if (!NetVideoManager.getInstance().isCached(videoFile.id)) {
                int num = SettingsStore.getInstance(getActivity()).getUnreadDownloadVideoNum();
                num++;
                if (num > 0) {
                    mRedDot.setVisibility(View.VISIBLE);
                    mRedDotTv.setText(num + "");
                    SettingsStore.getInstance(getActivity()).setUnreadDownloadVideoNum(num);
                }
            }

        }
    }

    /**
     * The progress bar starts hidden. The loading text is set only while the fragment is added.
     */
    private View createFooterView() {
        View inflate = LayoutInflater.from(mSwipeRefreshWidget.getContext()).inflate(R.layout.find_video_footer, null);
        this.mFooterProgressBar = (ProgressBar) inflate.findViewById(R.id.footer_pb_view);
        this.mFooterImageView = (ImageView) inflate.findViewById(R.id.footer_image_view);
        this.mFooterTextView = (TextView) inflate.findViewById(R.id.footer_text_view);
        this.mFooterProgressBar.setVisibility(View.GONE);
        if (this.isAdded()) {
            this.mFooterTextView.setText(BeeApplication.getInstance().getString(R.string.filemanager_loading));
        }
        return inflate;
    }

    private View createHeaderView() {
        return LayoutInflater.from(this.mSwipeRefreshWidget.getContext()).inflate( R.layout.find_video_header, null);
    }

    /**
     * Collections, request and callback are built here because onCreateView and onActivityCreated
     * use them. The registration with NetVideoManager is released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentActivity = getActivity();
        mHandler = new Handler();
        mViewHolderMap = new HashMap();
        mFileManager = MediaScanner.getInstance();
        mDatas = new ArrayList();
        request = new NetRequest();
        mDownloadCallback = new VideoFileListener(this);
        NetVideoManager.getInstance().setFindFragment(this);
    }

    /** is show empty view */
    final void isShowEmptyView(final List datas) {
        if (datas.size() > 0) {
            mEmpty.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
        } else {
            if (mDatas.size() <= 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                mEmptyTv.setText(BeeApplication.getInstance().getString(R.string.find_empty_error));
            }
        }

    }

    /**
     * Clearing is posted to mHandler, so it runs after this method returns, while both requests
     * are already issued.
     */
    final void requestData() {
        mHandler.post(new ClearDataRunnable(this));
        NetVideoManager.getInstance().requestVideoList(new AutoLoadCallback(this));
        request.requestVideos(getActivity(), new FindDataCallback(this));

    }

    /** when resume, refresh the ui */
    @Override
    public void onResume() {
        mAdapter.notifyDataSetChanged();
        int num = SettingsStore.getInstance(getActivity()).getUnreadDownloadVideoNum();
        if (num == 0) {
            mRedDot.setVisibility(View.GONE);
        } else {
            mRedDot.setVisibility(View.VISIBLE);
            mRedDotTv.setText(num + "");
        }
        super.onResume();

    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetBaseDownload.getInstance().stopUiListener();
    }

    @Override
    public void onDestroy() {
        if (mGuideView != null) {
            mGuideView.removeAllViews();
            mGuideView.reset();
        }
        // Released before report(), which reads only this fragment's own maps.
        NetVideoManager.getInstance().release();
        report();
        super.onDestroy();
    }

    /**
     * The view count reported is the number of entries in mViewHolderMap. Each per-video report is
     * sent once per destroy.
     */
    private void report() {
        int num = mViewHolderMap.size();
        mRpt_discover.setViewNum(num);
        mRpt_discover.report();

        Iterator itor = mRpt_discover_videos.values().iterator();
        ShareDiscoverVideoReport item;
        while (itor.hasNext()) {
            item = (ShareDiscoverVideoReport) itor.next();
            item.report();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.title_tv:
            mRecyclerView.scrollToPosition(0);
            break;
        case R.id.find_history:
            // Only hides the badge, and the stored count is unchanged, so onResume shows it again
            // while the count is non-zero.
            mRedDot.setVisibility(View.GONE);
            HistoryActivity.start((BaseActivity) getActivity(), true, 15);
            break;
        case R.id.find_refresh:
            int type = NetworkUtils.getNetworkType(mFragmentActivity);
            // Types 2 and 0 take the refreshAutoNetVideo path, and every other type does a full
            // request.
            if(type == 2||type == 0){
                refreshAutoNetVideo();
            }else{
                requestData();
            }
            break;
        }
    }

    @Override
    public void onFlagDismiss(DraggableFlagView flagView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only for request code 8 with RESULT_OK, auto-cache on and network type 3. A null or
        // empty id is ignored.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK
                && SnapShareSettings.getInstance().isAutoCacheVideo()
                && NetworkUtils.getNetworkType(getActivity()) == 3) {
            Bundle bundle = data.getExtras();
            String id = bundle.getString("netvideo_videoid");
            if(TextUtils.isEmpty(id))
                return;
            // A new thread is started for each accepted result.
            new Thread(new CountdownRunnable(this, id)).start();
        }
        
    }

    /**
     * Checks indices from refreshNum down to 1, and index 0 is never checked. With 5 items
     * refreshNum is 2 (checks 2 and 1), with 3 items also 2, and with 1 or 0 items it is 0 or -1,
     * so nothing is checked. Each checked item is cast to NetVideoFile.
     */
    final void refreshAutoNetVideo() {
        int videoNum = 0;
        int refreshNum = mDatas.size()>3? 2 : mDatas.size()-1;
        for (int i = refreshNum; i >0; i--) {
             NetVideoFile item = (NetVideoFile) mDatas.get(i);
             if(NetVideoManager.getInstance().isCached(item.id)){
                 videoNum++;
             }
        }
        NetVideoManager.getInstance().requestVideoList(new VideoListCallback(this));
    }

    private final int END_TIME = 8;
    
    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
     */
    Handler mTimeHandler = new FindHandler(this, Looper.getMainLooper());
}
