/*
 * Closes the hosting activity on click; getActivity must not be null at that moment, or the click
 * throws.
 */
package com.norrevel.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BindMobilePreFragment fragment;

    FinishClickListener(BindMobilePreFragment bindMobilePreFragment) {

        this.fragment = bindMobilePreFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
