/*
 * Click handler that finishes the activity hosting the given new-friend fragment, closing the
 * whole screen.
 */
package com.norrevel.fragment;

import android.view.View;

class CloseClickListener
implements View.OnClickListener {
    final NewFriendFragment fragment;

    CloseClickListener(NewFriendFragment newFriendFragment) {
        this.fragment = newFriendFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
