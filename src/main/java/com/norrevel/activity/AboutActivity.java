/*
 * Shows the about screen. After the base setup it inflates the layout and makes the toolbar the
 * action bar, with a back icon handled by AboutCloseListener and the about title. It then fills
 * the version view with the versionName of the installed package.
 */
package com.norrevel.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class AboutActivity extends BaseActivity {

    public static final String TAG2 = AboutActivity.class.getSimpleName();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new AboutCloseListener(this));
        getSupportActionBar().setTitle(R.string.about_title);
        try {
            // The lookup is for this app's own package. If it throws, the version view keeps its
            // layout text and only a stack trace is printed.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView textView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.version);
            textView.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
