/*
 * Holds one image group's items in rows of three. While collapsed it exposes at most two rows plus
 * an overflow label; once expanded it exposes every row. ImageExpandableAdapter reads rows through
 * getItems and getItemCount, and setExpanded keeps selected items from being hidden.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class ImageGroup extends FilePickSection {
  final ImageExpandableAdapter parent;
  boolean expanded;
  
  ImageGroup(ImageExpandableAdapter adapter) {
    super(adapter);
    parent = adapter;
    expanded = false;
  }
  
  // A group stays expanded while any item beyond the collapsed view is selected.
  public void setExpanded(boolean e) {
    // Collapsing is refused when the overflow cell, the third item of row 1, or any item from row
    // 2 on is selected. getItemCount still counts every row here because expanded is still true.
    // Later rows are only searched when row 1 is full, since a shorter row 1 means there are no
    // later rows.
    if (!e && expanded) {
      final FilePickCallback callback = parent.imageFragment.mPickCallback;
      if (callback != null) {
        ArrayList<FilePickItem> items = getItems(1);
        if (items != null && !items.isEmpty() && items.size() == 3) {
          FilePickItem item = items.get(2);
          if (item != null && item.info != null) {
            if (callback.isSelected(item.info)) {
              return;
            }
          }
          for (int i = 2; i < getItemCount(); ++i) {
            items = getItems(i);
            if (items != null && !items.isEmpty()) {
              for (int j = 0; j < items.size(); ++j) {
                item = items.get(j);
                if (item != null && item.info != null) {
                  if (callback.isSelected(item.info)) {
                    return;
                  }
                }
              }
            }
          }
        }
      }
    }
    expanded = e;
  }
  
  public String getOverflowText() {
    String text = null;
    int size = items.size();
    // Only a collapsed group with more than six items has overflow text, so ten items give "4+";
    // in every other case it returns null.
    if (!expanded && size > 6) {
      text = (size - 6) + "+";
    }
    return text;
  }

  @Override
  protected ArrayList<FilePickItem> getItems(int position) {
    ArrayList<FilePickItem> listItems = null;
    int size = items.size();
    // Row position covers items from position*3 up to three more, clipped to the list: with seven
    // items, row 2 holds only item 6. Null comes back for a negative position or one not below the
    // item count.
    int beginIndex = position * 3;
    int endIndex =
        position >= 0 && position < size ? beginIndex + 3 : 0;
    if (endIndex > 0) {
      listItems = new ArrayList<FilePickItem>(3);
      if (endIndex > size) {
        endIndex = size;
      }
      for (int i = beginIndex; i < endIndex; ++i) {
        listItems.add((FilePickItem) items.get(i));
      }
    }
    
    return listItems;
  }
  
  @Override
  protected int getItemCount() {
    // Rows are the item count divided by three and rounded up, capped at two while collapsed, so
    // seven items make three rows, or two when collapsed.
    int count = items.size() / 3;
    if (items.size() % 3 != 0) {
      ++count;
    }
    if (!expanded && count > 2) {
      count = 2;
    }
    return count;
  }
  
}
