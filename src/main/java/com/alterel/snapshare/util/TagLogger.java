/*
 * Tag-bound logger that sends messages to one static OnEntryListener sink when one is set and
 * otherwise to Android's Log. Debug messages reach only the sink and are dropped without it. Info
 * and error messages go to the sink's onEntryRemoved, or else to Log.i and Log.e.
 */
package com.alterel.snapshare.util;

import android.util.Log;

public class TagLogger {
    private final String tag;
    /**
     * A single sink is shared by every TagLogger instance.
     */
    private static OnEntryListener sink = null;

    private TagLogger(final String tag) {
        this.tag = tag;
    }

    /**
     * Replaces the sink for all instances; null sends info and error back to Logcat.
     */
    public static void setSink(final OnEntryListener listener) {
        sink = listener;
    }
    public static TagLogger forTag(final String tag) {
        return new TagLogger(tag);
    }
    public void debug(final String message) {
        if (sink != null) {
            sink.onEntryAdded(tag, message);
        }
    }
    public void info(final String message) {
        if (sink != null) {
            sink.onEntryRemoved (tag, message);
        } else {
            Log.i(tag, message);
        }
    }
    public void error(final String message) {
        if (sink != null) {
            sink.onEntryRemoved(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
