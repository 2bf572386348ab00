/*
 * Backs the friend search list. mergeFriends folds incoming FriendItems into one ordered list, and
 * getView binds each item to a row with an avatar, a name and a status-dependent follow button.
 * Avatars come from a cached file when one exists and are otherwise loaded from their URL, with
 * HeadLoadListener saving the result. Button taps go to FollowClickListener, which changes the
 * item's status.
 */
package com.norrevel.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Adapter for filling friend list data and user actions
class FriendSearchAdapter extends BaseAdapter{
    final NewFriendFragment fragment;
    /**
     * Raw list of FriendItem; mergeFriends is the only method here that changes it.
     */
    private List items = new ArrayList();

    public FriendSearchAdapter(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Null or empty input returns without notifying the list view.
     */
    public void mergeFriends(List items) {
        if (items != null && !items.isEmpty()) {
            for(Iterator iter = items.iterator(); iter.hasNext(); ) {
                FriendItem friend = (FriendItem)iter.next();
                // Skips null entries, entries without a user id, and the account's own display
                // identity.
                if (friend != null && friend.userId != null && !friend.userId.equals(UserAccountManager.getInstance().getDisplayIdentity())) {
                    boolean keepExisting = false;
                    Iterator it = this.items.iterator();

                    FriendItem item_in_items;
                    while(it.hasNext()) {
                        item_in_items = (FriendItem)it.next();
                        // Only the first existing entry with the same user id is checked: a type 1
                        // entry stays and the incoming one is dropped, while any other entry is
                        // removed and replaced.
                        if (item_in_items.userId.equals(friend.userId)) {
                            if (item_in_items.type == 1) {
                                keepExisting = true;
                            } else {
                                keepExisting = false;
                                it.remove();
                            }
                            break;
                        }
                    }

                    if (!keepExisting) {
                        // Size is read after any removal above, so it counts the entries the new
                        // one is placed among.
                        int size = this.items.size();
                        if (size == 0) {
                            this.items.add(friend);
                        } else {
                            String nickname_lowercase = friend.nickname.toLowerCase();

                            // Entries with status 3 stay after all others; each part is ordered by nickname
                            int i;
                            for(i = 0; i < size; i++) {
                                item_in_items = (FriendItem) this.items.get(i);
                                // Example with [alice, bob, zed(status 3)]: "carl" with status 1
                                // goes in before zed, giving alice, bob, carl, zed; "amy" with
                                // status 3 skips alice and bob and lands before zed.
                                if (friend.status != 3 || item_in_items.status == 3) {
                                    if (friend.status != 3 && item_in_items.status == 3) {
                                        this.items.add(i, friend);
                                        break;
                                    }
                                    if (nickname_lowercase.compareTo(item_in_items.nickname.toLowerCase()) <= 0) {
                                        this.items.add(i, friend);
                                        break;
                                    }
                                }
                            }

                            // i reaches size only when no break happened, meaning the entry
                            // belongs at the end.
                            if (i == size) {
                                this.items.add(friend);
                            }
                        }
                    }
                }
            }

            this.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int positiom) {
        return this.getFriend(positiom);
    }

    public FriendItem getFriend(int positiom) {
        return (FriendItem)this.items.get(positiom);
    }

    public long getItemId(int positiom) {
        // The position doubles as the id, so ids shift when mergeFriends inserts or removes
        // entries.
        return positiom;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // A recycled view is reused only when its tag is this adapter's holder; otherwise a fresh
        // row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof FriendViewHolder)) {
            holder = new FriendViewHolder(this);
            convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.item_friend_search, parent, false);
            holder.headView = (ImageView) SnapShareUtils.findView(convertView, R.id.head);
            holder.nameView = (TextView) SnapShareUtils.findView(convertView, R.id.name);
            holder.followButton = (ImageButton) SnapShareUtils.findView(convertView, R.id.ibtn_follow);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder)convertView.getTag();
        }

        final FriendItem friend = (FriendItem)this.items.get(position);
        holder.nameView.setText(friend.nickname);
        holder.headView.setTag(Integer.valueOf(position));
        if (TextUtils.isEmpty(friend.avatarUrl)) {
            // With no URL, the default avatar is shown with index 0 and no user id.
            ImageUtils.displayAvatar(holder.headView, 0, "", true);
        } else {
            // A file named after the user id under the receive directory's head folder counts as a
            // cached avatar.
            File headFile = new File(SnapShareSettings.getInstance().getReceivePathDir() + "/head/" + friend.userId + ".jpg");
            if (headFile.exists()) {
                ImageUtils.displayAvatar(holder.headView, 100, friend.userId, true);
            } else {
                ImageScheme scheme = ImageScheme.HTTP;
                if (friend.avatarUrl.startsWith("https://")) {
                    scheme = ImageScheme.HTTPS;
                }

                ImageUtils.displayImageWithOptions(friend.avatarUrl, holder.headView, scheme, 0, true, 0, new HeadLoadListener(this, friend));
            }
        }

        switch(friend.status) {
            case 1:
                holder.followButton.setImageResource(R.drawable.ico_follow);
                break;
            case 2:
                holder.followButton.setImageResource(R.drawable.ico_following);
                break;
            case 3:
                holder.followButton.setImageResource(R.drawable.ico_invite);
        }

        // A new listener on each bind ties the button to the friend now shown in this recycled
        // row.
        holder.followButton.setOnClickListener(new FollowClickListener(this, friend));
        return convertView;
    }
}
