/*
 * Feeds the audio picker's expandable list: loadGroups turns the fragment's file groups into
 * AudioGroupItem sections of FilePickItem rows, createChildView draws each row and attaches an
 * AudioItemClickListener, and onGroupTapped expands or collapses a group. Selection state lives in
 * the fragment's mPickCallback and is read on every bind, so recycled rows show the current
 * checkbox. getPinnedHeaderState tells the list where the pinned group header should sit by
 * measuring the first visible row against the group header height, which is read from resources
 * once and cached.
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
import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AudioPickAdapter extends AbsFilePickFragment.ExpandableAdapter {
    /**
     * Group header height in pixels; a negative value means it has not yet been read from
     * resources.
     */
    private double headerHeight = -1;
    final AudioPickFragment fragment;

    AudioPickAdapter(AudioPickFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected void loadGroups() {
        // A null or empty group list leaves groups unchanged.
        if(this.fragment.mGroupList != null && !this.fragment.mGroupList.isEmpty()) {
            Iterator groupIterator = this.fragment.mGroupList.iterator();

            while(groupIterator.hasNext()) {
                FileGroup group = (FileGroup)groupIterator.next();
                AudioGroupItem groupItem = new AudioGroupItem(this);
                // Each group is cast to FolderItem for its category, which later picks the row
                // icon.
                groupItem.type = ((FolderItem)group).category;
                // The title carries the group count, e.g. title Music with count 12 gives Music
                // (12).
                groupItem.setTitle(group.title + " (" + group.count + ")");
                Iterator fileIterator = this.fragment.mFileManager.getGroupChildren(group).iterator();

                while(fileIterator.hasNext()) {
                    ShareItem shareItem = (ShareItem)fileIterator.next();
                    // The size shown comes from File.length, which gives 0 for a missing path,
                    // passed through formatSize.
                    groupItem.addItem(new FilePickItem(this, shareItem, shareItem.name, this.fragment.mFileManager.formatSize((new File(shareItem.path)).length()), shareItem.path));
                }

                this.groups.add(groupItem);
            }
        }

    }

    @Override
    protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag is not a List; a null convertView or one
        // tagged with a List gets a freshly inflated row and a new holder.
        if(convertView != null && !(convertView.getTag() instanceof List)) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.audio_child, (ViewGroup)null);
            holder.container = (RelativeLayout)SnapShareUtils.findView(convertView, R.id.container);
            holder.icon = (ImageView)SnapShareUtils.findView(holder.container, R.id.image);
            holder.title = (TextView)SnapShareUtils.findView(holder.container, R.id.title);
            holder.subTitle = (TextView)SnapShareUtils.findView(holder.container, R.id.sub_title);
            holder.checkBox = (CheckBox)SnapShareUtils.findView(holder.container, R.id.checkbox);
            convertView.setTag(holder);
        }

        // If the child lookup is null or empty, the view is returned as inflated or as last bound,
        // with no new data or listener.
        ArrayList childItems = this.getChildItems(groupPosition, childPosition);
        if(childItems != null && !childItems.isEmpty()) {
            FilePickItem item = (FilePickItem)childItems.get(0);
            String iconKey = "2130837800";
            // Types 0 and 4 share one drawable key and types 1 to 3 share another; any other type
            // keeps the default key.
            switch(((AudioGroupItem)this.getGroupItem(groupPosition)).type) {
            case 0:
            case 4:
                iconKey = "2130837723";
                break;
            case 1:
            case 2:
            case 3:
                iconKey = "2130837737";
            }

            ImageUtils.displayImageWithOptions(iconKey, holder.icon, ImageScheme.DRAWABLE, 0, false, 0, null);
            holder.title.setText(item.title);
            holder.subTitle.setText(item.path);
            // Checked state is set on every bind because the view may be recycled from another
            // item.
            holder.checkBox.setChecked(this.fragment.mPickCallback.isSelected(item.info));
            holder.checkBox.setChecked(this.fragment.mPickCallback.isSelected(item.info));
            // A new listener on each bind ties the container to this item and its icon key.
            holder.container.setOnClickListener(new AudioItemClickListener(this, item, iconKey));
        }

        return convertView;
    }

    @Override
    protected void onGroupTapped(int groupPosition) {
        if(this.fragment.mListView.isGroupExpanded(groupPosition)) {
            this.fragment.mListView.collapseGroup(groupPosition);
        } else {
            this.fragment.mListView.expandGroup(groupPosition);
        }

    }

    // 0: header rests in place, 1: header is replaced, 2: the first row has scrolled above the header height
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Stays 0 when there are no groups or no visible rows.
        int state = 0;
        if(this.getGroupCount() != 0) {
            View firstChild = this.fragment.mListView.getChildAt(0);
            if(firstChild != null) {
                // The first visible view has no section_top; if a second visible view exists and
                // also lacks it, state is 1 without measuring.
                if(firstChild.findViewById(R.id.section_top) == null) {
                    View secondChild = this.fragment.mListView.getChildAt(1);
                    if(secondChild != null && secondChild.findViewById(R.id.section_top) == null) {
                        state = 1;
                    } else {
                        if(this.headerHeight < 0) {
                            this.headerHeight = (double)this.fragment.getResources().getDimension(R.dimen.group_header_hight);
                        }

                        // Compares the first row's bottom to the header height with 0.001
                        // tolerance: with height 48, a bottom of 30 gives -18 and state 2, a
                        // bottom of 48 gives state 0, and a bottom of 60 gives state 1.
                        double offset = (double)firstChild.getBottom() - this.headerHeight;
                        if(offset <= -0.001) {
                            state = 2;
                        } else if(-0.001 < offset && offset < 0.001) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                } else {
                    if(this.headerHeight < 0) {
                        this.headerHeight = (double)this.fragment.getResources().getDimension(R.dimen.group_header_hight);
                    }

                    // Same measurement as above, for when the first visible view contains
                    // section_top.
                    double offset = (double)firstChild.getBottom() - this.headerHeight;
                    if(offset <= -0.001) {
                        state = 2;
                    } else if(-0.001 < offset && offset < 0.001) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                }
            }
        }

        return state;
    }
}
