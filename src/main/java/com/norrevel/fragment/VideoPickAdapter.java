/*
 * Feeds the video picker's expandable list. loadGroups turns the fragment's FileGroups into titled
 * groups with one FilePickItem per video, and createChildView binds each child to a thumbnail, a
 * title, a subtitle and a checkbox. getPinnedHeaderState tells the list how to draw the pinned
 * header. Selection is read from the pick callback on every bind.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class VideoPickAdapter extends AbsFilePickFragment.ExpandableAdapter {
    /**
     * Header height in pixels, read once from resources on first use; a negative value means it
     * has not been read yet.
     */
    private double headerHeight = -1.0D;
    final VideoPickFragment videoFragment;

    VideoPickAdapter(VideoPickFragment fragment) {
        super(fragment);
        this.videoFragment = fragment;
    }

    @Override
    protected void loadGroups() {
        if(this.videoFragment.mGroupList != null && !this.videoFragment.mGroupList.isEmpty()) {
            SingleItemGroup group;
            // Each group is added in the loop's update clause, after its children have been
            // attached.
            for(Iterator groupIterator = this.videoFragment.mGroupList.iterator(); groupIterator.hasNext(); this.groups.add(group)) {
                FileGroup fileGroup = (FileGroup)groupIterator.next();
                group = new SingleItemGroup(this);
                // A group titled "Camera" holding 12 files shows as "Camera (12)".
                group.setTitle(fileGroup.title + " (" + fileGroup.count + ")");
                Iterator fileIterator = this.videoFragment.mFileManager.getGroupChildren(fileGroup).iterator();

                while(fileIterator.hasNext()) {
                    ShareItem shareItem = (ShareItem)fileIterator.next();
                    // The item date is in seconds, so it is scaled by 1000 to milliseconds before
                    // being formatted as yyyy-MM-dd in the default time zone.
                    Date date = new Date(1000L * shareItem.date);
                    String dateText = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    // The subtitle joins the formatted file size and the day, as "<size> |
                    // <yyyy-MM-dd>".
                    FilePickItem pickItem = new FilePickItem(this, shareItem, shareItem.name, this.videoFragment.mFileManager.formatSize(new File(shareItem.path).length()) + " | " + dateText, shareItem.path);
                    group.addItem(pickItem);
                }
            }
        }

    }

    @Override
    protected View createChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is built when there is nothing to recycle or the recycled view is tagged
        // with a List.
        if(convertView == null || convertView.getTag() instanceof List) {
            ViewHolder holder = new ViewHolder(this);
            convertView = LayoutInflater.from(this.videoFragment.getActivity()).inflate(R.layout.video_child, null);
            holder.container = (RelativeLayout)SnapShareUtils.findView(convertView, R.id.container);
            holder.icon = (ImageView)SnapShareUtils.findView(holder.container, R.id.image);
            holder.title = (TextView)SnapShareUtils.findView(holder.container, R.id.title);
            holder.subTitle = (TextView)SnapShareUtils.findView(holder.container, R.id.sub_title);
            holder.checkBox = (CheckBox)SnapShareUtils.findView(holder.container, R.id.checkbox);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
        ArrayList listItems = this.getChildItems(group, child);
        // Only the first item returned for this child is shown; an empty or null result returns
        // the row unchanged.
        if(listItems != null && !listItems.isEmpty()) {
            FilePickItem item = (FilePickItem)listItems.get(0);
            // The item's tag is checked as a file path: a missing file gets a fixed drawable and
            // an empty subtitle, while an existing one gets a video thumbnail with a loading
            // placeholder.
            if(!(new File(item.tag)).exists()) {
                ImageUtils.displayImageWithOptions("2130837800", holder.icon, ImageScheme.DRAWABLE, 0, false, 0, null);
                holder.title.setText(item.title);
                holder.subTitle.setText("");
            } else {
                ImageUtils.displayImageWithOptions(item.tag, holder.icon, ImageScheme.VIDEO, R.drawable.pic_video_loading, false, 0, null);
                holder.title.setText(item.title);
                holder.subTitle.setText(item.path);
            }

            holder.checkBox.setChecked(this.videoFragment.mPickCallback.isSelected(item.info));
            holder.checkBox.setChecked(this.videoFragment.mPickCallback.isSelected(item.info));
            // A new listener on each bind ties the click to the item now in this recycled row.
            holder.container.setOnClickListener(new FileItemClickListener(this, item));
        }

        return convertView;
    }

    @Override
    protected void onGroupTapped(int groupPosition) {
        // Tapping a group flips it between expanded and collapsed.
        if(this.videoFragment.mListView.isGroupExpanded(groupPosition)) {
            this.videoFragment.mListView.collapseGroup(groupPosition);
        } else {
            this.videoFragment.mListView.expandGroup(groupPosition);
        }

    }

    // 0: header fully shown, 1: header hidden, 2: header being pushed up
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        int state = 0;
        // With no groups, or no visible child, the state stays 0.
        if(this.getGroupCount() != 0) {
            View firstChild = this.videoFragment.mListView.getChildAt(0);
            if(firstChild != null) {
                View secondChild;
                double offset;
                // When the first visible row is not a section header, a second row that is also
                // not a header means state 1 straight away.
                if(firstChild.findViewById(R.id.section_top) == null) {
                    secondChild = this.videoFragment.mListView.getChildAt(1);
                    if(secondChild != null && secondChild.findViewById(R.id.section_top) == null) {
                        state = 1;
                    } else {
                        if(this.headerHeight < 0.0D) {
                            this.headerHeight = this.videoFragment.getResources().getDimension(R.dimen.group_header_hight);
                        }

                        // offset compares the first row's bottom with the header height, with
                        // 0.001 tolerance for the double; for a 48 px header, a bottom of 30 gives
                        // -18 and state 2, a bottom of 48 gives state 0, and a bottom of 100 gives
                        // state 1.
                        offset = firstChild.getBottom() - this.headerHeight;
                        if(offset <= -0.001D) {
                            state = 2;
                        } else if(-0.001D < offset && offset < 0.001D) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }

                    return state;
                }

                if(this.headerHeight < 0.0D) {
                    this.headerHeight = this.videoFragment.getResources().getDimension(R.dimen.group_header_hight);
                }

                // The same offset test applies when the first visible row is itself a section
                // header.
                offset = firstChild.getBottom() - this.headerHeight;
                if(offset <= -0.001D) {
                    state = 2;
                } else if(-0.001D < offset && offset < 0.001D) {
                    state = 0;
                } else {
                    state = 1;
                }
            }
        }

        return state;
    }
}
