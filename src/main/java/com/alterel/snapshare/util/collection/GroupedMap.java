package com.alterel.snapshare.util.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain map from a group to its items. The copy constructor takes a null source as empty.
 */
public class GroupedMap extends HashMap {

    public GroupedMap() {
        super();
    }

    public GroupedMap(Map source) {
        super();
        if (source != null) {
            putAll(source);
        }
    }
}
