package com.norrevel.base.crash;

import android.content.Context;

import com.norrevel.BeeApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception's stack trace into the dump directory, then hands it on to the
 * handler that was there before (CrashGuard installs it).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private String dumpDir;

    public static CrashHandler getInstance()
    {
        return instance;
    }

    /** Makes the dump directory in the app's files. */
    public void init(Context context)
    {
        File dir = new File(context.getFilesDir(), "dump");
        dir.mkdirs();
        dumpDir = dir.getPath();
    }

    void install()
    {
        if(Thread.getDefaultUncaughtExceptionHandler() == this)
            return;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public String getDumpDir()
    {
        return dumpDir;
    }

    /** Where native crash dumps go. */
    public static String getMiniDumpDir()
    {
        return new File(BeeApplication.getInstance().getFilesDir(), "minidump").getPath();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if(dumpDir != null)
        {
            try
            {
                PrintWriter out = new PrintWriter(new FileWriter(new File(dumpDir, "crash_" + System.currentTimeMillis() + ".txt")));
                out.println("thread: " + thread.getName());
                ex.printStackTrace(out);
                out.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if(previous != null)
            previous.uncaughtException(thread, ex);
    }
}
