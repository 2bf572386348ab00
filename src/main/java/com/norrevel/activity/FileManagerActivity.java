/*
 * File picker built from a ViewPager of pick fragments (general files, APKs, images, audio, video)
 * that all share one selection held by the MediaScanner singleton. The "from" extra (source) and
 * the "fragment_index" extra decide which pages exist and which one shows first. Source 16 builds
 * a single page and hides the tabs. Fragments report back through fileSelectListener and
 * fragmentCallback, and onResume refreshes the selected count and each fragment's selection state.
 * Resume and pause times feed stay and tap durations into SelectFilesEvent, which onDestroy
 * reports with the final selected count. Source 3 joins GROUP_TYPE_ALL on resume and leaves it on
 * pause unless keepGroupSelected was set.
 */
package com.norrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.AbsFilePickFragment;
import com.norrevel.fragment.ApkPickFragment;
import com.norrevel.fragment.AudioPickFragment;
import com.norrevel.fragment.FilePickCallback;
import com.norrevel.fragment.FilePickFragment;
import com.norrevel.fragment.FragmentCallback;
import com.norrevel.fragment.ImagePickFragment;
import com.norrevel.fragment.VideoPickFragment;
import com.norrevel.report.share.SelectFilesEvent;
import com.norrevel.ui.ActivityTracker;
import com.norrevel.ui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseActivity {

    public static final String TAG5 = FileManagerActivity.class.getSimpleName();

    private Toolbar toolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FileCategoryPagerAdapter pagerAdapter;
    private RelativeLayout sendButton;
    private RelativeLayout sendButtonContainer;
    private TextView actionButton;
    private TextView selectedCountView;
    private Handler handler;

    /**
     * First page to show. The default 1 is the APK page in the full five-page set. For source 16
     * it picks the one page to build, then is reset to 0.
     */
    int fragmentIndex = 1;
    int source = 0;
    /**
     * Raw list of AbsFilePickFragment in tab order. Every read casts the element.
     */
    List pickFragments;
    /**
     * Set in setupFragments to the starting page. onKeyDown gives it the first chance at key
     * events when it is a FilePickFragment.
     */
    AbsFilePickFragment currentFragment = null;
    MediaScanner selectionManager;
    View tabShadow;
    /**
     * Accumulates stay and tap times while the screen is open and is reported once, in onDestroy.
     */
    SelectFilesEvent usageReporter = new SelectFilesEvent();
    /**
     * 0 means not currently resumed. onPause resets it so reportExit skips the tap time after a
     * pause.
     */
    private long resumeTime = 0;
    /**
     * Once true, onPause stops writing tap time and reportExit does nothing more.
     */
    private boolean exitReported = false;
    /**
     * One-shot flag that every onPause clears. If it is set before a pause, a source-3 screen
     * stays in GROUP_TYPE_ALL across that pause.
     */
    boolean keepGroupSelected = false;
    /**
     * True only when a source other than 16 opens on a page after the first one.
     */
    boolean initialFragmentShown = false;
    private FilePickCallback fileSelectListener = new FileManagerPickListener(this);
    private FragmentCallback fragmentCallback = new FileManagerToolbarController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        getWindow().getDecorView().setBackgroundResource(R.color.application_bg);
        // The tracker is told of create, resume and destroy of this activity.
        ActivityTracker.getInstance((Context) this).onActivityCreated(this);
        if (getIntent() != null) {
            // Read again here with the same default 0 as BaseActivity's from field. The page index
            // defaults to 1.
            source = getIntent().getIntExtra("from", 0);
            fragmentIndex = getIntent().getIntExtra("fragment_index", 1);
        }
        handler = new Handler();
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        tabShadow = SnapShareUtils.findViewInActivity(this, R.id.tab_shadow);
        tabLayout = (SlidingTabLayout) SnapShareUtils.findViewInActivity(this, R.id.tab);
        viewPager = (ViewPager) SnapShareUtils.findViewInActivity(this, R.id.pager);
        actionButton = (TextView) SnapShareUtils.findViewInActivity(this, R.id.btn);
        // Source 16 picks files for moments
        if (16 == source) {
            actionButton.setText(R.string.filemanager_select_moments);
        }
        selectedCountView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.selected_btn);
        sendButtonContainer = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.send_btn_layout);
        sendButtonContainer.setOnClickListener(null);
        selectedCountView.setOnClickListener(new SelectionConfirmListener(this));
        sendButton = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.send_btn);
        sendButton.setOnClickListener(new FileManagerConfirmListener(this));

        // setupFragments needs the pager, tabs and toolbar found above. It also needs
        // fileSelectListener, which is initialized as a field before onCreate runs.
        setupFragments();

        toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        toolbar.setNavigationOnClickListener(new FileManagerCancelListener(this));

        // For source 16 the list is anchored above the bottom button line. The new params copy
        // only width and height, so any other layout rules on the view are dropped.
        if (16 == source) {
            RelativeLayout fileRl = (RelativeLayout) SnapShareUtils.findViewInActivity(this,
              R.id.filemanager_layout);
            ViewGroup.LayoutParams lp = fileRl.getLayoutParams();
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(lp.width, lp.height);
            lp2.addRule(RelativeLayout.ABOVE, R.id.bottom_btn_top_line);
            fileRl.setLayoutParams(lp2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean useSuper = false;
        // A FilePickFragment on screen sees the key first. The activity's default handling runs
        // only when the fragment returns false.
        if (currentFragment != null && (currentFragment instanceof FilePickFragment)) {
            useSuper = ((FilePickFragment) currentFragment).onKeyDown(keyCode, event);
            if (!useSuper) {
                useSuper = super.onKeyDown(keyCode, event);
            }
        } else {
            useSuper = super.onKeyDown(keyCode, event);
        }

        return useSuper;
    }

    /**
     * Clearing the shared selection first means every new picker starts with nothing selected.
     * Example: source 16 with index 2 adds only AudioPickFragment, the index becomes 0, and get(0)
     * returns it. Source 3 with index 2 builds all five pages and starts on ImagePickFragment. The
     * index must fit the built list: 0–4 normally and 0–3 for source 16, or pickFragments.get
     * throws.
     */
    private void setupFragments() {
        selectionManager = MediaScanner.getInstance();
        selectionManager.clearSelected();
        pickFragments = new ArrayList();
        AbsFilePickFragment fragment;
        // Source 16 never gets the general file page. For it, each test below adds a page only
        // when its index matches, so exactly one page is added when the index is 0–3.
        if (16 != source) {
            fragment = new FilePickFragment(fileSelectListener);
            pickFragments.add(fragment);
        }
        if (16 != source || 0 == fragmentIndex) {
            fragment = new ApkPickFragment(fileSelectListener);
            pickFragments.add(fragment);
        }
        if (16 != source || 1 == fragmentIndex) {
            fragment = new ImagePickFragment(fileSelectListener);
            pickFragments.add(fragment);
        }
        if (16 != source || 2 == fragmentIndex) {
            fragment = new AudioPickFragment(fileSelectListener);
            pickFragments.add(fragment);
        }
        if (16 != source || 3 == fragmentIndex) {
            fragment = new VideoPickFragment(fileSelectListener);
            pickFragments.add(fragment);
        }
        pagerAdapter = new FileCategoryPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setSupportActionBar(toolbar);
        // With one page there is nothing to switch between, so the tabs are hidden and get no
        // listeners.
        if (16 == source) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setOnPageChangeListener(new FileManagerPageChangeListener(this));
            tabLayout.setViewPager(viewPager);
            tabLayout.setColorProvider(new FileManagerColorProvider(this));
        }
        if (16 != source && fragmentIndex > 0) {
            initialFragmentShown = true;
        }
        // Only a single fragment is added for source 16
        if (16 == source) {
            fragmentIndex = 0;
        }
        viewPager.setCurrentItem(fragmentIndex);
        // Page 0 is already current, so no page-change event sets this for it.
        currentFragment = (AbsFilePickFragment) pickFragments.get(fragmentIndex);
    }

    public void refreshFragments() {
        // Null entries are skipped. The others re-read the shared selection to update their
        // checked state.
        for (Object obj : pickFragments) {
            AbsFilePickFragment filePickFragment = (AbsFilePickFragment)obj;
            if (null != filePickFragment) {
                filePickFragment.refreshSelectStatus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result closes the picker. Request code 16 also clears the shared
        // selection first. startForResult uses the source as the request code, so this matches a
        // caller with source 16.
        if (resultCode == RESULT_OK) {
            if (requestCode == 16) {
                MediaScanner.getInstance().clearSelected();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance((Context) this).onActivityResumed(this);
        updateSelectedCount();
        refreshFragments();
        // Start of the visible period, measured by onPause and reportExit.
        resumeTime = System.currentTimeMillis();
        // The tutorial is scheduled only for sources other than 16. For source 16
        // showTutorial(false) turns it off on the current page instead.
        showTutorial(16 != source);
        usageReporter.setOp(1);
        if (source == 3) {
            // Joined on every resume, balanced by the leave in onPause.
            BgCommunicationHub.getInstance().getBgCommunication()
                    .joinGroup(GroupType.GROUP_TYPE_ALL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: resumed at 10 000 ms and paused at 12 500 ms gives a stay of 2 500 ms, cast to
        // int.
        long timeDiff = System.currentTimeMillis() - resumeTime;
        // Zeroing this stops reportExit, which runs from onDestroy after a pause, from timing a
        // tap from a stale resume.
        resumeTime = 0;
        usageReporter.putStayTime((int)timeDiff);
        if (!exitReported) {
            usageReporter.putTapTime((int)timeDiff);
        }
        if (source == 3 && !keepGroupSelected) {
            BgCommunicationHub.getInstance().getBgCommunication().leaveGroup(GroupType.GROUP_TYPE_ALL);
        }
        keepGroupSelected = false;
    }

    final void updateSelectedCount() {
        // Zero selected uses the num0 color and any other count uses the regular one. The count is
        // passed as a string argument to the format resource.
        final int selected = selectionManager.getSelectedCount();
        if (selected == 0) {
            selectedCountView.setTextColor(getResources().getColor(R.color.selectfile_num0));
        } else {
            selectedCountView.setTextColor(getResources().getColor(R.color.selectfile_num));
        }
        selectedCountView.setText(getString(R.string.filemanager_selected, "" + selected));
    }

    public static void start(BaseActivity activity, int from) {
        // Opens on page 1 with a transfer count of 2, no open id and request code -1, so the
        // launch expects no result.
        startWithTransferParams(activity, from, 1, 2, null, -1);
    }

    static void startWithTransferParams(BaseActivity activity, int from, int fragmentIndex,
                                        int transferPeopleCount, String openId, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("fragment_index", fragmentIndex);
        intent.putExtra("transfer_people_count", transferPeopleCount);
        intent.putExtra("transfer_open_id", openId);
        intent.setClassName(activity.getPackageName(), FileManagerActivity.class.getName());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity,
          R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Only positive request codes expect a result. Because startForResult passes the source as
        // the code, a source of 0 or less starts a plain activity.
        if (requestCode > 0) {
            ActivityCompat
              .startActivityForResult(activity, intent, requestCode, options.toBundle());
        } else {
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
    }

    public static void startForResult(BaseActivity activity, int from, int fragmentIndex) {
        startWithTransferParams(activity, from, fragmentIndex, 2, null, from);
    }

    public static void startWithFragment(BaseActivity activity, int from, int fragmentIndex) {
        // Sets only the source and page extras, leaving out the transfer extras that
        // startWithTransferParams adds.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("fragment_index", fragmentIndex);
        intent.setClassName(activity.getPackageName(), FileManagerActivity.class.getName());
        ActivityCompat.startActivity(
          activity,
          intent,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in,
                                  R.anim.activity_fade_out).toBundle());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared selection after the default back handling, so nothing picked here
        // carries over to the next picker.
        MediaScanner.getInstance().clearSelected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance((Context) this).onActivityDestroyed(this);
        // reportExit runs before the send-count report. The count is 0 if back or a successful
        // result already cleared the selection.
        reportExit();
        usageReporter.setSendFile(selectionManager.getSelectedCount()).report();
        // Drops a pending TutorialRunnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public FilePickCallback getFileSelectListener() {
        return fileSelectListener;
    }

    public FragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }

    public void showTutorial(boolean shouldShow) {
        // Acts only while the first-in-file setting is on. With true it posts TutorialRunnable
        // after 3 s. With false it asks the page at fragmentIndex to turn the tutorial off.
        if (SnapShareSettings.getInstance().isFirstInFile()) {
            if (shouldShow) {
                handler.postDelayed(new TutorialRunnable(this), 3000);
            } else {
                AbsFilePickFragment filePickFragment = (AbsFilePickFragment) pickFragments
                  .get(fragmentIndex);
                if (filePickFragment != null) {
                    filePickFragment.tutorialFunction(false);
                }
            }
        }
    }

    public void reportExit() {
        // Runs its body once. It records the tap time since resume only while still resumed, then
        // turns the tutorial off.
        if (!exitReported) {
            if (resumeTime != 0) {
                usageReporter.putTapTime((int)(System.currentTimeMillis() - resumeTime));
            }
            exitReported = true;
            showTutorial(false);
        }
    }

    public int getSource() {
        return source;
    }

    public void onFragmentTap() {
        // A tap inside a fragment turns the tutorial off, the same as exiting.
        showTutorial(false);
    }
}
