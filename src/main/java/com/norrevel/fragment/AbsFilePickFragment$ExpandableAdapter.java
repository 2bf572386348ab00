package com.norrevel.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.widget.GroupTouchCallback;

import java.util.ArrayList;

/**
 * 文件页面的可扩展列表适配器
 */
public abstract class AbsFilePickFragment$ExpandableAdapter extends BaseExpandableListAdapter implements GroupTouchCallback {

    /**
     * Holds FilePickSection entries; every access casts to that type.
     */
    protected ArrayList groups = new ArrayList();
    final AbsFilePickFragment fragment;

    /**
     * The last position given to configurePinnedHeader. It stays -1 until then, and header touches
     * are ignored while it is negative.
     */
    private int pendingPosition = -1;
    private Drawable arrowDrawable;//方向drawable
    private boolean tapEnabled = true;//是否点击可用

    public AbsFilePickFragment$ExpandableAdapter(AbsFilePickFragment instance) {
        fragment = instance;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItems(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Groups are always reloaded. The arrow is built only while the fragment is attached;
     * otherwise collapsed headers get whatever arrowDrawable was before.
     */
    protected void loadArrowDrawable() {
        loadGroups();
        if (fragment.isAdded()) {
            //应用箭头
            BitmapDrawable d = (BitmapDrawable) fragment.getResources().getDrawable(R.drawable.ico_item_title_arrow_expand);
            // The expand icon rotated 270 degrees serves as the collapsed arrow.
            arrowDrawable = SnapShareUtils.rotateBitmap(d.getBitmap(), 270);
        }
    }

    abstract protected void loadGroups();

    public void setTapEnabled(boolean enabled) {
        tapEnabled = enabled;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range position gives 0 children instead of throwing.
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
            return group.getItemCount();
        } else {
            return 0;
        }
    }

    public FilePickSection getGroupItem(int groupPosition) {
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) groups.get(groupPosition);
            return group;
        } else {
            return null;
        }
    }

    /**
     * One child row maps to a list of items from its section.
     */
    public ArrayList getChildItems(int groupPosition, int childPosition) {
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
            return group.getItems(childPosition);
        } else {
            return null;
        }
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A recycled header may still be in its loading state. The spinner animation is stopped
        // and the normal group view restored before rebinding.
        if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {//convertView可循环利用，所以需要判断它的类型
            ImageView loading_icon = SnapShareUtils.findView(convertView, R.id.loading_icon);
            Animation animtaion = loading_icon.getAnimation();
            if (animtaion != null) {
                animtaion.cancel();
            }
            SnapShareUtils.findView(convertView, R.id.loading_view).setVisibility(View.GONE);
            SnapShareUtils.findView(convertView, R.id.group_view).setVisibility(View.VISIBLE);
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_section, parent, false);
            holder.icon = SnapShareUtils.findView(convertView, R.id.expand_ico);
            holder.title = SnapShareUtils.findView(convertView, R.id.header_title);
            holder.checkBox = SnapShareUtils.findView(convertView, R.id.checkbox);
            holder.divider = SnapShareUtils.findView(convertView, R.id.checkbox_container);
            convertView.setTag(holder);
        }

        bindGroup(holder, groupPosition, isExpanded);

        return convertView;
    }

    public void onGroupSelected(FilePickSection group) {
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The background is set on every call because child views are recycled. The last child
        // gets the shadow, the others white.
        View convertView1 = createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        if (isLastChild) {
            convertView1.setBackgroundResource(R.drawable.list_last_child_shadow);
        } else {
            convertView1.setBackgroundColor(Color.WHITE);
        }
        return convertView1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; child views handle their own clicks.
        return false;
    }

    abstract protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public int getPinnedHeaderState(int packedPosition, int childPosition) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(final View pinnedView, final int packedPosition) {
        if (pinnedView != null) {
            // A holder is built once per pinned view. The shadow and background are set only on
            // that first pass.
            GroupViewHolder holder = (GroupViewHolder) pinnedView.getTag();
            if (holder == null || !(holder instanceof GroupViewHolder)) {
                holder = new GroupViewHolder(this);
                holder.icon = SnapShareUtils.findView(pinnedView, R.id.expand_ico);
                holder.title = SnapShareUtils.findView(pinnedView, R.id.header_title);
                holder.checkBox = SnapShareUtils.findView(pinnedView, R.id.checkbox);
                holder.divider = SnapShareUtils.findView(pinnedView, R.id.checkbox_container);
                pinnedView.findViewById(R.id.section_shadow).setVisibility(View.VISIBLE);
                pinnedView.findViewById(R.id.section_root).setBackgroundResource(R.color.application_bg);
                pinnedView.setTag(holder);
            }
            // Remembered so onPinnedHeaderTouch knows which group the header shows.
            pendingPosition = packedPosition;
            bindGroupHeader(holder, packedPosition);
        }
    }

    @Override
    public void onPinnedHeaderTouch(final View pinnedView, float x, float y) {
        if (tapEnabled == false) {
            return;
        }
        int positon = pendingPosition;
        if (positon < 0) {
            return;
        }
        FilePickSection group = (FilePickSection) groups.get(positon);
        if (group == null) {
            return;
        }
        GroupViewHolder holder = (GroupViewHolder) pinnedView.getTag();
        if (holder == null) {
            return;
        }
        fragment.onTapAction();
        Rect checkRect = new Rect();
        // The hit rect is in pinnedView coordinates, the same space x and y are tested in.
        holder.divider.getHitRect(checkRect);
        if (checkRect.contains((int) x, (int) y)) {
            toggleGroupSelection(holder.divider, group);
        } else {
            onGroupTapped(positon);
        }
    }

    private void bindGroupHeader(GroupViewHolder holder, final int groupPosition) {
        FilePickSection group = (FilePickSection) groups.get(groupPosition);
        // The pinned header has no isExpanded argument, so it reuses the state the last bindGroup
        // stored.
        bindGroup(holder, groupPosition, group.visible);
    }

    private void bindGroup(GroupViewHolder holder, final int groupPosition, boolean isGroupExpanded) {
        FilePickSection group = (FilePickSection) groups.get(groupPosition);
        // The expanded state is stored on the section for the pinned header to read.
        group.visible = isGroupExpanded;

        holder.title.setText(group.title);
        holder.checkBox.setChecked(isGroupAllChecked(groupPosition));

        // From source 16 the checkbox container is hidden and gets no click listener.
        if (16 == fragment.mFrom) {
            holder.divider.setVisibility(View.GONE);
        } else {
            ExpandableItemClickListener listener = new ExpandableItemClickListener(this, group);
            holder.divider.setOnClickListener(listener);
        }
        // Expanded headers use the icon resource; collapsed ones use the rotated drawable.
        if (isGroupExpanded) {
            holder.icon.setBackgroundResource(R.drawable.ico_item_title_arrow_expand);
        } else {
            holder.icon.setBackgroundDrawable(arrowDrawable);
        }
    }

    abstract protected void onGroupTapped(int groupPosition);

    /**
     * Does nothing without a pick callback or a group.
     */
    private void toggleGroupSelection(View containerView, FilePickSection group) {
        if (fragment.mPickCallback == null) {
            return;
        }
        if (group == null) {
            return;
        }
        View cView = containerView.findViewById(R.id.checkbox);
        if (cView instanceof CheckBox) {
            // Every item is set to the inverse of the checkbox state, including items already in
            // that state.
            boolean targetCheck = !((CheckBox) cView).isChecked();
            for (FilePickItem itemWrapper : (ArrayList<FilePickItem>) group.items) {
                ShareItem item = itemWrapper.info;
                ((CheckBox) cView).setChecked(targetCheck);
                if (!targetCheck) {
                    fragment.mPickCallback.removeSelection(item);
                } else {
                    fragment.mPickCallback.addSelection(item);
                }
            }
            // onGroupSelected fires only when checking, not when unchecking.
            if (targetCheck) {
                onGroupSelected(group);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * An empty group counts as all checked. A group with items needs a non-null pick callback.
     */
    private boolean isGroupAllChecked(int groupPosition) {
        FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
        if (group != null) {
            for (FilePickItem itemWrapper : (ArrayList<FilePickItem>) group.items) {
                ShareItem item = itemWrapper.info;
                if (!fragment.mPickCallback.isSelected(item)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
