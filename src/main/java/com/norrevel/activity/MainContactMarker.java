/*
 * An empty ContactMarker implementation that only holds the main activity.
 */
package com.norrevel.activity;

import com.norrevel.database.ContactMarker;

class MainContactMarker implements ContactMarker {
    final MainActivity activity;

    MainContactMarker(MainActivity activity) {
        this.activity = activity;
    }
}
