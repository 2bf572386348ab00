package com.norrevel.fragment;

import com.norrevel.ui.OnGuideDismissListener;

class GuideListener implements OnGuideDismissListener{
    final FindFragment fragment;

    GuideListener(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onGuideDismissed() {
        // Skipped when no guide was created. The guide is marked shown, so it does not come back,
        // before it is released.
        if (fragment.mGuideView != null) {
            fragment.mGuideView.markShown();
            fragment.mGuideView.reset();
        }
    }
}
