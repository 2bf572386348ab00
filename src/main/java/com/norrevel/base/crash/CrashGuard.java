package com.norrevel.base.crash;

import android.app.Application;

/**
 * Puts CrashHandler in front of the process's uncaught-exception handler.
 */
public class CrashGuard
{
    public static void install(Application app)
    {
        CrashHandler.getInstance().install();
    }
}
