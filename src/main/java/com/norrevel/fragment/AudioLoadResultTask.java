/*
 * Shows the audio picker's load result, using the mGroupList that AudioLoadRunnable stored before
 * posting this task. An empty list switches the loading view to the not-found state. Otherwise it
 * wires the scroll and touch listeners, pinned header, adapter and group click listener, expands
 * all groups and swaps the loading container for the list. Unlike the APK task, it sets all of
 * this up on every run and does not check for an existing adapter.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

class AudioLoadResultTask implements Runnable {
    final AudioLoadRunnable runnable;

    AudioLoadResultTask(AudioLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        final FileManagerActivity activity = (FileManagerActivity) this.runnable.fragment.getActivity();
        // When the fragment is detached, the loaded list stays in mGroupList but no view changes.
        if (activity == null) {
            return;
        }

        if (this.runnable.fragment.mGroupList == null || this.runnable.fragment.mGroupList.isEmpty()) {
            // No data.
            this.runnable.fragment.mLoadingView.getAnimation().cancel();
            this.runnable.fragment.mLoadingText.setText(this.runnable.fragment.getString(R.string.filemanager_file_not_found_documents));
            this.runnable.fragment.mLoadingView.setImageResource(R.drawable.pic_no_files);
            // With mFrom 16, the empty frame is left without a touch listener.
            if (16 != this.runnable.fragment.mFrom) {
                this.runnable.fragment.mFrameLayout.setClickable(true);

                final AbsFilePickFragment.OnScrollTouchListenerBase touchListener = new AbsFilePickFragment.OnScrollTouchListenerBase(this.runnable.fragment, null, activity.getFragmentCallback());
                this.runnable.fragment.mFrameLayout.setOnTouchListener(touchListener);
            }
        } else {
            this.runnable.fragment.mAdapter.loadArrowDrawable();

            final AbsFilePickFragment.OnScrollTouchListenerBase touchListener = new AbsFilePickFragment.OnScrollTouchListenerBase(this.runnable.fragment, this.runnable.fragment.mListView, activity.getFragmentCallback());
            this.runnable.fragment.mListView.setOnScrollListener(touchListener);

            // Scroll tracking is always attached; touch handling is added only when mFrom is not
            // 16.
            if (16 != this.runnable.fragment.mFrom) {
                this.runnable.fragment.mListView.setOnTouchListener(touchListener);
            }

            this.runnable.fragment.mHeaderView = LayoutInflater.from(activity).inflate(R.layout.apk_section, this.runnable.fragment.mListView, false);
            this.runnable.fragment.mListView.setPinnedHeaderView(this.runnable.fragment.mHeaderView);
            this.runnable.fragment.mListView.setAdapter(this.runnable.fragment.mAdapter);
            this.runnable.fragment.mListView.setOnGroupClickListener(new AudioGroupClickListener(this));
            this.runnable.fragment.mTotalNum = runnable.fragment.mAdapter.getGroupCount();
            // Expansion comes after setAdapter, because expandGroup works on the attached
            // adapter's groups.
            for (int i = 0; i < this.runnable.fragment.mTotalNum; i++) {
                this.runnable.fragment.mListView.expandGroup(i);
            }
            this.runnable.fragment.mLoadingView.getAnimation().cancel();
            this.runnable.fragment.mLoadingContainer.setVisibility(View.GONE);
            this.runnable.fragment.mListViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
