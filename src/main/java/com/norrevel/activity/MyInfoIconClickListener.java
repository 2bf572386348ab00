/*
 * Handles clicks on the avatar choice icons, whose view tag is the slot index. When the activity
 * has a camera, the last slot opens the head popup. Any other slot makes its built-in drawable the
 * avatar, sets headSource to 2 and saves the index.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.util.ShareConfig;

class MyInfoIconClickListener implements View.OnClickListener {
	final MyInfoActivity activity;

	MyInfoIconClickListener(MyInfoActivity infoActivity) {
		activity = infoActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.log((new StringBuilder()).append(view.getTag()).toString());
		// The tag must be an Integer index, or this cast throws.
		int i = ((Integer) view.getTag()).intValue();
		if (MyInfoActivity.ICON_IDS.length - 1 == i
				&& activity.hasCamera) {
			activity.showHeadPopup();
		} else {
			activity.avatarView
					.setImageDrawable(activity.getResources().getDrawable(ShareConfig.BUTTON_IDS[i]));
			activity.headSource = 2;
			activity.setSelectedIcon("" + i);
		}
		for (int j = 0; j < MyInfoActivity.ICON_IDS.length; j++) {
			// the last slot has no check mark while it serves as the camera button
			if (j != MyInfoActivity.ICON_IDS.length - 1 || !activity.hasCamera) {
				activity.checkBoxes[j]
						.setVisibility(i == j ? View.VISIBLE : View.GONE);
			}
		}

	}
}
