/*
 * Runs on the UI thread after LoadFilesRunnable to show ImagePickFragment's groups or an empty
 * state. With groups, it wires scroll and touch handling, the pinned header, the adapter and group
 * clicks. It then expands every group and swaps the loading view for the list. Without groups, it
 * stops the loading animation and shows the not-found message and image.
 */
package com.norrevel.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

class UpdateFileListRunnable implements Runnable {
  final LoadFilesRunnable parent;
  
  UpdateFileListRunnable(LoadFilesRunnable parent) {
    this.parent = parent;
  }
  
  @Override
  public void run() {
    // ImageActivity hosts this fragment too; only FileManagerActivity has the toolbar that the
    // touch listeners drive, so other hosts get none.
    FragmentActivity activity = parent.fragment.getActivity();
    // instanceof is false for null, so a detached fragment also gets no callback.
    FragmentCallback callback = activity instanceof FileManagerActivity
        ? ((FileManagerActivity) activity).getFragmentCallback() : null;
    // A fragment without an activity is left untouched.
    if (activity != null) {
      if (parent.fragment.mGroupList != null && !parent.fragment.mGroupList.isEmpty()) {
        parent.fragment.mAdapter.loadArrowDrawable();
        
        if (callback != null) {
        final AbsFilePickFragment.OnScrollTouchListenerBase scrollListener =
            new AbsFilePickFragment.OnScrollTouchListenerBase(parent.fragment, parent.fragment.mList, callback);
        parent.fragment.mList.setOnScrollListener(scrollListener);
        if (16 != parent.fragment.mFrom) {
          parent.fragment.mList.setOnTouchListener(scrollListener);
        }
        }
        parent.fragment.mHeaderView = LayoutInflater.from(activity)
          .inflate(R.layout.apk_section, parent.fragment.mList, false);
        parent.fragment.mList.setPinnedHeaderView(parent.fragment.mHeaderView);
        parent.fragment.mList.setAdapter(parent.fragment.mAdapter);
        parent.fragment.mList.setOnGroupClickListener(new GroupClickListener(this));
        // mTotalNum is the adapter's group count. Each group is expanded in the list, while its
        // ImageGroup still starts collapsed to two rows.
        parent.fragment.mTotalNum = parent.fragment.mAdapter.getGroupCount();
        for (int i = 0; i < parent.fragment.mTotalNum; ++i) {
          parent.fragment.mList.expandGroup(i);
        }
        parent.fragment.mLoadingView.getAnimation().cancel();
        parent.fragment.mLoadingContainer.setVisibility(View.GONE);
        parent.fragment.mListViewContainer.setVisibility(View.VISIBLE);
      } else {
        parent.fragment.mLoadingView.getAnimation().cancel();
        parent.fragment.mLoadingText.setText(parent.fragment.getString(R.string.filemanager_file_not_found_documents));
        parent.fragment.mLoadingView.setImageResource(R.drawable.pic_no_files);
        if (16 != parent.fragment.mFrom && callback != null) {
          parent.fragment.mFrameLayout.setClickable(true);
          parent.fragment.mFrameLayout.setOnTouchListener(new AbsFilePickFragment.OnScrollTouchListenerBase(parent.fragment, null, callback));
        }
      }
    }
  }
  
}
