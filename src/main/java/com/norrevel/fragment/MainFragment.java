/*
 * Home screen of the app. It builds the send and receive ripple buttons, an invite button, a
 * transfer-history label and a horizontal strip of fast-entry tiles that the arrow buttons page
 * through. For as long as the view lives, it listens for package add, replace and remove
 * broadcasts on its activity. Finishing the send ripple opens the file manager. Finishing the
 * receive ripple shows a ConnectingFragment over R.id.root, registers a device-status listener
 * with BgCommunicationHub and starts a receive report, which onBackPressed later dismisses,
 * reports and resets on a background thread.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.InvitationActivity;
import com.norrevel.activity.MainActivity;
import com.alterel.snapshare.util.BackgroundThread;
import com.norrevel.base.util.device.AndroidVersion;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.receiver.PackageXnstallReceiver;
import com.norrevel.report.share.SelectReceiveEvent;
import com.norrevel.report.share.ShareMainPageReport;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

/**
 * 应用主页fragment
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,
        RippleCompleteListener {
    /**
     * Type codes read by setMediaNums: codes 0 to 4 update the adapter's tile counts, and code 5
     * drives the history label instead.
     */
    public final static int TYPE_VIDEOS = 0;
    public final static int TYPE_IMAGES = 1;
    public final static int TYPE_APKS = 2;
    public final static int TYPE_MUSIC = 3;
    public final static int TYPE_FILES = 4;
    public final static int TYPE_HISTORY = 5;
    // 总多少类型
    public final int ITEM_COUNT = 5;
    private FastEntryAdapter mAdapter;
    RecyclerView mFastEntryListView;
    private RippleView mSend;
    private RippleView mReceive;
    private View mShare;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private TextView mTransferTips;
    // 当前列表滑动位置
    int mListScrollPosition = 1;
    ConnectingFragment mConnectingFragment;
    SelectReceiveEvent mReceiveReport = new SelectReceiveEvent();
    private PackageXnstallReceiver mPkgReceiver = new PackageXnstallReceiver();
    float startX = 0;
    float endX = 0;
    /**
     * Set in onDestroy, so that onBackPressed afterwards dismisses the connecting fragment without
     * passing an activity.
     */
    boolean mIsDestroy = false;
    /**
     * Read once when the fragment is constructed, then passed as the is-first flag to every
     * ShareMainPageReport sent from this page.
     */
    boolean mIsFirstIn = SnapShareSettings.getInstance().isUserFirstIn();
    Handler mHandler = new Handler();
    int mStatus;
    private EmptyListener mServerCallback;

    public MainFragment() {
        // Built once in the constructor, so each receive registers the same listener instance with
        // BgCommunicationHub under TAG.
        mServerCallback = new DeviceStatusListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        reportActive();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            // The receiver is only registered when an activity is present; onDestroy likewise
            // unregisters only when it still has one.
            activity.registerReceiver(mPkgReceiver, filter);
        }

        View root = View.inflate(activity, R.layout.fragment_main, null);
        mTransferTips = (TextView) SnapShareUtils.findView(root, R.id.transfer_history);
        mSend = (RippleView) SnapShareUtils.findView(root, R.id.mask_send);
        mReceive = (RippleView) SnapShareUtils.findView(root, R.id.mask_receive);
        mSend.setOnRippleCompleteListener(this);
        mReceive.setOnRippleCompleteListener(this);
        mShare = SnapShareUtils.findView(root, R.id.invite);
        mShare.setOnClickListener(this);
        mLeftBtn = (ImageView) SnapShareUtils.findView(root, R.id.left_btn);
        mRightBtn = (ImageView) SnapShareUtils.findView(root, R.id.right_btn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mFastEntryListView = (RecyclerView) SnapShareUtils.findView(root, R.id.fast_entry);
        mFastEntryListView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FastEntryAdapter(this, activity);
        mFastEntryListView.setAdapter(mAdapter);
        // Starts the strip at the middle page, matching the initial mListScrollPosition of 1, so
        // both arrows begin shown.
        mFastEntryListView.scrollToPosition(mListScrollPosition);
        // changePosition takes a float so that a horizontal touch delta can be passed straight in;
        // only its sign matters.
        mFastEntryListView.setOnTouchListener(new FragmentTouchListener(this));

        if (ScreenUtil.shouldClearTopMargin(activity)) {
            ScreenUtil.setMargins(mShare, -3, 0, -3, -3);
        }
        // Both margin checks can pass, in which case this second call runs after the first.
        if (ScreenUtil.shouldAddBottomMargin(activity)) {
            ScreenUtil.setMargins(mShare, -3, -3, -3,
                    ScreenUtil.dpToPx(activity, 20));
        }

        // Below API 16 the invite button gets a plain light-gray background instead.
        if (AndroidVersion.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
            mShare.setBackgroundColor(Color.LTGRAY);
        }
        // Hidden until setMediaNums reports a non-zero history count; INVISIBLE still reserves the
        // label's space, while a later count of 0 sets GONE and frees it.
        mTransferTips.setVisibility(View.INVISIBLE);
        mTransferTips.setOnClickListener(new HistoryClickListener(this, activity));
        return root;
    }

    /**
     * 更新界面
     */
    public void setMediaNums(int type, int num) {
        // The null checks let counts arrive before onCreateView has built the adapter and label;
        // such early updates are dropped.
        switch (type) {
            case TYPE_VIDEOS:
            case TYPE_IMAGES:
            case TYPE_APKS:
            case TYPE_MUSIC:
            case TYPE_FILES:
                if (mAdapter != null) {
                    mAdapter.updateCount(type, num);
                }
                break;
            case MainFragment.TYPE_HISTORY:
                if (mTransferTips != null) {
                    if (num == 0) {
                        mTransferTips.setVisibility(View.GONE);
                    } else {
                        mTransferTips.setVisibility(View.VISIBLE);
                        // The count is formatted into the string resource and the result is parsed
                        // as HTML, for example num 3 becomes the tip text with 3 in it.
                        mTransferTips.setText(Html.fromHtml(getString(R.string.main_transfer_tips, num)));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each arrow pages the strip by one step, right with +1 and left with -1.
        switch (view.getId()) {
            case R.id.right_btn:
                LogUtils.logInfo("changePos", "click Right:" + mListScrollPosition);
                changePosition(1);
                break;
            case R.id.left_btn:
                LogUtils.logInfo("changePos", "click Left:" + mListScrollPosition);
                changePosition(-1);
                break;
            case R.id.invite:
                new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_6).
                        setIsFirst(mIsFirstIn).report();
                InvitationActivity.start((BaseActivity) getActivity(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the page index within 0 to 2 and returns false only when delX is 0, so a clamped move
     * still returns true. Forward from 1 gives 2, which clears the right arrow and scrolls to tile
     * 4, the last of five. Forward from 0 gives 1 and scrolls to tile 3. Forward from 2 would
     * reach 3, so it is clamped back to 2 with no scroll. Backward scrolls to the index itself,
     * for example from 1 to tile 0 with the left arrow cleared. Forward moves target a trailing
     * tile, since scrollToPosition only brings that tile into view.
     */
    final boolean changePosition(float delX) {
        boolean ret = true;
        if (delX > 0) {
            mListScrollPosition++;
            if (mListScrollPosition >= 3) {
                mListScrollPosition = 2;
            } else {
                if (mListScrollPosition == 2) {//lasted
                    mRightBtn.setImageResource(android.R.color.transparent);
                    mFastEntryListView.scrollToPosition(4);
                } else {
                    // 设置左右按钮
                    mRightBtn.setImageResource(R.drawable.ico_home_right);
                    mLeftBtn.setImageResource(R.drawable.ico_home_left);
                    mFastEntryListView.scrollToPosition(3);
                }
            }
            LogUtils.logInfo("changePos", mListScrollPosition + "");
        } else if (delX < 0) {
            mListScrollPosition--;
            if (mListScrollPosition < 0) {
                mListScrollPosition = 0;
            } else {
                if (mListScrollPosition == 0) {
                    // first
                    mLeftBtn.setImageResource(android.R.color.transparent);
                } else {
                    // 设置左右按钮
                    mLeftBtn.setImageResource(R.drawable.ico_home_left);
                    mRightBtn.setImageResource(R.drawable.ico_home_right);
                }
                mFastEntryListView.scrollToPosition(mListScrollPosition);
            }
            LogUtils.logInfo("changePos", mListScrollPosition + "");
        } else {
            LogUtils.logInfo("changePos", mListScrollPosition + "");
            ret = false;
        }
        return ret;
    }

    @Override
    public void onComplete(RippleView view) {
        // Fires once the ripple animation ends. Each button sends its own report type before
        // acting.
        switch (view.getId()) {
            case R.id.mask_send:
                new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_1).setIsFirst(mIsFirstIn).report();
                onSend();
                break;
            case R.id.mask_receive:
                new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_7).setIsFirst(mIsFirstIn).report();
                onReceive();
                break;
        }
    }

    public void onReceive() {
        OpLog.logDebug(this.getClass().getSimpleName() + "UI", "onReceive");
        // Both send and receive start with an empty media selection.
        MediaScanner.getInstance().clearSelected();
        Bundle bun = new Bundle();
        bun.putBoolean("is_sender", false);
        // A new ConnectingFragment is created on each receive, with is_sender false in its
        // arguments.
        mConnectingFragment = (ConnectingFragment) Fragment.instantiate(getActivity()
                .getApplicationContext(), ConnectingFragment.class.getName(), bun);

        if (mConnectingFragment.isAdded()) {
            OpLog.logDebug(TAG + "UI", "connection fragment is added");
            mConnectingFragment.setCallback(null);
            mConnectingFragment.dismiss(getActivity());
        }
        // The connecting fragment's callback holds this fragment, and the hub listener is added
        // under TAG. Both are set before showing, so that status events reach this page.
        mConnectingFragment.setCallback(new ConnectCallback(this));
        mConnectingFragment.show(getActivity(), R.id.root);
        BgCommunicationHub.getInstance().addListener(TAG, mServerCallback);
        // Starts the duration that onBackPressed reports if the user backs out of receiving.
        mReceiveReport.markStart();
    }

    public void onSend() {
        OpLog.logDebug(this.getClass().getSimpleName() + "UI", "onSend");
        MediaScanner.getInstance().clearSelected();
        FileManagerActivity.start((BaseActivity) getActivity(), 3);
    }

    /**
     * Returns false when back was used to close a showing connecting fragment, so the caller
     * should not leave the main screen. Otherwise it returns true.
     */
    public boolean onBackPressed() {
        boolean exitMain = true;
        if (mConnectingFragment != null && mConnectingFragment.isAdded()) {
            // The callback is detached before dismissing, so the fragment no longer points back to
            // this page.
            mConnectingFragment.setCallback(null);

            if (mIsDestroy) {
                mConnectingFragment.dismiss(null);
            } else {
                mConnectingFragment.dismiss(getActivity());
            }
            // Closes the receive report with op code 2 and the time since markStart, then sends
            // it.
            mReceiveReport.setOp(2);
            mReceiveReport.reportDuration();
            mReceiveReport.report();

            // The connection reset runs on the background thread, not on the UI thread handling
            // the back press.
            BackgroundThread.post(new ResetConnectionRunnable(this));
            exitMain = false;
        }
        return exitMain;
    }

    @Override
    public void onDestroy() {
        // The activity is captured before super.onDestroy, so the package receiver is unregistered
        // from the same activity that registered it.
        final Activity base = getActivity();
        super.onDestroy();

        mIsDestroy = true;
        if (base != null) {
            base.unregisterReceiver(mPkgReceiver);
        }
    }
}
