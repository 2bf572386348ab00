/*
 * Formats each log record as one line: the record time through OpLog.DATE_FORMAT, then a colon and
 * the message.
 */
package com.norrevel.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter
{
    @Override
    public synchronized String format(LogRecord record)
    {
        return String.format("%s : %s\n", new Object[] {
            OpLog.DATE_FORMAT.format(Long.valueOf(record.getMillis())), record.getMessage()
        });
    }
}
