package com.norrevel.report;

import com.norrevel.kinfoc.KinfocReport;
import com.norrevel.kinfoc.ReportManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a kinfoc table: typed fields, kept in the order each was first set. report() hands the
 * encoded row to the kinfoc ReportManager, which posts it to the reporting server; the event keeps
 * its values. Rows may be filled from several threads (the engine's stats).
 */
public class ShareLogEvent {
    private final String table;
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public ShareLogEvent(String table) {
        this.table = table;
    }

    protected synchronized void setInt(String name, int value) {
        fields.put(name, value);
    }

    protected synchronized void setLong(String name, long value) {
        fields.put(name, value);
    }

    protected synchronized void setShort(String name, short value) {
        fields.put(name, value);
    }

    protected synchronized void setByte(String name, byte value) {
        fields.put(name, value);
    }

    /**
     * null is kept as "".
     */
    protected synchronized void setString(String name, String value) {
        fields.put(name, value == null ? "" : value);
    }

    /**
     * Adds to the field's current value; a field not set yet counts as 0.
     */
    protected synchronized void addInt(String name, int value) {
        Object old = fields.get(name);
        fields.put(name, (old instanceof Number ? ((Number) old).intValue() : 0) + value);
    }

    protected synchronized void addLong(String name, long value) {
        Object old = fields.get(name);
        fields.put(name, (old instanceof Number ? ((Number) old).longValue() : 0L) + value);
    }

    /**
     * Puts the field in the row with 0 when it has not been set.
     */
    protected synchronized void prepareField(String name) {
        if (!fields.containsKey(name)) {
            fields.put(name, 0);
        }
    }

    /**
     * Back to the defaults; subclasses override this or setDefaults.
     */
    public void reset() {
        setDefaults();
    }

    public void setDefaults() {
    }

    /**
     * Runs just before the row is taken, to settle computed fields.
     */
    protected void beforeReport() {
    }

    public synchronized void report() {
        beforeReport();
        KinfocReport row = new KinfocReport();
        row.setType(table);
        row.setFields(fields);
        ReportManager.getInstance().add(row, false);
    }
}
