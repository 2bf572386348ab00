/*
 * Callbacks for log export results: total size, output path, and each copied op-log, dump and ANR
 * path.
 */
package com.norrevel.util;

public interface LogEventListener
{
    void onSizeReady(long size);
    void onPathReady(String path);
    void onOpLogCopied(String opPath);
    void onDumpCopied(String dumpPath);
    void onAnrCopied(String anrPath);
}
