/*
 * Confirm button of the tutorial: dismisses the fragment, then reports onResult(true) only when
 * its callback is a TutorialCallback.
 */
package com.norrevel.fragment;

import android.view.View;

class TutorialConfirmListener implements View.OnClickListener {
    final TutorialFragment fragment;

    TutorialConfirmListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.dismiss(this.fragment.getActivity());
        if(this.fragment.mCallback != null && TutorialCallback.class.isInstance(this.fragment.mCallback)) {
            ((TutorialCallback)this.fragment.mCallback).onResult(true);
        }

    }
}
