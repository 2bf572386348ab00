/*
 * Runs on the UI thread after FileScanner has built mGroupList. It shows the scanned folder in the
 * expandable list, or the not-found message if the list is empty. Unlike GroupListDisplayTask, it
 * notifies the adapter before attaching it and leaves the loading animation running. On the empty
 * path it changes only the text.
 */
package com.norrevel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.alterel.snapshare.R;
import com.norrevel.activity.FileManagerActivity;

class ScanResultUpdater implements Runnable {
    final FileScanner scanner;

    ScanResultUpdater(FileScanner filescanner) {
        scanner = filescanner;
    }

    public void run() {
        if (scanner.fragment.mGroupList != null
                && !scanner.fragment.mGroupList.isEmpty()) {
            FileManagerActivity filemanageractivity = (FileManagerActivity) scanner.fragment
                    .getActivity();
            if (filemanageractivity != null) {
                scanner.fragment.mAdapter.loadArrowDrawable();
                // mGroupList was just replaced by the scan, so the adapter is refreshed before it
                // is set on the list.
                scanner.fragment.mAdapter.notifyDataSetChanged();
                AbsFilePickFragment.OnScrollTouchListenerBase onscrolltouchlistenerbase = new AbsFilePickFragment.OnScrollTouchListenerBase(
                        scanner.fragment, scanner.fragment.mListView,
                        filemanageractivity.getFragmentCallback());
                scanner.fragment.mListView.setOnScrollListener(onscrolltouchlistenerbase);
                scanner.fragment.mListView.setOnTouchListener(onscrolltouchlistenerbase);
                ExpandableListView expandablelistview = scanner.fragment.mListView;
                scanner.fragment.mHeaderView = LayoutInflater.from(
                        filemanageractivity).inflate(R.layout.apk_section,
                        expandablelistview, false);
                scanner.fragment.mListView
                        .setPinnedHeaderView(scanner.fragment.mHeaderView);
                expandablelistview.setAdapter(scanner.fragment.mAdapter);
                expandablelistview
                        .setOnGroupClickListener(new ScanGroupClickListener(this));
                // A FileScanner result that reaches here has exactly one group, so this loop
                // expands that single folder.
                int i = scanner.fragment.mAdapter.getGroupCount();
                for (int j = 0; j < i; j++)
                    expandablelistview.expandGroup(j);

                scanner.fragment.mLoadingContainer
                        .setVisibility(View.GONE);
                scanner.fragment.mListViewContainer
                        .setVisibility(View.VISIBLE);
            }
        } else {
            // An empty list means the directory listing could not be opened. The loading container
            // stays visible and shows the new text.
            scanner.fragment.mLoadingText.setText(scanner.fragment
                    .getString(R.string.filemanager_file_not_found_documents));
        }
    }
}
