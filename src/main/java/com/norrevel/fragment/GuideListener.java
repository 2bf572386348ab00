package com.norrevel.fragment;

import com.norrevel.ui.OnGuideDismissListener;

class GuideListener implements OnGuideDismissListener{
    final FindFragment fragment;

    GuideListener(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onGuideDismissed() {
        // Skipped when no guide was created. The guide is dismissed before it is released.
        if (fragment.mGuideView != null) {
            fragment.mGuideView.dismiss();
            fragment.mGuideView.release();
        }
    }
}
