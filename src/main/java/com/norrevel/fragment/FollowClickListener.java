/*
 * Handles taps on a friend row's action button according to the item's status: status 1 follows
 * the friend, status 3 opens the invitation screen, and other values do nothing.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.alterel.snapshare.R;
import com.norrevel.activity.InvitationActivity;
import com.norrevel.database.DataControlWrapper;

class FollowClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;
    final FriendItem item;

    FollowClickListener(FriendSearchAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        switch(this.item.status) {
            case 1:
                this.adapter.fragment.log.debug("click:" + this.item.nickname);
                // The new status is stored on the item so a later rebind keeps the following icon;
                // the view is also updated here at once.
                this.item.status = 2;
                ((ImageButton)view).setImageResource(R.drawable.ico_following);
                DataControlWrapper.getInstance().addCmFriend(item.toContactInfo(), true, this.adapter.fragment.getContext());
                break;
            case 3:
                InvitationActivity.start(this.adapter.fragment.getActivity(), 17);
        }
    }
}
