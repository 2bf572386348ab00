/*
 * The layout is chosen by the network country code together with a fixed date window.
 * handleSendIntent and setupWelcomePages are package-visible rather than private. The first fills
 * the media scanner's selection from a share intent and then clears the intent. The second builds
 * a two-page welcome pager from pageViews, which must be filled before the adapter is set.
 * onDestroy removes pending callbacks and sends one network report using the channel and
 * first-launch flag captured in onCreate.
 */
package com.norrevel.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.DocumentItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.report.share.ShareNetworkReport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Launch screen. It picks a splash layout and hands over to SplashRunnable
 * after 1.5 s. It can also turn a share intent into the current selection.
 */
public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    private Handler handler;
    RelativeLayout splashLayout;
    RelativeLayout frameLayout;
    ViewGroup rootContainer;

    private boolean isFirstLaunch = false;
    private int channelId = 0;
    int delayCounter = 0;
    private float alphaLevel = 0.0f;
    int dotIndex = 0;

    ViewPager welcomePager;
    private SplashPagerAdapter pagerAdapter;
    View pageViews[];
    View dotViews[];
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.splashMode = true;

        initWindow();

        isFirstLaunch = SnapShareSettings.getInstance().isUserFirstIn();
        // Captured once here and used only by the report in onDestroy.
        channelId = NetworkUtils.getNetworkType(this);

        frameLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.frame);

        // Only one of the two stubs is inflated; if the chosen stub is missing, splashLayout stays
        // null.
        if (isHolidayPeriod(this)) {
            ViewStub viewStub = (ViewStub) SnapShareUtils.findViewInActivity(this, R.id.holiday_splash_layout);
            if (null != viewStub) {
                this.splashLayout = (RelativeLayout) viewStub.inflate();
            }
        } else {
            ViewStub viewStub = (ViewStub) SnapShareUtils.findViewInActivity(this, R.id.splash_layout);
            if (null != viewStub) {
                this.splashLayout = (RelativeLayout) viewStub.inflate();
            }
        }

        handler = new Handler();
        // The handler is kept so that onDestroy can drop the runnable if the activity ends before
        // the delay passes.
        handler.postDelayed(new SplashRunnable(this), 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //collect the files shared by a SEND or SEND_MULTIPLE intent as the current selection
    final boolean handleSendIntent() {
        // Returns true only when at least one file entered the selection. A null intent, another
        // action, no collected path, or no file that passes the checks all give false.
        boolean result = true;
        Intent intent = getIntent();
        if (null == intent) {
            result = false;
            return result;
        }

        String action = intent.getAction();
        List<String> paths = null;
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                // A missing extra makes getScheme throw; the catch below handles it, leaving paths
                // null and the result false.
                Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A content URI is turned into a file URI by looking up its last path segment as a
                // media id; if no file is found, the content URI's own path is used as it is.
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    File file = SnapShareUtils.getFileFromMediaId(getContentResolver(), uri.getLastPathSegment());
                    if (file != null) {
                        uri = Uri.fromFile(file);
                    }
                }

                paths = new ArrayList<>();
                paths.add(uri.getPath().toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            try {
                // paths is created before the loop, so a failure on one URI stops the loop but
                // keeps the paths already added.
                ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                Uri uri;
                paths = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    uri = list.get(i);
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        File file = SnapShareUtils.getFileFromMediaId(getContentResolver(), uri.getLastPathSegment());
                        if (file != null) {
                            uri = Uri.fromFile(file);
                        }
                    }

                    paths.add(uri.getPath().toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }

        if (paths != null && !paths.isEmpty()) {
            List<DocumentItem> list = new ArrayList<>(paths.size());
            for (String p : paths) {
                File f = new File(p);
                // Files that do not exist or that resolve inside the app's own data directory are
                // dropped.
                if (f.exists() && !isInAppDataDir(f)) {
                    // The File's hashCode is used as the item id.
                    DocumentItem item = new DocumentItem(f.hashCode(),
                            f.lastModified(), f.getName(), f.getPath(), null);
                    list.add(item);
                }
            }
            if (!list.isEmpty()) {
                MediaScanner scanner = MediaScanner.getInstance();
                // The new files replace any earlier selection rather than adding to it.
                scanner.clearSelected();
                for (int j = 0; j < list.size(); j++) {
                    DocumentItem item = list.get(j);
                    scanner.addSelected(item);
                }
                // After this, getIntent returns null, so a later call returns false and the same
                // share is not imported twice.
                setIntent(null);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Compares canonical paths, so paths through symlinks or .. segments are judged by where they
     * really lead. The separator suffix keeps a sibling such as /data/x/app2 from matching
     * /data/x/app. If resolving a path fails, the file counts as inside and is dropped.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    //setup welcome pages(ViewPager)
    final void setupWelcomePages() {
        // Two dot ids, one for each of the two pages built below.
        int[] dotIds = new int[]{R.id.dot_1, R.id.dot_2};
        dotViews = new View[dotIds.length];

        for (int i = 0; i < dotIds.length; i++) {
            dotViews[i] = findViewById(dotIds[i]);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // v2 becomes the second page and holds the start button; v1 is the first page.
        View v2 = inflater.inflate(R.layout.welcome_share, null);
        View v1 = inflater.inflate(R.layout.welcome_speed, null);

        Button welcomeBtn = (Button) v2.findViewById(R.id.welcome_btn);
        welcomeBtn.setOnClickListener(new SplashStartClickListener(this));

        // On screens that are not long, the second page's image gets a 60 dp top margin.
        if (!ScreenUtil.isLongScreen(this)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView_page3 = (ImageView) v2.findViewById(R.id.welcome_img);
            lp.setMargins(0, SnapShareUtils.dipToPx(60.0F), 0, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView_page3.setLayoutParams(lp);
        }

        // At a height of 800 or less, both images get a 2 dp top margin and the first page's text
        // gets 20 dp. This runs after the block above, so a screen that is both short and not long
        // ends with 2 dp on the second page's image.
        if (ScreenUtil.getScreenHeight(this) <= 800) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView_page3 = (ImageView) v2.findViewById(R.id.welcome_img);
            ImageView imageView_page1 = (ImageView) v1.findViewById(R.id.welcome_img);
            lp.setMargins(0, SnapShareUtils.dipToPx(2.0F), 0, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView_page3.setLayoutParams(lp);
            imageView_page1.setLayoutParams(lp);

            TextView textView_page1 = (TextView) v1.findViewById(R.id.welcome_tv1);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp4.setMargins(0, SnapShareUtils.dipToPx(20.0F), 0, 0);
            lp4.gravity = Gravity.CENTER_HORIZONTAL;
            textView_page1.setLayoutParams(lp4);
        }

        pageViews = new View[]{v1, v2};

        pagerAdapter = new SplashPagerAdapter(this);
        // welcomePager is not assigned here or in onCreate, so it must be set before this method
        // runs.
        welcomePager.setAdapter(pagerAdapter);
        welcomePager.setOnPageChangeListener(new SplashPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Clearing every pending message stops SplashRunnable from running after the activity
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        // The report is built after super.onDestroy, using the values captured in onCreate.
        final ShareNetworkReport report = new ShareNetworkReport(this, channelId, isFirstLaunch);
        report.report();
    }

    /**
     * True only when the country code is one of the two listed values and the current time is
     * strictly between the two fixed dates. GregorianCalendar months are zero-based, and both
     * bounds fall at midnight, so the end day itself is excluded.
     */
    private boolean isHolidayPeriod(Context context) {
        boolean result = false;
        String mccStr = NetworkUtils.getMccCode(context);
        if (!TextUtils.isEmpty(mccStr) && ("404".equals(mccStr) || "405".equals(mccStr))) {
            GregorianCalendar startTime = new GregorianCalendar(2016, 2, 23);
            GregorianCalendar endTime = new GregorianCalendar(2016, 2, 26);
            Date currentTime = new Date();

            if (currentTime.after(startTime.getTime())
                    && currentTime.before(endTime.getTime())) {
                result = true;
            }
        }

        return result;
    }

}
