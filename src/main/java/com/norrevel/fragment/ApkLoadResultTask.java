/*
 * Applies one app-load result to the APK picker's views. It stores the group list in the fragment
 * and shows the not-found state when the list is empty. Otherwise, the first result wires the
 * list's listeners, pinned header and adapter and expands every group. Later results re-expand and
 * refresh only when they are refreshes. isRefresh is passed to the adapter as showEmptyState, and
 * a true value drops the trailing loading group.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

import java.util.List;

class ApkLoadResultTask implements Runnable {
    final ApkPickFragment fragment;

    final List groupList;

    final boolean isRefresh;

    ApkLoadResultTask(ApkPickFragment fragment, List groupList, boolean isRefresh) {
        this.fragment = fragment;
        this.groupList = groupList;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run() {
        // A null activity means the fragment is detached: nothing is touched, not even mGroupList.
        final FileManagerActivity activity = (FileManagerActivity) this.fragment.getActivity();

        if (activity == null) {
            return;
        }

        // It has not be destroyed, show data
        this.fragment.mGroupList = this.groupList;

        if (this.fragment.mGroupList == null || this.fragment.mGroupList.isEmpty()) {
            // No data.
            this.fragment.mLoadingView.getAnimation().cancel();
            this.fragment.mLoadingText.setText(this.fragment.getString(R.string.filemanager_file_not_found_documents));
            this.fragment.mLoadingView.setImageResource(R.drawable.pic_no_files);

            // When mFrom is 16, the empty frame gets no touch listener and is left as it is.
            if (16 != this.fragment.mFrom) {
                this.fragment.mFrameLayout.setClickable(true);

                final AbsFilePickFragment.OnScrollTouchListenerBase touchListener = new AbsFilePickFragment.OnScrollTouchListenerBase(this.fragment, null, activity.getFragmentCallback());

                this.fragment.mFrameLayout.setOnTouchListener(touchListener);
            }
        } else {
            // The flag is set before the adapter is attached or notified below.
            this.fragment.mAdapter.setShowEmptyState(this.isRefresh);

            // Has data
            if (this.fragment.mRecyclerView.getAdapter() == null) {
                AbsFilePickFragment.OnScrollTouchListenerBase touchListener = new AbsFilePickFragment.OnScrollTouchListenerBase(this.fragment, this.fragment.mRecyclerView, activity.getFragmentCallback());
                this.fragment.mRecyclerView.setOnScrollListener(touchListener);

                if (16 != this.fragment.mFrom) {
                    this.fragment.mRecyclerView.setOnTouchListener(touchListener);
                }

                // The pinned header inflates the same apk_section layout that the adapter uses for
                // its loading group.
                this.fragment.mHeaderView = LayoutInflater.from(activity).inflate(R.layout.apk_section, this.fragment.mRecyclerView, false);
                this.fragment.mRecyclerView.setPinnedHeaderView(this.fragment.mHeaderView);
                this.fragment.mRecyclerView.setAdapter(this.fragment.mAdapter);
                this.fragment.mRecyclerView.setOnGroupClickListener(new ApkGroupClickListener(this));
                // expandGroup needs the adapter to be attached, so counting and expanding come
                // after setAdapter.
                this.fragment.mTotalNum = this.fragment.mAdapter.getGroupCount();
                for (int i = 0; i < this.fragment.mTotalNum; i++) {
                    this.fragment.mRecyclerView.expandGroup(i);
                }
                this.fragment.mLoadingView.getAnimation().cancel();
                this.fragment.mLoadingContainer.setVisibility(View.GONE);
                this.fragment.mListViewContainer.setVisibility(View.VISIBLE);
            } else {
                // A non-refresh result after the first one only updates the adapter's flag and
                // does not notify.
                if (this.isRefresh) {
                    this.fragment.mTotalNum = this.fragment.mAdapter.getGroupCount();
                    // Only the last group is expanded; for example, with 3 groups that is index 2.
                    this.fragment.mRecyclerView.expandGroup(this.fragment.mTotalNum - 1);
                    this.fragment.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
