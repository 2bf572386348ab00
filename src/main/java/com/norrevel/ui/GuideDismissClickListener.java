package com.norrevel.ui;

import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {
    final OnGuideDismissListener listener;

    GuideDismissClickListener(OnGuideDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
		// Hides the clicked view itself rather than the shared one, which can differ if with()
		// ran again.
		v.setVisibility(View.GONE);
		if(null != listener){
			listener.onGuideDismissed();
		}
    }
}
