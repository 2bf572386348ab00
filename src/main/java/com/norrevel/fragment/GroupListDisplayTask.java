/*
 * Runs on the UI thread after GroupListLoader has filled mGroupList. It either sets up the
 * expandable list to show the groups or switches the loading view to the no-files state. When
 * groups exist, it uses one listener object for both scrolling and touch, pins an apk_section
 * header, and attaches the adapter and a group-click listener. It then expands every group and
 * swaps the loading container for the list.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

class GroupListDisplayTask implements Runnable {
    final GroupListLoader loader;

    GroupListDisplayTask(GroupListLoader grouplistloader) {
        loader = grouplistloader;
    }

    public void run() {
        if (loader.fragment.mGroupList != null
                && !loader.fragment.mGroupList.isEmpty()) {
            FileManagerActivity filemanageractivity = (FileManagerActivity) loader.fragment
                    .getActivity();
            // If the fragment has detached, the views are left untouched.
            if (filemanageractivity != null) {
                loader.fragment.mAdapter.loadArrowDrawable();
                AbsFilePickFragment.OnScrollTouchListenerBase onscrolltouchlistenerbase = new AbsFilePickFragment.OnScrollTouchListenerBase(
                        loader.fragment, loader.fragment.mListView,
                        filemanageractivity.getFragmentCallback());
                loader.fragment.mListView.setOnScrollListener(onscrolltouchlistenerbase);
                loader.fragment.mListView.setOnTouchListener(onscrolltouchlistenerbase);

                ExpandableListView expandablelistview1 = loader.fragment.mListView;
                loader.fragment.mHeaderView = LayoutInflater.from(
                        filemanageractivity).inflate(R.layout.apk_section,
                        expandablelistview1, false);
                loader.fragment.mListView.setPinnedHeaderView(loader.fragment.mHeaderView);
                expandablelistview1.setAdapter(loader.fragment.mAdapter);

                expandablelistview1.setOnGroupClickListener(new LoaderGroupClickListener(this));
                int i = loader.fragment.mAdapter.getGroupCount();
                // Groups 0 through getGroupCount() - 1 all start expanded.
                for (int j = 0; j < i; j++) { // expand group
                    expandablelistview1.expandGroup(j);
                }
                loader.fragment.mLoadingView.getAnimation().cancel();
                loader.fragment.mLoadingContainer.setVisibility(View.GONE);
                loader.fragment.mListViewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // For a null or empty list the animation stops and the text and image change, but the
            // loading container stays visible and the list stays hidden.
            loader.fragment.mLoadingView.getAnimation().cancel();
            loader.fragment.mLoadingText.setText(
                    loader.fragment.getString(R.string.filemanager_file_not_found_documents));
            loader.fragment.mLoadingView.setImageResource(R.drawable.pic_no_files);
        }
    }
}
