/*
 * Shows the outcome of VideoLoadTask. A filled group list replaces the loading view with a list
 * that has a pinned header and all groups expanded. An empty or null list keeps the loading area
 * and turns it into a no-files message. The hosting activity must be a FileManagerActivity,
 * because its fragment callback feeds the scroll and touch listener.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

class VideoLoadUiTask implements Runnable {
    final VideoLoadTask task;

    VideoLoadUiTask(VideoLoadTask task) {
        this.task = task;
    }

    public void run() {
        FileManagerActivity activity = (FileManagerActivity) this.task.fragment.getActivity();
        if (this.task.fragment.mGroupList != null && !this.task.fragment.mGroupList.isEmpty()) {
            this.task.fragment.mAdapter.loadArrowDrawable();
            AbsFilePickFragment.OnScrollTouchListenerBase scrollTouchListener =
                    new AbsFilePickFragment.OnScrollTouchListenerBase(task.fragment, task.fragment.mListView, activity.getFragmentCallback());
            this.task.fragment.mListView.setOnScrollListener(scrollTouchListener);
            // When mFrom equals 16, the list gets no touch listener, though it still gets the
            // scroll listener.
            if (16 != this.task.fragment.mFrom) {
                this.task.fragment.mListView.setOnTouchListener(scrollTouchListener);
            }

            this.task.fragment.mHeaderView = LayoutInflater.from(activity).inflate(R.layout.apk_section, this.task.fragment.mListView, false);
            this.task.fragment.mListView.setPinnedHeaderView(this.task.fragment.mHeaderView);
            this.task.fragment.mListView.setAdapter(this.task.fragment.mAdapter);
            this.task.fragment.mListView.setOnGroupClickListener(new VideoGroupClickListener(this));
            // The group count is read from the adapter after it is attached, and every group is
            // then expanded so all videos show at once.
            this.task.fragment.mTotalNum = this.task.fragment.mAdapter.getGroupCount();

            for(int i = 0; i < this.task.fragment.mTotalNum; ++i) {
                this.task.fragment.mListView.expandGroup(i);
            }

            this.task.fragment.mLoadingView.getAnimation().cancel();
            // 8 and 0 are View.GONE and View.VISIBLE, hiding the loader and showing the list.
            this.task.fragment.mLoadingContainer.setVisibility(8);
            this.task.fragment.mListViewContainer.setVisibility(0);
        } else {
            this.task.fragment.mLoadingView.getAnimation().cancel();
            this.task.fragment.mLoadingText.setText(this.task.fragment.getString(R.string.filemanager_file_not_found_documents));
            this.task.fragment.mLoadingView.setImageResource(R.drawable.pic_no_files);
            if (16 != this.task.fragment.mFrom) {
                this.task.fragment.mFrameLayout.setClickable(true);
                // With no list to hold it, the empty frame gets the touch listener instead, built
                // with a null list view.
                this.task.fragment.mFrameLayout.setOnTouchListener(new AbsFilePickFragment.OnScrollTouchListenerBase(this.task.fragment, null,
                        activity.getFragmentCallback()));
            }
        }

    }
}
