/*
 * Handles the phone option in the storage chooser in settings. Its one-element pathState array is
 * written here and by SdCardStorageClickListener and read by StoragePathCancelListener. Because it
 * is an array, listeners that are given the same one see each other's writes. A click stores 1,
 * meaning phone, and only when the old value was different does it swap the icons, check marks and
 * label colours so phone shows as selected.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;

class PhoneStorageClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final int[] pathState;
    final ImageView sdcardIcon;
    final ImageView sdcardCheck;
    final TextView sdcardLabel;
    final ImageView phoneIcon;
    final ImageView phoneCheck;
    final TextView phoneLabel;

    PhoneStorageClickListener(SettingActivity settingActivity, int[] pathState, ImageView sdcardIcon, ImageView sdcardCheck, TextView sdcardLabel, ImageView phoneIcon, ImageView phoneCheck, TextView phoneLabel) {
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
        // The old value is kept so that a click on an option that is already selected returns
        // early. For example, going from 1 to 1 leaves every view untouched.
        int temp = pathState[0];
        pathState[0] = 1;
        if (pathState[0] == temp) {
            activity.storageLocation = 1;
            return;
        }
        // The SD card views get their unselected drawable, hidden check mark and unselected
        // colour, and the phone views get the selected ones.
        sdcardIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_sdcard_normal));
        sdcardCheck.setVisibility(View.INVISIBLE);
        sdcardLabel.setTextColor(activity.getResources().getColor(R.color.storage_location_unselect));
        phoneIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_phone_select));
        phoneCheck.setVisibility(View.VISIBLE);
        phoneLabel.setTextColor(activity.getResources().getColor(R.color.storage_location_select));
        // storageLocation is 1 after a change and on a repeated click.
        activity.storageLocation = 1;
    }
}
