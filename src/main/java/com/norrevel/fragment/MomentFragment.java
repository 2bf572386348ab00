/*
 * Shows a feed of shared posts in a RecyclerView inside a pull-to-refresh layout, or a login
 * prompt when no account credentials are present. Each time the fragment resumes, isLogin picks
 * one of these two states and, in the signed-in state, starts an initial load stamped with the
 * local wall-clock time. Loading is chained: requestUserList reads local contacts through
 * DataControlWrapper with a UserListQueryCallback that carries the timestamp and request type.
 * requestData asks ShareRequester for a page of shares from the users in userIdList, and the
 * result goes to a PageLoadCallback. setUserNameAndHead then copies names and avatars from
 * userInfoList onto the fetched items.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.LoginActivity;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.ShareRequester;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.ui.MoreWindow;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.norrevel.ui.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MomentFragment extends BaseFragment implements View.OnClickListener, RippleCompleteListener {
	MomentAdapter mAdapter;
	private TextView mTitleTv;
	/**
	 * Feed items; this same list instance is passed to the adapter in onCreateView.
	 */
	List mDatas;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	SuperSwipeRefreshLayout mSwipeRefreshWidget;
	ImageView mPublishImg;
	LinearLayout mEmpty;
	private TextView mEmptyTv;
	private View mRootView;

	ImageView mFooterImageView;
	ProgressBar mFooterProgressBar;
	private TextView mFooterTextView;

	/**
	 * User ids passed to queryOtherShares; starts empty in onCreate.
	 */
	List userIdList;
	/**
	 * Contact records matched against each item's userId in setUserNameAndHead; it has no initial
	 * value here, so it must be assigned before that method runs.
	 */
	List userInfoList;
	private TextView mHeadTextView;
	private ProgressBar mHeadProgressBar;
	private ImageView mHeadImageView;
	/**
	 * Page size sent with each share query.
	 */
	private static final int REQUEST_NUM = 20;
	private ShareRequester mNetShareRequest;
	private MoreWindow mMoreWindow;
	private RelativeLayout rlyt_login = null;
	LinearLayout moment_layout = null;
	private TextView tv_login = null;
	private RippleView rv_login = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatas = new ArrayList<>();
		userIdList = new ArrayList<String>();
		mNetShareRequest = new ShareRequester();
		// Main-thread Handler, so work started off the UI thread can be posted back to it.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root takes no layout params from the
		// container.
		mRootView = View.inflate(getActivity(), R.layout.fragment_moment, null);
		mRecyclerView = (RecyclerView) SnapShareUtils.findView(mRootView, R.id.moment_rv);
		mPublishImg = (ImageView) SnapShareUtils.findView(mRootView, R.id.moment_public);
		mEmpty = (LinearLayout) SnapShareUtils.findView(mRootView, R.id.moment_empty);
		mEmptyTv=(TextView) SnapShareUtils.findView(mRootView, R.id.moment_empty_tv);
		moment_layout= (LinearLayout) SnapShareUtils.findView(mRootView, R.id.moment_layout);
		mTitleTv = (TextView) SnapShareUtils.findView(mRootView, R.id.title_tv);
		rlyt_login= (RelativeLayout) SnapShareUtils.findView(mRootView, R.id.rlyt_login);
		tv_login= (TextView) SnapShareUtils.findView(mRootView, R.id.tv_login);
		rv_login= (RippleView) SnapShareUtils.findView(mRootView, R.id.rv_login);
		rv_login.setOnRippleCompleteListener(this);
		mAdapter = new MomentAdapter(getActivity(), mDatas, 16,null);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// 10dp converted to pixels for the current screen density, used as the spacing between
		// feed rows.
		int bottomMargin = ScreenUtil.dpToPx(getActivity(), 10.0F);
		mRecyclerView.addItemDecoration(new SpacingItemDecoration(bottomMargin));
		mRecyclerView.setAdapter(mAdapter);

		mPublishImg.setOnClickListener(this);

		mSwipeRefreshWidget = (SuperSwipeRefreshLayout) SnapShareUtils.findView(mRootView, R.id.moment_swipe_refresh_widget);
		mSwipeRefreshWidget.setTargetScrollWithLayout(true);
		// The pull and push listeners both get this fragment so they can call back into
		// requestData or requestUserList.
		mSwipeRefreshWidget.setOnPullRefreshListener(new MomentRefreshListener(this));
		mSwipeRefreshWidget.setOnPushLoadMoreListener(new MomentLoadMoreListener(this));

		return mRootView;
	}

	/**
	 * The header is inflated with the refresh layout's own context and handed to setHeaderView
	 * unchanged.
	 */
	private View createHeaderView() {
		View view = LayoutInflater.from(mSwipeRefreshWidget.getContext()).inflate(R.layout.moment_header, null);
		TextView mHeadTv = (TextView) SnapShareUtils.findView(view, R.id.moment_refersh_time);
		return view;
	}

	private View createFooterView() {
		View view = LayoutInflater.from(mSwipeRefreshWidget.getContext()).inflate(R.layout.moment_footer, null);
		mFooterProgressBar = (ProgressBar) view.findViewById(R.id.footer_pb_view);
		mFooterImageView = (ImageView) view.findViewById(R.id.footer_image_view);
		mFooterTextView = (TextView) view.findViewById(R.id.footer_text_view);
		// The footer starts with its progress bar hidden; only the text shows until a load-more
		// begins.
		mFooterProgressBar.setVisibility(View.GONE);
		// The text is set only while the fragment is attached to an activity.
		if (isAdded()) {
			mFooterTextView.setText(BeeApplication.getInstance().getString(R.string.filemanager_loading));
		}
		return view;
	}

	/**
	 * Header and footer are rebuilt on every start, so the footer fields always point at the views
	 * currently installed; onStart runs after onCreateView, so mSwipeRefreshWidget is already set.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mSwipeRefreshWidget.setHeaderView(createHeaderView());
		mSwipeRefreshWidget.setFooterView(createFooterView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checking on every resume means that returning from LoginActivity switches the screen
		// straight to the feed once credentials exist.
		isLogin();
	}

	private void isLogin() {
		if (UserAccountManager.getInstance().hasFbCredentials()) {
			mEmpty.setVisibility(View.GONE);
			moment_layout.setVisibility(View.VISIBLE);
			rlyt_login.setVisibility(View.GONE);
			tv_login.setVisibility(View.GONE);
			rv_login.setVisibility(View.GONE);
			mPublishImg.setVisibility(View.VISIBLE);
			// current time shifted by the default time zone offset
			long timestamp = TimeZone.getDefault().getOffset(System.currentTimeMillis())
					+ System.currentTimeMillis();
			// For example, in a UTC+8 zone getOffset returns 28,800,000 ms, so the timestamp is
			// the local wall-clock time in milliseconds rather than UTC.
			requestUserList(timestamp, REQUEST_TYPE_INIT);
		} else {
		    // No credentials but a Facebook token gives the bind-mobile label; with no token at
		    // all, the plain login label is used. onComplete makes the same test to choose the
		    // login type.
		    if(UserAccountManager.getInstance().hasFbToken()){
                tv_login.setText(R.string.login_bind_mobile);
            }else {
                tv_login.setText(R.string.login_login);
            }

			moment_layout.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);

			rlyt_login.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.VISIBLE);
			rv_login.setVisibility(View.VISIBLE);
			mPublishImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stats are reported and the database listener is removed on destroy; removeListener
		// receives whatever mDatabaseCallback holds at that point.
		mAdapter.reportStats();
		DataControlWrapper.getInstance().removeListener(mDatabaseCallback);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.moment_public: {
			// 点击发布朋友圈的图片
			showMoreWindow(view);
			break;
		}
		default:
			break;
		}

	}

	

	@Override
	public void onComplete(RippleView v) {
		switch(v.getId()){
		case R.id.rv_login:
			// Type 1 opens the plain login flow; if a Facebook token already exists, type 2 is
			// passed instead. This matches the label chosen in isLogin.
			int type=1;
			if(UserAccountManager.getInstance().hasFbToken()){
                type=2;
            }
			LoginActivity.start((BaseActivity) getActivity(),type);
			break;
		}
	}

	private void showMoreWindow(View view) {
		// The window is created and measured only on the first tap, then reused for later taps.
		if (mMoreWindow == null) {
			mMoreWindow = new MoreWindow(getActivity());
			mMoreWindow.measureScreen();
		}
		mMoreWindow.showAtAnchor(view, 100);

	}

	/**
	 * Reads local data with selector 0. The callback keeps the fragment, timestamp and request
	 * type, so the follow-up share request knows which page and which kind of load it serves.
	 */
	final void requestUserList(long timestamp, int requestType) {
		DataControlWrapper.getInstance().readDataWithCallback(getActivity(), 0,
				new UserListQueryCallback(this, timestamp, requestType));
	}

	/**
	 * 用户的username和头像在获取到之后，在本地设置。
	 */
	final void setUserNameAndHead(List files) {
		// Locks the list object, so other code that synchronizes on the same list cannot change it
		// during the walk.
		synchronized (files) {
			for (Object object : files) {
				NetShareFile file = (NetShareFile) object;
				// Each file is checked against every contact, so the cost is files × contacts; if
				// several contacts share one id, the last match wins. A file whose userId is null
				// throws NullPointerException on equals.
				for (Object obj : userInfoList) {
					ContactInfo userInfo = (ContactInfo) obj;
					String userId = file.userId;
					if (userId.equals(userInfo.deviceAddress)) {
						file.userName = userInfo.name;
						file.userHead = userInfo.extraInfo;
						file.fileCount = userInfo.iconIndex;
					}
				}
			}
		}
	}

	
	/**
	 * Sends userIdList, the timestamp and REQUEST_NUM (20) to queryOtherShares; PageLoadCallback
	 * receives the request type along with the results.
	 */
	final void requestData(final long timestamp, final int requestType) {
		mNetShareRequest.queryOtherShares(BeeApplication.getInstance().getApplicationContext(), userIdList, timestamp,
				REQUEST_NUM, new PageLoadCallback(this, requestType));

	}

	/**
	 * isLogin uses 1 for the first load. By their names, 2 and 3 are meant for pull-to-refresh and
	 * push-to-load-more.
	 */
	private final int REQUEST_TYPE_INIT = 1;
	private final int REQUEST_TYPE_PULL = 2;
	private final int REQUEST_TYPE_PUSH = 3;
	Handler mHandler;

    int counter = 0;
    private ContactListHolder mDatabaseCallback = null;
}
