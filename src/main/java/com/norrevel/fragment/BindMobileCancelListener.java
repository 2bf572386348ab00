/*
 * Click handler that finishes the activity hosting BindMobileFragment, closing that screen.
 */
package com.norrevel.fragment;

import android.view.View;

class BindMobileCancelListener implements View.OnClickListener {
    final BindMobileFragment fragment;

    BindMobileCancelListener(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
