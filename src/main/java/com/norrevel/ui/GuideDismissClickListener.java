package com.norrevel.ui;

import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {
    final OnGuideDismissListener listener;

    GuideDismissClickListener(OnGuideDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
		// Hides the current shared view, which can differ from the clicked one if with() ran
		// again.
		if(null != GuideBuilder.guideView) {
			GuideBuilder.guideView.setVisibility(View.GONE);
		}
		if(null != listener){
			listener.onGuideDismissed();
		}
    }
}
