/*
 * Ties a RecentFragment to the ContactMarker type; it holds the fragment and adds no methods.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactMarker;

class RecentFragmentListener implements ContactMarker{
    final RecentFragment fragment;

    RecentFragmentListener(RecentFragment fragment) {
        this.fragment = fragment;
    }
}
