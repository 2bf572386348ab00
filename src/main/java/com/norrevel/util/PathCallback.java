/*
 * Receives a saved file's absolute path, or null when saving failed, from the photo-save tasks.
 */
package com.norrevel.util;

public interface PathCallback
{
    void onPathResult(String path);
}
