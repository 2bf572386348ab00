/*
 * Common base for the app's activities. onCreate logs the step, reads the "from" extra and
 * registers the activity with BeeApplication under its simple class name, and onDestroy removes it
 * under that same key. onStart sends a page-view report through ActiveReporter unless pageReported
 * is set. initWindow adds the fullscreen flag only when splashMode is true, so splashMode must be
 * set before it is called.
 */
package com.norrevel.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

import com.norrevel.BeeApplication;
import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.util.LogUtils;

public abstract class BaseActivity extends ActionBarActivity{

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Launch source from the "from" intent extra. It stays 0 when the intent lacks the extra.
     */
    public int from = 0;
    protected boolean pageReported = false;
    protected boolean splashMode = false;
    protected boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(getClass().getSimpleName() + " UITag", "onCreate");
        // The registry key is the simple class name, matching the key onDestroy removes.
        BeeApplication.getInstance().addActivity(getClass().getSimpleName(), this);
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", from);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(getClass().getSimpleName() + " UITag", "onResume");
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy so the registry entry is gone before the activity
        // finishes tearing down.
        BeeApplication.getInstance().removeActivity(getClass().getSimpleName());
        LogUtils.logInfo(getClass().getSimpleName() + " UITag", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing in this class sets pageReported, so onStart reports every time unless a subclass
        // sets the flag.
        if (!pageReported) {
            reportPageView();
        }
    }

    public void reportPageViewIfNeeded() {
        // The guard here is the reverse of onStart: this reports only when pageReported is already
        // true.
        if (pageReported) {
            ActiveReporter.getInstance().report(this);
        }
    }

    protected void initWindow() {
        // The splash screen covers the status bar.
        if (splashMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void reportPageView() {
        ActiveReporter.getInstance().report(this);
    }
}
