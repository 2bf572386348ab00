/*
 * Shows the settings screen: a save-location row, three switches backed by the shared settings
 * singleton, a cache-cleaning row and, for a logged-in user, a logout row. onCreate reads the
 * storage directories once and decides from their count whether the save-location row can be
 * tapped. Tapping it opens a dialog whose phone and SD-card entries share a one-element state
 * array with their click listeners and the cancel listener. Each switch change writes straight to
 * the settings and stores a code in lastOpType, and onDestroy sends one report carrying that code,
 * so only the last change made on the screen is reported.
 */
package com.norrevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.config.AppConfigManager;
import com.norrevel.base.StoragePathProvider;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.network.NetVideoManager;
import com.norrevel.report.share.ShareMeReport;
import com.norrevel.ui.CustomSwitch;

import java.io.File;
import java.util.List;

/**
 * One instance handles clicks on the save-path row and checked changes of all three switches,
 * telling the sources apart by view id.
 */
public class SettingActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SettingActivity.class.getSimpleName();

    SnapShareSettings settings;
    private Toolbar toolbar;

    TextView savePathView;

    private CustomSwitch soundSwitch;
    private CustomSwitch showHideFileSwitch;
    private CustomSwitch autoDownVideoSwitch;

    /**
     * 1 means the receive path starts with the first storage directory, 2 means it does not; the
     * dialog uses this value to choose which entry to highlight.
     */
    int storageLocation = 1;
    private ImageView nameIndicator = null;

    /**
     * Raw list of directory strings; index 0 is the prefix tested for location 1 and index 1 is
     * used for androidDataPath, so both are read only after checking that the size is at least 2.
     */
    List storagePaths = null;

    /**
     * Set only when a second storage directory exists, and stays null otherwise.
     */
    String androidDataPath = null;

    /**
     * Code of the most recent switch change (2 sound, 3 hidden files, 5 auto-cache video), or 0 if
     * nothing changed; onDestroy sends it as the act value.
     */
    byte lastOpType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        settings = SnapShareSettings.getInstance();

        toolbar = (Toolbar)SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        savePathView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.tv_save_path);
        nameIndicator = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.name_indicator);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        getSupportActionBar().setTitle(R.string.setting_title);

        // storagePaths starts out null, so on a new instance this always queries the provider.
        if (null == storagePaths || storagePaths.isEmpty()) {
            storagePaths = new StoragePathProvider().getStorageDirs();
        }

        String receivePath = settings.getReceivePathDir();
        //if fewer than 2 storage paths are found, the sdcard path cannot be chosen
        if (null != storagePaths && storagePaths.size() >= 2) {
            if (null != storagePaths) {
                // Built by appending the fixed android/data subpath and files folder to the second
                // directory.
                androidDataPath = (String) storagePaths.get(1) + File.separator + "android/data/com.alterel.snapshare/files";
            }

            // The runnable runs on a new background thread, and the rest of onCreate continues
            // without waiting for it.
            new Thread(new CreateDirRunnable(this)).start();

            savePathView.setOnClickListener(this);
            savePathView.setClickable(true);

            //receivePath may be empty, or may belong to SDCard or Internal storage.
            if (!TextUtils.isEmpty(receivePath)) {
                // Prefix test: with first directory /storage/emulated/0, a path of
                // /storage/emulated/0/Download gives location 1, while any other non-empty path
                // gives 2. An empty path leaves the row text unset and the location at 1.
                if (receivePath.startsWith((String)storagePaths.get(0))) {
                    savePathView.setText(receivePath);
                    storageLocation = 1;
                } else {
                    savePathView.setText(receivePath);
                    storageLocation = 2;
                }
            }
        } else {
            // With fewer than two directories the row cannot be clicked, its indicator is hidden
            // and the location is forced to 1.
            savePathView.setClickable(false);
            savePathView.setText(receivePath);
            storageLocation = 1;
            nameIndicator.setVisibility(View.INVISIBLE);
        }

        soundSwitch = (CustomSwitch) SnapShareUtils.findViewInActivity(this, R.id.sound_switch);
        soundSwitch.setChecked(settings.isPlaySound());
        soundSwitch.setOnCheckedChangeListener(this);

        showHideFileSwitch = (CustomSwitch) SnapShareUtils.findViewInActivity(this, R.id.fm_show_hide_file_switch);
        showHideFileSwitch.setChecked(settings.isShowHiddenFiles());
        showHideFileSwitch.setOnCheckedChangeListener(this);

        autoDownVideoSwitch = (CustomSwitch) SnapShareUtils.findViewInActivity(this, R.id.auto_down_video_switch);
        autoDownVideoSwitch.setChecked(settings.isAutoCacheVideo());
        autoDownVideoSwitch.setOnCheckedChangeListener(this);

        setupCleanCacheButton();
        setupLogoutButton();

        // Hiding the section does not detach the switch listener set above.
        if (!AppConfigManager.getInstance().isWifiAutoCacheEnabled()) {
            SnapShareUtils.findViewInActivity(this, R.id.auto_down_section).setVisibility(View.GONE);
        }

    }

    private void setupCleanCacheButton() {
        RelativeLayout cleanAutoDownBtn = (RelativeLayout)SnapShareUtils.findViewInActivity(this, R.id.clean_auto_down_cache_btn);
        cleanAutoDownBtn.setOnClickListener(new CleanAutoDownClickListener(this));
    }

    /**
     * The logout row is revealed and wired only for a logged-in user; otherwise it keeps the
     * visibility from the layout.
     */
    public void setupLogoutButton() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            RelativeLayout layout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.logout_btn);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new LogoutClickListener(this, layout));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sound_switch:
                this.settings.setPlaySound(isChecked);
                this.lastOpType = 2;
                break;
            case R.id.fm_show_hide_file_switch:
                this.settings.setShowHiddenFiles(isChecked);
                this.lastOpType = 3;
                break;
            case R.id.auto_down_video_switch:
                this.settings.setAutoCacheVideo(isChecked);
                // Called after the new value is stored, whether the switch was turned on or off.
                NetVideoManager.getInstance().resumeAllDownloads();
                this.lastOpType = 5;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent once per screen: op 4, the last switch code as act, and success fixed at 1.
        new ShareMeReport()
                .setOp((byte) 4)
                .setAct(this.lastOpType)
                .setSuccess((byte) 1)
                .report();
    }

    /**
     * Re-reads the receive path from settings on each call instead of reusing the value from
     * onCreate, and updates both the row text and storageLocation. When the path is empty, the
     * previous location is returned unchanged.
     */
    public int refreshStorageLocation() {
        int result = -1;
        String receivePath = settings.getReceivePathDir();
        if (!TextUtils.isEmpty(receivePath) && storagePaths.size() >= 2) {
            if (receivePath.startsWith((String) storagePaths.get(0))) {
                savePathView.setText(receivePath);
                storageLocation = 1;
            } else {
                savePathView.setText(receivePath);
                storageLocation = 2;
            }
        }
        result = storageLocation;
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_path:
                //if internal storage is used, highlight the phone entry, else highlight the SDCard entry.
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogContent = inflater.inflate(R.layout.dialog_save_path_choice, null);

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // A one-element array lets the phone, SD-card and cancel listeners all read and
                // write the same selection state; it starts at the current location, 1 or 2.
                final int[] pathStates = new int[]{refreshStorageLocation()};

                DialogInterface.OnCancelListener cancelListener = new StoragePathCancelListener(this, pathStates);
                dialog.setOnCancelListener(cancelListener);
                // The views are looked up after showing the dialog; the lookups search the
                // inflated content view directly.
                dialog.setView(dialogContent).create().show();

                final ImageView onSDCardSelect = (ImageView) SnapShareUtils.findView(dialogContent, R.id.sdcard_select);
                final ImageView onPhoneSelect = (ImageView) SnapShareUtils.findView(dialogContent, R.id.phone_select);
                final ImageView onPhoneSelectImageCheck = (ImageView) SnapShareUtils.findView(dialogContent, R.id.phone_checkbox);
                final ImageView onSDCardSelectImageCheck = (ImageView) SnapShareUtils.findView(dialogContent, R.id.sdcard_checkbox);
                final TextView inTextView = (TextView) SnapShareUtils.findView(dialogContent, R.id.text_phone_detail);
                final TextView exTextView = (TextView) SnapShareUtils.findView(dialogContent, R.id.text_sdcard_detail);

                // Location 1 highlights the phone entry and dims the SD-card entry; any other
                // value does the reverse.
                if (pathStates[0] == 1) {
                    onPhoneSelect.setImageDrawable(getResources().getDrawable(R.drawable.ico_phone_select));
                    inTextView.setTextColor(getResources().getColor(R.color.storage_location_select));
                    onPhoneSelectImageCheck.setVisibility(View.VISIBLE);
                    onSDCardSelectImageCheck.setVisibility(View.INVISIBLE);

                    onSDCardSelect.setImageDrawable(getResources().getDrawable(R.drawable.ico_sdcard_normal));
                    exTextView.setTextColor(getResources().getColor(R.color.storage_location_unselect));
                } else {
                    onSDCardSelect.setImageDrawable(getResources().getDrawable(R.drawable.ico_sdcard_select));
                    exTextView.setTextColor(getResources().getColor(R.color.storage_location_select));
                    onSDCardSelectImageCheck.setVisibility(View.VISIBLE);
                    onPhoneSelectImageCheck.setVisibility(View.INVISIBLE);

                    onPhoneSelect.setImageDrawable(getResources().getDrawable(R.drawable.ico_phone_normal));
                    inTextView.setTextColor(getResources().getColor(R.color.storage_location_unselect));
                }

                LinearLayout phoneLayout = (LinearLayout) SnapShareUtils.findView(dialogContent, R.id.phone_layout);
                // The argument order here puts onPhoneSelect before onPhoneSelectImageCheck.
                phoneLayout.setOnClickListener(new PhoneStorageClickListener(this, pathStates, onSDCardSelect, onSDCardSelectImageCheck, exTextView, onPhoneSelect, onPhoneSelectImageCheck, inTextView));

                LinearLayout sdCardLayout = (LinearLayout) SnapShareUtils.findView(dialogContent, R.id.sdcard_layout);
                // Unlike the phone listener above, this call passes onPhoneSelectImageCheck before
                // onPhoneSelect.
                sdCardLayout.setOnClickListener(new SdCardStorageClickListener(this, pathStates, onSDCardSelect, onSDCardSelectImageCheck, exTextView, onPhoneSelectImageCheck, onPhoneSelect, inTextView));
                break;
        }
    }
}
