/*
 * Binds recent conversations, given as TransferFileInfo entries, to rows showing an avatar, a
 * name, a file name, a time and an unread counter. Positions outside the list map to null through
 * getConversation, and getView then returns such a row without rebinding it.
 */
package com.norrevel.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.base.util.time.TimeFormatter;
import com.norrevel.util.ImageUtils;

import java.util.List;

class RecentAdapter extends BaseAdapter {
    final RecentFragment fragment;
    /**
     * The caller's list is stored as is, and a null list counts as empty.
     */
    private List data;

    public RecentAdapter(RecentFragment fragment, List data) {
        this.fragment = fragment;
        this.data = data;
    }

    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public Object getItem(int position) {
        return this.getConversation(position);
    }

    public TransferFileInfo getConversation(int position) {
        // Both ends are guarded, so -1 or size() give null instead of an exception.
        if (this.data != null && position >= 0 && position < this.data.size()) {
            return (TransferFileInfo)this.data.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it carries this adapter's holder; other rows are
        // freshly inflated.
        if (convertView == null || !(convertView.getTag() instanceof RecentViewHolder)) {
            RecentViewHolder vh = new RecentViewHolder(this);
            convertView = View.inflate(this.fragment.getContext(), R.layout.listitem_recent_contact, null);
            vh.headView = (ImageView)SnapShareUtils.findView(convertView, R.id.head);
            vh.nameView = (TextView)SnapShareUtils.findView(convertView, R.id.name);
            vh.fileView = (TextView)SnapShareUtils.findView(convertView, R.id.file);
            vh.timeView = (TextView)SnapShareUtils.findView(convertView, R.id.time);
            vh.unreadView = (TextView)SnapShareUtils.findView(convertView, R.id.unread_message);
            convertView.setTag(vh);
        }

        RecentViewHolder vh = (RecentViewHolder)convertView.getTag();
        TransferFileInfo info = this.getConversation(position);
        if (info != null) {
            int vInfo = 0;
            // 0 and 8 are View.VISIBLE and View.GONE: a zero count hides the badge, while 3 unread
            // shows "3".
            if (info.unreadCount > 0) {
                vInfo = 0;
            } else {
                vInfo = 8;
            }

            int visibility = vh.unreadView.getVisibility();
            vh.unreadView.setText(info.unreadCount + "");
            // Visibility is set only when it changes, while the text is rewritten on every bind.
            if (visibility != vInfo) {
                vh.unreadView.setVisibility(vInfo);
            }

            ImageUtils.displayAvatar(vh.headView, info.iconIndex, info.registeId, true);
            vh.nameView.setText(info.userName);
            vh.fileView.setText(info.fileName);
            // The file time is formatted against the fragment's context.
            vh.timeView.setText(TimeFormatter.format(this.fragment.getContext(), info.fileTime));
        }

        return convertView;
    }
}
