/*
 * Both methods have empty bodies, so a call is ignored and costs only the evaluation of its
 * arguments.
 */
package com.norrevel.util;

/**
 * No-op logging hooks.
 */
public class LogUtils {
    public static void logFormatted(String tag, String format, Object... args)
    {
         
    }

    public static void logInfo(String tag, String msg)
    {
    }
}
