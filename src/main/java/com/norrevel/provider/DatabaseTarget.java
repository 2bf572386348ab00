/*
 * Pairs a database handle with whether writes notify observers, plus its creating provider;
 * DatabaseProvider caches one per Uri.
 */
package com.norrevel.provider;

import android.database.sqlite.SQLiteDatabase;

class DatabaseTarget {

    public boolean notifyOnChange;
    public SQLiteDatabase database;
    final DatabaseProvider provider;

    public DatabaseTarget(DatabaseProvider provider, SQLiteDatabase database, boolean notifyOnChange) {
        this.provider = provider;
        this.database = database;
        this.notifyOnChange = notifyOnChange;
    }
}
