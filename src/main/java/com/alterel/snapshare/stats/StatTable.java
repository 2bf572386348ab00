package com.alterel.snapshare.stats;

import com.alterel.snapshare.util.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a stats table. The setters write columns, add sums into them, and report() hands the
 * row to the app's reporting, which for now is a log line.
 */
public abstract class StatTable {

    private static final Logger2 log = Logger2.forTag("StatTable");

    private final String table;
    private final Map<String, Object> row = new LinkedHashMap<String, Object>();

    public StatTable(String table) {
        this.table = table;
    }

    public abstract void reset();

    protected synchronized void set(String key, int value) {
        row.put(key, value);
    }

    protected synchronized void set(String key, long value) {
        row.put(key, value);
    }

    protected synchronized void setByte(String key, byte value) {
        row.put(key, value);
    }

    protected synchronized void add(String key, int value) {
        Object old = row.get(key);
        row.put(key, old == null ? value : ((Number) old).intValue() + value);
    }

    protected synchronized void add(String key, long value) {
        Object old = row.get(key);
        row.put(key, old == null ? value : ((Number) old).longValue() + value);
    }

    public synchronized void report() {
        StringBuilder line = new StringBuilder(table);
        for (Map.Entry<String, Object> column : row.entrySet()) {
            line.append(line.length() == table.length() ? ' ' : '&')
                    .append(column.getKey()).append('=').append(column.getValue());
        }
        log.info(line.toString());
    }
}
