/*
 * Handles the SD card option in the storage chooser and mirrors PhoneStorageClickListener. A click
 * writes 2 into the one-element pathState and sets the activity's storageLocation to 2. When the
 * old value was not 2, for example 1 after the phone option was chosen, the SD card icon, check
 * mark and label switch to the selected look. On the phone side, phoneIcon is hidden, phoneCheck
 * gets the normal phone drawable and phoneLabel the unselected colour.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;

class SdCardStorageClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final int[] pathState;
    final ImageView sdcardIcon;
    final ImageView sdcardCheck;
    final TextView sdcardLabel;
    final ImageView phoneIcon;
    final ImageView phoneCheck;
    final TextView phoneLabel;

    SdCardStorageClickListener(SettingActivity settingActivity, int[] pathState, ImageView sdcardIcon, ImageView sdcardCheck, TextView sdcardLabel, ImageView phoneIcon, ImageView phoneCheck, TextView phoneLabel) {
        activity = settingActivity;
        this.pathState = pathState;
        this.sdcardIcon = sdcardIcon;
        this.sdcardCheck = sdcardCheck;
        this.sdcardLabel = sdcardLabel;
        this.phoneIcon = phoneIcon;
        this.phoneCheck = phoneCheck;
        this.phoneLabel = phoneLabel;
    }

    @Override
    public void onClick(View v) {
        // Change detection relies on the array rather than on storageLocation, because
        // storageLocation is written on every click either way.
        int temp = pathState[0];
        pathState[0] = 2;
        // Views are redrawn only when the state actually changed. A repeated click only sets
        // storageLocation to 2.
        if (pathState[0] != temp) {
            sdcardIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_sdcard_select));
            sdcardCheck.setVisibility(View.VISIBLE);
            sdcardLabel.setTextColor(activity.getResources().getColor(R.color.storage_location_select));
            phoneIcon.setVisibility(View.INVISIBLE);
            phoneCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_phone_normal));
            phoneLabel.setTextColor(activity.getResources().getColor(R.color.storage_location_unselect));
            // storageLocation is 2 after a change and on a repeated click.
            activity.storageLocation = 2;
            return;
        }
        activity.storageLocation = 2;
    }
}
