/*
 * Hosts the app's main swipeable page set and keeps a ViewPager and a bottom tab bar in sync,
 * sending a page-view report whenever either one changes the visible page. The find page exists
 * only when the settings store's show-find flag, copied into ShareConfig.debugEnabled at creation,
 * is on, and every page index depends on it: with the flag the pages are main 0, find 1, moment 2,
 * friend 3, me 4, and without it main 0, moment 1, friend 2, me 3. On first resume it starts
 * background media scans, on every resume a history count, and onDestroy releases the loaders,
 * scanner categories and listeners that creation registered.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.offlinemsg.OfflineMsgListener;
import com.norrevel.base.util.offlinemsg.OfflineMsgReceiver;
import com.norrevel.database.ContactMarker;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.FindFragment;
import com.norrevel.fragment.FriendsFragment;
import com.norrevel.fragment.MainFragment;
import com.norrevel.fragment.MomentFragment;
import com.norrevel.fragment.SimpleDialogFragment;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.FbLoginHelper;
import com.norrevel.report.share.ShareMainPageReport;
import com.norrevel.ui.BlurImageLoader;
import com.norrevel.ui.MainTab;
import com.norrevel.ui.MainTabListener;
import com.norrevel.ui.MainTabView;
import com.norrevel.ui.NetworkStateManager;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.obnotix.kit.CrashKit;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener, MainTabListener {

	private ViewPager viewPager;
	MainTabView bottomTab;
	MainFragment mainFragment;
	FriendsFragment friendsFragment;
	MyInfoFragment myInfoFragment;
	FindFragment findFragment;
	MomentFragment momentFragment;
	private MainPagerAdapter pagerAdapter;
	MediaScanner scanManager;
	Handler handler;
	/**
	 * Starts at 0, so the first back press always measures a gap far above the one-second exit
	 * window.
	 */
	private long lastBackPressTime;
	/**
	 * Page to open, read from the "fragment_index" extra; 0 when the extra is absent.
	 */
	private int initialPage = 0;
	/**
	 * Read from the "current_index" extra; -1 means none, and only another value is passed to the
	 * friends fragment.
	 */
	private int currentIndex = -1;
	/**
	 * Five slots read through getCount, which returns 0 for an index at or past the end.
	 */
	int[] counts = new int[5];
	int pendingCount = 0;
	Toast toast = null;
	/**
	 * Read once when the activity is constructed; it goes as the is-first flag on every page
	 * report, and onDestroy clears the stored value so later launches report false.
	 */
	private boolean trackingEnabled = SnapShareSettings.getInstance()
			.isFirstInForReport();
	boolean visible = true;
	/**
	 * Both listeners hold this activity; onCreate and initViews register them and onDestroy
	 * removes them.
	 */
	private OfflineMsgListener networkListener = new UnreadBadgeUpdater(this);
	private ContactMarker dataListener = new MainContactMarker(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize Fabric.
		Fabric.with(this, new CrashKit());

		initialized = true;

		if (getIntent() != null) {
			initialPage = getIntent().getIntExtra("fragment_index", 0);
			currentIndex = getIntent().getIntExtra("current_index", -1);
		}

		// Must be set before initViews, which uses it to decide whether a find fragment is created
		// or removed and so fixes the page layout.
		ShareConfig.debugEnabled = SettingsStore.getInstance(this).isShowFindPage();
		LogUtils.logInfo("snapshare-dev", "find IS a : " + ShareConfig.debugEnabled);

		initViews();

		ImageUtils.initImageLoaderIfNeeded();

		handler = new Handler();
		NetworkStateManager.getInstance(this).addListener(this);
		UserAccountManager.getInstance().startInit();
		OfflineMsgReceiver.getInstance().addListener(networkListener);
	}

	private void initViews() {
		setContentView(R.layout.activity_main);
		getWindow().setBackgroundDrawableResource(R.color.application_bg);

		viewPager = (ViewPager) findViewById(R.id.pager);
		bottomTab = (MainTabView) findViewById(R.id.bottom_tab);

		FragmentManager fm = getSupportFragmentManager();
		// The fragment list is empty on a fresh start. When the activity is recreated, the manager
		// already holds the earlier fragments, and they are looked up by type.
		if (fm == null || fm.getFragments() == null
				|| fm.getFragments().isEmpty()) {
			LogUtils.logInfo(" UITag", "new fragment");
			mainFragment = new MainFragment();
			friendsFragment = new FriendsFragment();
			myInfoFragment = new MyInfoFragment();
			momentFragment = new MomentFragment();
			mainFragment.manualReport(false);
			friendsFragment.manualReport(false);
			myInfoFragment.manualReport(false);
			momentFragment.manualReport(false);

			if (ShareConfig.debugEnabled) {
				findFragment = new FindFragment();
				findFragment.manualReport(false);
			}
		} else {
			// Fragments are already held by the manager, reuse them; they are looked up by type.
			mainFragment = findByType(fm, MainFragment.class);
			momentFragment = findByType(fm, MomentFragment.class);
			friendsFragment = findByType(fm, FriendsFragment.class);
			myInfoFragment = findByType(fm, MyInfoFragment.class);
			findFragment = findByType(fm, FindFragment.class);
			// When the flag is off, a find fragment left from an earlier run is removed so the
			// pager's page count and the index mapping below agree.
			if (ShareConfig.debugEnabled) {
				if (findFragment == null) {
					LogUtils.logInfo("snapshare-dev", "FindFragment is NULL");
					findFragment = new FindFragment();
					findFragment.manualReport(false);
				}
				// A find fragment that the manager does not hold yet is added by the pager.
			} else {
				if (findFragment != null) {
					LogUtils.logInfo("snapshare-dev", "FindFragment is nor Removed");
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.remove(findFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					findFragment = null;
				}
			}
		}

		// The adapter is built only after every fragment field is set, since it takes the activity
		// itself.
		pagerAdapter = new MainPagerAdapter(this, fm);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 5 keeps up to five pages on each side attached, so every page keeps its state
		// when the user switches tabs.
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(this);
		bottomTab.setOnTabChangeListener(this);

		viewPager.setCurrentItem(initialPage);
		if (currentIndex != -1) {
			// Runs after the fragment fields are filled, so friendsFragment is set in both the new
			// and the reused case.
			friendsFragment.setInterfaceId(currentIndex);
		}

		// Registered under id 3; onDestroy unregisters the same id.
		DataControlWrapper.getInstance().registerCallback(dataListener, 3);
	}

	/**
	 * Returns the first fragment the manager holds that is an instance of the type, or null if
	 * there is none; the manager's list is expected to be non-null here.
	 */
	private static <T> T findByType(FragmentManager fm, Class<T> type) {
		for (Fragment fragment : fm.getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/**
	 * Task 1 starts four named threads that each run one scan with this activity, and task 2
	 * starts one history-count thread; any other id does nothing.
	 */
	private void startScan(int taskId) {
		LogUtils.logInfo(" UITag", "startScan:" + taskId);

		Thread task;
		switch (taskId) {
			case 1:
				scanManager = MediaScanner.getInstance();
				task = new Thread(new ScanRunnable(this),
						"main_scan_apks");
				task.start();

				task = new Thread(new ImageLoadRunnable(this),
						"main_scan_images");
				task.start();

				task = new Thread(new AudioVideoLoadRunnable(this),
						"main_scan_audios");
				task.start();

				task = new Thread(new DocumentArchiveEbookLoadRunnable(this), "main_scan_files");
				task.start();
				break;

			case 2:
				task = new Thread(new ShareFileCountRunnable(this), "historyTask");
				task.start();
				break;

			default:
				break;
		}
	}

	private boolean firstResume = true;

	@Override
	protected void onResume() {
		super.onResume();

		updateUnreadBadge();

		// The four scan threads start only on the first resume, while the history count is run
		// again on every resume.
		if (firstResume) {
			firstResume = false;
			startScan(1);
		}
		startScan(2);

		NetworkStateManager.getInstance(this).addListener(this);
		AppEventsLogger.activateApp(this);
	}

	/**
	 * Reads the unread count and passes its text to FriendTabSelector on the handler; a count
	 * above 99 shows as "...", so 150 gives "..." and 42 gives "42". Nothing is posted while the
	 * tab view is not yet set.
	 */
	final void updateUnreadBadge() {
		int count = SnapShareSettings.getInstance().getUnreadMessageNum();
		final String displayCount;
		if (count > 99) {
			displayCount = "...";
		} else {
			displayCount = count + "";
		}

		LogUtils.logInfo(TAG, "unread offline msg count:" + displayCount);

		if (bottomTab != null) {
			handler.post(new FriendTabSelector(this, displayCount));
		}
	}

	public int getCount(int index) {
		if (index >= counts.length) {
			return 0;
		}

		return counts[index];
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A settled page reports zero offset, so only a partial swipe is passed on, as the pair of
		// the page on the left and the page after it with the fraction between them.
		if (positionOffset != 0 && positionOffsetPixels != 0) {
			bottomTab.onPageScrolled(position, position + 1, positionOffset);
		}
	}

	@Override
	public void onPageSelected(int index) {
		// Maps a pager index back to its tab using the layout that the find flag selects; with the
		// flag on, index 2 selects moment, and with it off the same index selects friend.
		switch (index) {
			case 0:
				bottomTab.selectTab(MainTab.MAIN);
				mainFragment.reportActive();
				break;
			case 1:
				if (ShareConfig.debugEnabled) {
					bottomTab.selectTab(MainTab.FIND);
					findFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_15).setIsFirst(trackingEnabled).report();
				} else {
					bottomTab.selectTab(MainTab.MOMENT);
					momentFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_16).setIsFirst(trackingEnabled).report();
				}
				break;
			case 2:
				if (ShareConfig.debugEnabled) {
					bottomTab.selectTab(MainTab.MOMENT);
					momentFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_16).setIsFirst(trackingEnabled).report();
				} else {
					bottomTab.selectTab(MainTab.FRIEND);
					friendsFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_8).setIsFirst(trackingEnabled).report();
				}
				break;
			case 3:
				if (ShareConfig.debugEnabled) {
					bottomTab.selectTab(MainTab.FRIEND);
					friendsFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_8).setIsFirst(trackingEnabled).report();
				} else {
					bottomTab.selectTab(MainTab.ME);
					myInfoFragment.reportActive();
					new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_9).setIsFirst(trackingEnabled).report();
				}
				break;
			case 4:
				bottomTab.selectTab(MainTab.ME);
				myInfoFragment.reportActive();
				new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_9).setIsFirst(trackingEnabled).report();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabSelected(MainTab tab) {
		// Reverse of onPageSelected: each tab moves the pager without animation to the index for
		// the current layout, e.g. ME goes to 4 with the find page and to 3 without it. MAIN sends
		// no page report here.
		switch (tab) {
			case MAIN:
				viewPager.setCurrentItem(0, false);
				mainFragment.reportActive();
				break;
			case FRIEND:
				if (ShareConfig.debugEnabled) {
					viewPager.setCurrentItem(3, false);
				} else {
					viewPager.setCurrentItem(2, false);
				}
				friendsFragment.reportActive();
				new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_8).setIsFirst(trackingEnabled).report();
				break;
			case ME:
				if (ShareConfig.debugEnabled) {
					viewPager.setCurrentItem(4, false);
				} else {
					viewPager.setCurrentItem(3, false);
				}
				myInfoFragment.reportActive();
				new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_9).setIsFirst(trackingEnabled).report();
				break;
			case FIND:
				viewPager.setCurrentItem(1, false);
				findFragment.reportActive();
				new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_15).setIsFirst(trackingEnabled).report();
				break;
			case MOMENT:
				if (ShareConfig.debugEnabled) {
					viewPager.setCurrentItem(2, false);
				} else {
					viewPager.setCurrentItem(1, false);
				}
				momentFragment.reportActive();
				new ShareMainPageReport().setSType(ShareMainPageReport.STYPE_16).setIsFirst(trackingEnabled).report();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens this activity with fade animations, passing only a "from" extra; no page or index
	 * extras are set.
	 */
	public static void launch(BaseActivity activity, final int from) {
		Intent it = new Intent();
		it.putExtra("from", from);
		it.setClassName(activity.getPackageName(), MainActivity.class.getName());
		ActivityCompat.startActivity(activity, it,
				ActivityOptionsCompat.makeCustomAnimation(activity,
						R.anim.activity_fade_in, R.anim.activity_fade_out)
						.toBundle());
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so the back-exit hint does not stay on screen.
		if (toast != null) {
			toast.cancel();
		}

		super.onDestroy();
		ImageUtils.destroyImageLoader();
		BlurImageLoader.release();

		// Clears the scanner's results for each category listed, so the next launch scans again.
		MediaScanner.getInstance().resetCategory(1);
		MediaScanner.getInstance().resetCategory(4);
		MediaScanner.getInstance().resetCategory(2);
		MediaScanner.getInstance().resetCategory(3);
		MediaScanner.getInstance().resetCategory(6);
		MediaScanner.getInstance().resetCategory(7);
		MediaScanner.getInstance().resetCategory(8);
		NetworkStateManager.getInstance(this).removeListener(this);
		FbLoginHelper.getInstance().release();
		UserAccountManager.getInstance().unregisterListeners();
		OfflineMsgReceiver.getInstance().removeListener(networkListener);
		if (trackingEnabled) {
			SnapShareSettings.getInstance().setFirstInForReport(false);
		}

		DataControlWrapper.getInstance().unregisterCallback(3);
	}

	@Override
	protected void onPause() {
		super.onPause();

		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onBackPressed() {
		if (handleBackExit()) {
			return;
		}

		// Reached only before the tutorial has been shown; the activity closes only when the main
		// fragment returns true.
		if (mainFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/** @return If it handles the back event (Do not exit immediately). */
	private boolean handleBackExit() {
		boolean ret = false;

		int havedShowTutorialDlg = SnapShareSettings.getInstance().getTutorialShown();
		// 只有在引导页面展示完成后再进行返回操作处理.
		if (havedShowTutorialDlg < 1) {
			return ret;
		}

		ret = true;
		// Two presses within 1000 ms exit; e.g. presses at 5000 and 5600 ms give a gap of 600 and
		// take the exit branch, while a single press only shows the leave hint.
		long delta = System.currentTimeMillis() - lastBackPressTime;
		lastBackPressTime = System.currentTimeMillis();
		if (delta < 1000) {
			int count = SnapShareSettings.getInstance().getRatingDialogCount();
			int transferCount = SnapShareSettings.getInstance().getTransferFileCount();
			// The rating dialog may appear only when Google Play is present, fewer than 3 rating
			// steps have been counted and at least one file has been transferred; when the count
			// is exactly 1 the app exits and the count moves up instead of showing the dialog.
			if (SnapShareUtils.hasGooglePlay()
					&& count < 3
					&& transferCount > 0) {
				if (count == 1) {
					super.onBackPressed();
					if (transferCount > 0) {
						SnapShareSettings.getInstance()
								.addRatingDialogCount(1);
					}
				} else {
					SimpleDialogFragment dlgFragment = SimpleDialogFragment
							.newInstance(DialogStyle.Rating);
					dlgFragment.setCallback(new RatePopDialogCallback(this));
					dlgFragment.show(this);
				}
			} else {
				// Exits, and counts a rating step only once some file has been transferred.
				super.onBackPressed();
				if (transferCount > 0) {
					SnapShareSettings.getInstance().addRatingDialogCount(1);
				}
			}
		} else {
			if (toast != null) {
				toast.cancel();
			}
			handler.post(new SearchLeaveHintRunnable(this));
		}

		return ret;
	}
}
