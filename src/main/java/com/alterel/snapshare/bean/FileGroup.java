package com.alterel.snapshare.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of share items. Groups are listed in ascending sortOrder.
 */
public class FileGroup extends GroupInfo {

    public int sortOrder;

    private final List children = new ArrayList();

    /**
     * The items of this group; a plain group keeps them in its own list, which callers fill.
     */
    public List getChildren() {
        return children;
    }
}
