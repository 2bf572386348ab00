/*
 * Lays out picked images as groups whose child rows hold three cells each. loadGroups turns the
 * fragment's FileGroups into ImageGroups, which decide how many rows show and what overflow text
 * appears. createChildView binds each row's cells to FilePickItems, to checkbox state from the
 * fragment's FilePickCallback and to an ImageChildClickListener. onGroupTapped and onGroupSelected
 * move groups between list expansion and full-row display, and getPinnedHeaderState derives a
 * header mode from the top visible rows.
 */
package com.norrevel.fragment;

import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.List;

class ImageExpandableAdapter extends AbsFilePickFragment.ExpandableAdapter {
  private final int headerRows;
  private final int childrenPerRow;
  /**
   * View ids of the three cells in image_child, indexed by cell position; its length must match
   * childrenPerRow.
   */
  private final int[] childIds;
  /**
   * Group header height in pixels, read lazily from group_header_hight; a negative value means it
   * has not been read yet.
   */
  private double headerHeight;
  
  final ImagePickFragment imageFragment;
  
  ImageExpandableAdapter(ImagePickFragment fragment) {
    super(fragment);
    imageFragment = fragment;
    childrenPerRow = 3;
    headerRows = 2;
    childIds =
        new int[] { R.id.child0, R.id.child1, R.id.child2 };
    headerHeight = -1;
  }
  
  @Override
  protected void loadGroups() {
    if (imageFragment.mGroupList != null && !imageFragment.mGroupList.isEmpty()) {
      // Each FileGroup becomes one ImageGroup titled with its count, so a group of 12 reads
      // "<title> (12)". Each child ShareItem becomes a FilePickItem holding its name, the on-disk
      // size of its path as formatted by the file manager, and the path as tag.
      for (FileGroup group : (List<FileGroup>) imageFragment.mGroupList) {
        FilePickSection section = new ImageGroup(this);
        section.setTitle(group.title + " (" + group.count + ")");
        List<ShareItem> infos =
            (List<ShareItem>) imageFragment.mFileManager.getGroupChildren(group);
        for (ShareItem realInfo : infos) {
          section.addItem(new FilePickItem(this, realInfo,
              realInfo.name,
              imageFragment.mFileManager.formatSize(
                  (new File(realInfo.path)).length()),
              realInfo.path));
        }
        groups.add(section);
      }
    }
  }
  
  @Override
  public void onGroupSelected(FilePickSection group) {
    // Selecting a whole group also expands it to every row, so all the newly selected images are
    // on screen.
    super.onGroupSelected(group);
    ImageGroup g = (ImageGroup) group;
    if (!g.expanded) {
      g.setExpanded(true);
    }
  }
  
  @Override
  public View getChildView(int groupPosition, int childPosition,
      boolean isLast, View view, ViewGroup viewGroup) {
    return createChildView(groupPosition, childPosition, isLast, view,
        viewGroup);
  }
  
  @Override
  protected View createChildView(final int groupPosition,
      final int childPosition, boolean isLast, View originalView,
      ViewGroup viewGroup) {
    View view = null;
    List<ImageChildViewHolder> holders = null;
    // A recycled view is reused only when its tag is the holder list set below; any other view is
    // replaced by a freshly inflated image_child row.
    if (originalView == null
        || !(originalView.getTag() instanceof List<?>)) {
      holders = new ArrayList<ImageChildViewHolder>(childrenPerRow);
      view = LayoutInflater.from(imageFragment.getActivity())
          .inflate(R.layout.image_child, null);

      for (int i = 0; i < childrenPerRow; ++i) {
        final ImageChildViewHolder holder = new ImageChildViewHolder(this);
        holder.container =
            (RelativeLayout) SnapShareUtils.findView(view, childIds[i]);
        holder.icon =
            (ImageView) SnapShareUtils.findView(holder.container, R.id.icon);
        holder.checkBox = (CheckBox) SnapShareUtils.findView(holder.container,
            R.id.checkbox);
        holder.moreText = (TextView)SnapShareUtils.findView(holder.container,
            R.id.moretext);
        holders.add(holder);
      }
      view.setTag(holders);
    } else {
      holders = (List<ImageChildViewHolder>) originalView.getTag();
      view = originalView;
    }

    // Holds up to three items for this row; when getChildItems gives null or an empty list, the
    // view is returned without rebinding its cells.
    ArrayList<FilePickItem> items = (ArrayList<FilePickItem>) getChildItems(
        groupPosition, childPosition);
    if (items != null && !items.isEmpty()) {
      final int size = items.size();
      for (int i = 0; i < childrenPerRow; ++i) {
        ImageChildViewHolder holder = holders.get(i);
        // Cells past the row's last item become INVISIBLE rather than GONE, so they keep their
        // width and the filled cells stay in their columns.
        if (i < size) {
          holder.container.setVisibility(View.VISIBLE);
          FilePickItem item = items.get(i);
          final String path = item.tag;
          holder.icon.setTag(path);
          ImageUtils.displayImageWithOptions (path, holder.icon, ImageScheme.FILE, R.drawable.pic_img_loading, false, 0, null);

          final ImageGroup group = (ImageGroup) getGroupItem(groupPosition);
          final boolean isSelected = imageFragment.mPickCallback.isSelected(item.info);
          
          // The last cell of the second row shows how many items are hidden.
          if (1 == childPosition && 2 == i) {
            String text = group.getOverflowText();
            holder.moreText.setText(text);
            // The container tag is the overflow text itself, which ImageChildClickListener checks
            // to expand a collapsed group instead of selecting; it is null when nothing is hidden.
            holder.container.setTag(text);
            if (!TextUtils.isEmpty(text) || isSelected) {
              holder.moreText.setVisibility(View.VISIBLE);
            } else {
              holder.moreText.setVisibility(View.INVISIBLE);
            }
          } else {
            holder.container.setTag(null);
            if (isSelected) {
              holder.moreText.setVisibility(View.VISIBLE);
            } else {
              holder.moreText.setVisibility(View.INVISIBLE);
            }
          }
          holder.checkBox.setChecked(isSelected);
          
          // A new listener is attached on every bind, so a recycled cell always acts on its
          // current item and group.
          holder.container.setOnClickListener(new ImageChildClickListener(this, group, item));
        } else {
          holder.container.setVisibility(View.INVISIBLE);
        }
      }
    }
    
    return view;
  }
  
  @Override
  protected void onGroupTapped(int groupPosition) {
    // A group that is collapsed in the list is first reset to show two rows, which ImageGroup
    // refuses while a hidden item is selected, then expanded; a group that is expanded in the list
    // is simply collapsed.
    if (imageFragment.mList.isGroupExpanded(groupPosition)) {
      imageFragment.mList.collapseGroup(groupPosition);
    } else {
      ImageGroup group = (ImageGroup) getGroupItem(groupPosition);
      if (group != null) {
        group.setExpanded(false);
      }
      imageFragment.mList.expandGroup(groupPosition);
    }
  }

  // Pinned header state derived from the position of the top rows.
  @Override
  public int getPinnedHeaderState(int groupPosition,int childPosition) {
    // The state stays 0 when there are no groups, no visible rows, or when the top row's bottom is
    // within 0.001 of the header height. It is 1 when the top row is not a section header and a
    // second row exists that is not one either. Otherwise d is the top row's bottom minus the
    // header height: with a 48 px header, a bottom of 30 gives d = -18 and state 2, and a bottom
    // of 100 gives 1.
    int state = 0;
    if (getGroupCount() != 0) {
      View flagtView = imageFragment.mList.getChildAt(0);
      if (flagtView == null) {
        return state;
      }
      View localHeaderView = flagtView.findViewById(R.id.section_top);
      if (localHeaderView == null) {
        View headerView = imageFragment.mList.getChildAt(1);
        if (headerView != null && headerView.findViewById(R.id.section_top) == null) {
          state = 1;
        } else {
          if (headerHeight < 0) {
            headerHeight =
                (double) imageFragment.getResources().getDimension(R.dimen.group_header_hight);
          }
          double d = (double) (flagtView.getBottom()) - headerHeight;
          if (d <= -0.001000) {
            state = 2;
          } else {
            if (!(-0.001000 < d && d < 0.001000)) {
              state = 1;
            }
          }
        }
      } else {
        if (headerHeight < 0) {
          headerHeight =
              (double) imageFragment.getResources().getDimension(R.dimen.group_header_hight);
        }
        double d = (double) (flagtView.getBottom()) - headerHeight;
        if (d <= -0.001000) {
          state = 2;
        } else {
          if (!(-0.001000 < d && d < 0.001000)) {
            state = 1;
          }
        }
      }
    }

    return state;
  }
}
