package com.norrevel.base.util.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class StreamUtil
{
    /** Closes c if it is not null; a failure to close is only printed. */
    public static void close(Closeable c)
    {
        if(c == null)
            return;
        try
        {
            c.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
