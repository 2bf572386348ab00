/*
 * When the popup is dismissed, sets the activity window's alpha back to 1.0 (fully opaque) by
 * reading, changing and reapplying its layout attributes.
 */
package com.norrevel.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MyInfoPopupDismissListener implements PopupWindow.OnDismissListener {
	final MyInfoActivity activity;

	MyInfoPopupDismissListener(MyInfoActivity infoActivity) {
		activity = infoActivity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams attributes = activity
				.getWindow().getAttributes();
		attributes.alpha = 1.0F;
		activity.getWindow().setAttributes(attributes);
	}
}
