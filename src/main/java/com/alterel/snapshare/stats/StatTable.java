package com.alterel.snapshare.stats;

import com.norrevel.report.ShareLogEvent;

/**
 * Base of the engine's stats tables: each is a kinfoc row, reported through the app's
 * ShareLogEvent path.
 */
public abstract class StatTable extends ShareLogEvent {

    public StatTable(String table) {
        super(table);
    }

    @Override
    public abstract void reset();

    protected void set(String name, int value) {
        setInt(name, value);
    }

    protected void set(String name, long value) {
        setLong(name, value);
    }

    protected void add(String name, int value) {
        addInt(name, value);
    }

    protected void add(String name, long value) {
        addLong(name, value);
    }
}
