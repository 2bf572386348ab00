/*
 * Shows the ways to let another device get the app: a hotspot name, a web address on the gateway
 * IP, and buttons for Bluetooth and for the Wi-Fi access point. enableBluetooth turns the radio on
 * and hands the follow-up to a background thread. On destroy, the activity calls startTask on the
 * background communication object when one is available.
 */
package com.norrevel.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunication;
import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.TaskCallback;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.report.share.SharePageEvent;
import com.norrevel.util.OpLog;

public class InvitationActivity extends BaseActivity {
    public static final String simpleName = InvitationActivity.class.getSimpleName();
    Handler handler;
    private Toolbar toolbar;
    private TextView nameView;
    /**
     * Null on devices without Bluetooth, which is why the Bluetooth methods check it first.
     */
    BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation);
        handler = new Handler();
        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.qt_ab_back);
        toolbar.setNavigationOnClickListener(new InvitationCloseListener(this));

        // The invitation name string is formatted into the title string.
        String str_title = getString(R.string.invitation_title_r1, getString(R.string.invitation_name));
        nameView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.name);
        nameView.setText(str_title);

        TextView hotspotView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_name);
        hotspotView.setText("SnapShareInstall");

        TextView view_url_name = (TextView) SnapShareUtils.findViewInActivity(this, R.id.url_name);
        // The font is loaded from the app assets and applied only to the two step-number labels.
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/DINCond-Number.ttf");
        TextView number1 = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_step1);
        TextView number2 = (TextView) SnapShareUtils.findViewInActivity(this, R.id.hotspot_step2);
        number1.setTypeface(typeFace);
        number2.setTypeface(typeFace);

        // The address shown for download is the gateway IP from ShareConfig on port 31429.
        String mCurrentAddress = "http://" + ShareConfig.GATEWAY_IP + ":31429";
        view_url_name.setText(mCurrentAddress);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        View bluetoothButton = SnapShareUtils.findViewInActivity(this, R.id.invitation_method_bluetooth_btn);
        bluetoothButton.setOnClickListener(new InvitationBluetoothClickListener(this));

        View hostButton = SnapShareUtils.findViewInActivity(this, R.id.invitation_method_host_btn);
        hostButton.setOnClickListener(new InvitationWifiApClickListener(this));
    }

    /**
     * The "from" extra is passed through with fade-in and fade-out transition animations.
     */
    public static void start(Activity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), InvitationActivity.class.getName());

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }

    /**
     * Reports false when the device has no Bluetooth adapter.
     */
    final boolean isBluetoothEnabled() {
        return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false;
    }

    /**
     * Does nothing without an adapter. The event is reported before enabling. enable() returns
     * before the radio is actually on, so the follow-up waits for it on its own thread.
     */
    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            new SharePageEvent().setStype(2).setOp(1).report();
            bluetoothAdapter.enable();
            new Thread(new BluetoothShareRunnable(this)).start();
        }
    }

    @Override
    protected void onDestroy() {
        BgCommunication bgCommunication = BgCommunicationHub.getInstance().getBgCommunication();
        if (bgCommunication != null)
            bgCommunication.startTask((TaskCallback) null, false);
        else
            OpLog.logDebug(simpleName, "When turn off the wifiAp, the IBgCommunication is null");

        super.onDestroy();
    }
}
