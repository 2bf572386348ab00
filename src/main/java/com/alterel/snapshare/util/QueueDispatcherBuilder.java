/*
 * Fluent builder whose package-private fields start as timeout 17000, listener null and name null.
 * build() passes the builder itself to ThreadQueue's constructor.
 */
package com.alterel.snapshare.util;

public class QueueDispatcherBuilder {
    int timeout;
    ItemListener listener;
    String name;

    public QueueDispatcherBuilder() {
        this.timeout = 17000;
        this.listener = null;
        this.name    = null;
    }
    public ThreadQueue build() {
        return new ThreadQueue(this);
    }

    public QueueDispatcherBuilder setListener(ItemListener listener) {
        this.listener = listener;
        return this;
    }

    public QueueDispatcherBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
