/*
 * Shows the FAQ screen: a toolbar with a back icon handled by FaqCloseListener, a title, and a
 * WebView rendering the HTML held in the faq_content string resource. The options menu holds a
 * feedback item that opens FeedbackActivity with source 11. start is how other activities in this
 * package open the screen: it puts the caller's source in the "from" extra, names this class
 * explicitly and uses fade animations.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class FaqActivity extends BaseActivity {

    public static final String TAG3 = FaqActivity.class.getSimpleName();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new FaqCloseListener(this));
        getSupportActionBar().setTitle(R.string.faq_title);
        WebView webview = (WebView) SnapShareUtils.findViewInActivity(this, R.id.webview);
        // The FAQ HTML comes from a string resource, so it follows the app's locale-specific
        // resources. It is passed as data with a UTF-8 charset.
        webview.loadData(getString(R.string.faq_content), "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.faq_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback) {
            // 11 becomes FeedbackActivity's "from" extra, which BaseActivity.onCreate reads back.
            // Every item still goes on to the default handling below.
            FeedbackActivity.start3(this, 11);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Package-private, so only classes in this package can launch the FAQ this way.
     */
    static void start(BaseActivity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), FaqActivity.class.getName());
        ActivityCompat.startActivity(
          activity,
          intent,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in,
                                  R.anim.activity_fade_out).toBundle());
    }
}
