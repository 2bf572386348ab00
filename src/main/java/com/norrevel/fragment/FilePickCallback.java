/*
 * Selection contract the image adapter and its cell click listener use to test and toggle
 * ShareItems.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.bean.ShareItem;

public interface FilePickCallback
{
	public boolean isSelected (ShareItem info);
	public void addSelection (ShareItem info);
	public void removeSelection (ShareItem info);
	public void clearSelection ();
}
