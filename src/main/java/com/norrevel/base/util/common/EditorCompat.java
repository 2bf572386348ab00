package com.norrevel.base.util.common;

import android.content.SharedPreferences;

/**
 * Saves preference edits.
 */
public class EditorCompat
{
    /** Writes the edits to memory now and to disk in the background. */
    public static void apply(SharedPreferences.Editor editor)
    {
        editor.apply();
    }
}
