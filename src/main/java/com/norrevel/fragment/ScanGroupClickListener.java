/*
 * Handles group-header taps for FileScanner results: it reports the tap to the fragment and
 * returns false, so the group keeps its default expand and collapse.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ScanGroupClickListener
        implements ExpandableListView.OnGroupClickListener {
    final ScanResultUpdater updater;

    ScanGroupClickListener(ScanResultUpdater scanresultupdater) {
        updater = scanresultupdater;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview,
            View view, int i, long l) {
        updater.scanner.fragment.onTapAction();
        return false;
    }
}
