package com.alterel.snapshare.util.collection;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of listeners. Iterating works on a snapshot, so a listener may be removed while
 * another thread walks the set.
 */
public class ListenerSet<E> extends CopyOnWriteArraySet<E> {

    public ListenerSet() {
        super();
    }

    public ListenerSet(int capacity) {
        super();
    }
}
