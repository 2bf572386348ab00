/*
 * Copy rule used for crash dumps; its onExists returns 2 for every file it is given.
 */
package com.norrevel.util;

import java.io.File;

final class DumpFileRule extends FileOpCallbackAdapter
{
    @Override
    public int onExists(File file) {
        return 2;
    }
}
