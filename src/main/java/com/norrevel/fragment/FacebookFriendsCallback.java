/*
 * Receives the Facebook friend list from a Graph request and splits it the same way as the contact
 * lookup. Friends already in mCacheFriends are merged straight into the adapter. Unknown ones are
 * stored as type-2 friend items in mFbFriends, and their ids are sent to UserLoginService for
 * lookup, with replies going to the fragment's result receiver.
 */
package com.norrevel.fragment;

import android.content.Intent;

import com.norrevel.regist.UserLoginService;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookFriendsCallback
implements GraphRequest.GraphJSONArrayCallback {
    final NewFriendFragment fragment;

    FacebookFriendsCallback(NewFriendFragment newFriendFragment) {
        this.fragment = newFriendFragment;
    }

    @Override
    public void onCompleted(JSONArray friends, GraphResponse response) {
        // A null array or a detached fragment ends the callback with no work done.
        if (friends == null || this.fragment.getContext() == null) {
            return;
        }
        ArrayList<FriendItem> cachedFriends = new ArrayList<FriendItem>();
        ArrayList<String> pendingIds = new ArrayList<String>();
        int pendingCount = 0;
        for (int i = 0; i < friends.length(); ++i) {
            JSONObject friend = friends.optJSONObject(i);
            String id = friend.optString("id");
            FriendItem friendItem = (FriendItem)this.fragment.mCacheFriends.get(id);
            if (friendItem == null) {
                String firstName = friend.optString("first_name");
                // The display name is the last name followed directly by the first name, with no
                // separator; for example, last "Lee" and first "Ann" give "LeeAnn".
                String name = friend.optString("last_name") + firstName;
                String pictureUrl = friend.optJSONObject("picture").optJSONObject("data").optString("url");
                FriendItem newFriend = new FriendItem(id, name, pictureUrl, 2);
                this.fragment.mFbFriends.put(id, newFriend);
                pendingIds.add(id);
                ++pendingCount;
            } else {
                cachedFriends.add(friendItem);
            }
            // query unknown ids in batches of 10, flushing the rest at the end
            if (pendingCount == 10 || i == -1 + friends.length() && pendingCount > 0) {
                // Example: 23 unknown ids go out as 10, 10 and then 3 at the last index.
                Intent intent = new Intent(this.fragment.getContext(), UserLoginService.class);
                intent.setAction(".query_by_fbid");
                intent.putExtra("login_cb", this.fragment.mResultReceiver);
                intent.putExtra("param_thirds", pendingIds);
                this.fragment.getContext().startService(intent);
                pendingIds = new ArrayList<String>();
                pendingCount = 0;
            }
        }
        if (!cachedFriends.isEmpty()) {
            // Merged directly here, not posted through mMainHandler as the contact thread does.
            this.fragment.mAdapter.mergeFriends(cachedFriends);
        }
    }
}
