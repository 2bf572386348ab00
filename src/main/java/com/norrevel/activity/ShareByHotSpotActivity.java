/*
 * Shows the hotspot sharing screen with a fixed network name, the gateway URL and step labels in a
 * font loaded from assets. While the screen is open, it registers a listener with the background
 * communication object. onCreate calls startTask with a HotSpotListener and true, and onDestroy
 * calls it again with null and false. The listener is dropped only if the hub returns a
 * communication object at both points.
 */
package com.norrevel.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.BgCommunication;
import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.util.OpLog;

public class ShareByHotSpotActivity extends BaseActivity {
    public static final String TAG = ShareByHotSpotActivity.class.getSimpleName();

    Handler handler;
    private Toolbar toolbar;
    private ImageView barCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_hot_spot);
        this.handler = new Handler();

        toolbar = (Toolbar)SnapShareUtils.findViewInActivity(this, R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        // The back navigation uses its own finish listener, not the one used by the settings
        // screen.
        toolbar.setNavigationOnClickListener(new HotSpotFinishClickListener(this));

        getSupportActionBar().setTitle(R.string.hotspot_title);

        TextView hotSpotName = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_name);
        hotSpotName.setText("SnapShareInstall");

        TextView urlName = (TextView) SnapShareUtils.findViewInActivity(this, R.id.url_name);

        //specify font
        Typeface type = Typeface.createFromAsset(getResources().getAssets(), "fonts/DINCond-Number.ttf");

        TextView step1 = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_step1);
        TextView step2 = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_step2);

        step1.setTypeface(type);
        step2.setTypeface(type);

        // Built from the gateway IP constant and a fixed port.
        urlName.setText("http://" + ShareConfig.GATEWAY_IP + ":31429");
        // Any exception from getting or starting the task is printed and swallowed, so the screen
        // still opens without the listener.
        try {
            BgCommunication communication2 = BgCommunicationHub.getInstance().getBgCommunication();
            if (null != communication2) {
                communication2.startTask(new HotSpotListener(this), true);
            } else {
                OpLog.logDebug(TAG, "When turn on the wifiAp, the IBgCommunication is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        barCodeView = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.bar_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, while the activity is still intact.
        final BgCommunication communication = BgCommunicationHub.getInstance().getBgCommunication();
        if (null != communication) {
            //cancel the observe when finish HotSpotActivity
            communication.startTask(null, false);
        } else {
            OpLog.logDebug(TAG, "When turn off the wifiAp, the IBgCommunication is null");
        }
        super.onDestroy();
    }
}
