/*
 * Builds the APK picker's expandable grid. loadGroups turns the fragment's group list into one
 * FileChildGroup per FileGroup, reading each file's size from disk, and may append an
 * ApkHeaderGroup. createChildView draws each child row as four tiles and gives each tile an
 * ApkChildClickListener, while getGroupView draws the header group as a spinning loading view.
 * loadGroups reads showEmptyState, so that flag's value when groups are loaded decides whether the
 * loading group is present. getPinnedHeaderState measures the first visible row against the group
 * header dimension, which it reads once and then caches.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ApkExpandableAdapter extends AbsFilePickFragment.ExpandableAdapter {

    /**
     * Tiles per row. It must match the four entries in childIds and the 4 that FileChildGroup uses
     * to cut rows; a larger value would index past childIds.
     */
    private final int columnCount = 4;

    /**
     * View ids of the four tile containers in apk_child, in column order.
     */
    final private int[] childIds = {
            R.id.child0, R.id.child1, R.id.child2, R.id.child3
    };

    /**
     * -1 means not read yet; getPinnedHeaderState loads the dimension when it first needs it and
     * reuses it after that.
     */
    private double groupHeaderHeight;

    /**
     * When true, loadGroups leaves out the trailing ApkHeaderGroup loading row.
     */
    private boolean showEmptyState;

    final ApkPickFragment fragment;

    ApkExpandableAdapter(ApkPickFragment fragment) {
        super(fragment);

        this.fragment = fragment;

        this.groupHeaderHeight = -1;

        this.showEmptyState = false;
    }

    public void setShowEmptyState(boolean showEmptyState) {
        this.showEmptyState = showEmptyState;

        // Runs on every call, even when the flag did not change.
        this.loadArrowDrawable();
    }

    @Override
    protected void loadGroups() {
        // Both early returns keep the previous groups, because the list is cleared only after
        // these checks.
        if (this.fragment.getActivity() == null) {
            return;
        }

        if (this.fragment.mGroupList == null || this.fragment.mGroupList.isEmpty()) {
            return;
        }

        this.groups.clear();

        FileChildGroup group;
        ApkHeaderGroup headerGroup;
        List files;
        FilePickItem item;

        // Each FileGroup becomes one section, in order. Every child must be an AppItem, or the
        // cast below throws ClassCastException.
        for (FileGroup groupItem : (List<FileGroup>) this.fragment.mGroupList) {
            group = new FileChildGroup(this);
            group.setTitle(groupItem.title);
            this.groups.add(group);

            files = this.fragment.mFileManager.getGroupChildren(groupItem);
            for (Object oFile : files) {
                ShareItem file = (ShareItem) oFile;
                // Query file's size
                file.size = new File(file.path).length();
                // File.length gives 0 for a missing file, so a missing APK shows the formatted
                // value of 0.
                item = new FilePickItem(this, file, file.name,
                        FileSizeFormatter.format(file.size), ((AppItem) file).appInfo.packageName);
                group.addItem(item);
            }
        }

        // The loading group goes after all the real sections; its view comes from getGroupView
        // below.
        if (!this.showEmptyState) {
            headerGroup = new ApkHeaderGroup(this);
            this.groups.add(headerGroup);
        }
    }

    @Override
    protected View createChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        List childViewHolders = null;

        // A reused row carries its holder list as its tag. Any other convertView is ignored and a
        // fresh apk_child row is inflated.
        if (convertView != null && convertView.getTag() instanceof List) {
            childViewHolders = (ArrayList) convertView.getTag();
        } else {
            childViewHolders = new ArrayList(this.columnCount);

            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(
                    R.layout.apk_child, null);
            // Holders are built once per inflated row, one for each column, and are reused on
            // later binds.
            for (int i = 0; i < this.columnCount; i++) {
                ViewHolder holder = new ViewHolder(this);
                holder.container = (RelativeLayout) SnapShareUtils.findView(convertView, this.childIds[i]);
                holder.icon = (ImageView) SnapShareUtils.findView(holder.container, R.id.image);
                holder.title = (TextView) SnapShareUtils.findView(holder.container, R.id.title);
                holder.subTitle = (TextView) SnapShareUtils.findView(holder.container, R.id.sub_title);
                holder.checkBox = (CheckBox) SnapShareUtils.findView(holder.container,
                        R.id.checkbox);
                holder.thumbnail = (ImageView) SnapShareUtils.findView(holder.container,
                        R.id.image_anim);

                childViewHolders.add(holder);
            }

            convertView.setTag(childViewHolders);
        }

        // getChildItems gives up to four items for this row. A null or empty result leaves the row
        // as it was last bound.
        ArrayList groupItems = this.getChildItems(groupPosition, childPosition);

        if (groupItems != null && !groupItems.isEmpty()) {
            final int groupSize = groupItems.size();
            for (int i = 0; i < this.columnCount; i++) {
                ViewHolder holder = (ViewHolder) childViewHolders.get(i);

                // Columns past the item count become INVISIBLE rather than GONE, so a short row
                // keeps its space. For example, with 10 items the last row has 2, and columns 2
                // and 3 are hidden.
                if (i < groupSize) {
                    holder.container.setVisibility(View.VISIBLE);
                    FilePickItem item = (FilePickItem) groupItems.get(i);

                    holder.title.setText(item.title);
                    holder.subTitle.setText(item.path);

                    final String path = item.tag;
                    holder.icon.setTag(path);
                    ImageUtils.displayApkIcon(path, holder.icon,
                            ((AppItem) (AppItem) item.info).appInfo, null);

                    // Check state comes from the pick callback on every bind, so a recycled tile
                    // shows this item's state rather than its previous one.
                    final boolean pickFlag = this.fragment.mPickCallback.isSelected(item.info);

                    holder.checkBox.setChecked(pickFlag);

                    final TextView checkedView = (TextView) SnapShareUtils.findView(holder.container,
                            R.id.checked_view);
                    if (pickFlag) {
                        checkedView.setVisibility(View.VISIBLE);
                    } else {
                        checkedView.setVisibility(View.INVISIBLE);
                    }

                    // A new listener is made on each bind, so it holds the item that this tile now
                    // shows.
                    holder.container.setOnClickListener(new ApkChildClickListener(this, item));
                } else {
                    holder.container.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    @Override
    protected void onGroupTapped(int groupPosition) {
        if (fragment.mRecyclerView.isGroupExpanded(groupPosition)) {
            fragment.mRecyclerView.collapseGroup(groupPosition);
        } else {
            fragment.mRecyclerView.expandGroup(groupPosition);
        }
    }

    // Returns 0, 1 or 2 from the bottom of the first visible child against the group header height.
    @Override
    public int getPinnedHeaderState(int sectionIndex, int id) {
        // Returns 0 when there are no groups or no visible row to measure.
        if (this.getGroupCount() == 0) {
            return 0;
        }

        final View firstChild = this.fragment.mRecyclerView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }

        View sectionTop = firstChild.findViewById(R.id.section_top);
        if (sectionTop == null) {
            // When the first visible row has no section header and a second row also lacks one,
            // the result is 1 without any measuring.
            final View secondChild = this.fragment.mRecyclerView.getChildAt(1);
            if (secondChild != null && secondChild.findViewById(R.id.section_top) == null) {
                return 1;
            } else {
                if (this.groupHeaderHeight < 0) {
                    this.groupHeaderHeight = this.fragment.getResources().getDimension(
                            R.dimen.group_header_hight);
                }

                // For a header height of 48: a bottom of 30 gives diff -18 and returns 2, a bottom
                // of 48 returns 0, and a bottom of 100 returns 1. The ±0.001 band absorbs float
                // rounding.
                final double bottom = firstChild.getBottom();
                final double diff = bottom - this.groupHeaderHeight;
                if (diff <= -0.001) {
                    return 2;
                } else if (-0.001 < diff
                        && diff < 0.001) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } else {
            // Same lazy read and same comparison as in the branch above.
            if (this.groupHeaderHeight < 0) {
                this.groupHeaderHeight = this.fragment.getResources().getDimension(R.dimen.group_header_hight);
            }

            final double bottom = firstChild.getBottom();
            final double diff = bottom - this.groupHeaderHeight;
            if (diff <= -0.001) {
                return 2;
            } else if (-0.001 < diff
                    && diff < 0.001) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Out-of-range positions return convertView unchanged instead of throwing.
        if (groupPosition < 0 || groupPosition >= this.groups.size()) {
            return convertView;
        }

        FilePickSection section = (FilePickSection) this.groups.get(groupPosition);
        // Only the ApkHeaderGroup gets the loading layout; every other section uses the base
        // class's view.
        if (section == null || !(section instanceof ApkHeaderGroup)) {
            return super.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        // A holder is built only for a freshly inflated apk_section; a passed-in convertView is
        // reused as it is.
        if (convertView == null) {
            GroupViewHolder groupViewHolder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_section,
                    parent, false);

            groupViewHolder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.expand_ico);
            groupViewHolder.title = (TextView) SnapShareUtils.findView(convertView, R.id.header_title);
            groupViewHolder.checkBox = (CheckBox) SnapShareUtils.findView(convertView, R.id.checkbox);
            groupViewHolder.divider = SnapShareUtils.findView(convertView, R.id.checkbox_container);

            convertView.setTag(groupViewHolder);
        }

        // The normal group content of apk_section is hidden and its loading part is shown.
        SnapShareUtils.findView(convertView, R.id.group_view).setVisibility(View.GONE);
        SnapShareUtils.findView(convertView, R.id.loading_view).setVisibility(View.VISIBLE);

        ImageView loadingBar = (ImageView) SnapShareUtils.findView(convertView, R.id.loading_icon);
        loadingBar.setDrawingCacheEnabled(true);

        // Spins around the icon's centre, with pivots at 0.5 of its own width and height.
        final RotateAnimation rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);// Rotation time
        rotateAnim.setInterpolator(new LinearInterpolator());// interpolator
                                                             // for animation
                                                             // is constant

        rotateAnim.setRepeatMode(Animation.RESTART);// Repeat mode
        rotateAnim.setRepeatCount(Animation.INFINITE);// Repeat forever
        // A new animation starts each time getGroupView draws this group.
        loadingBar.startAnimation(rotateAnim);

        return convertView;
    }
}
