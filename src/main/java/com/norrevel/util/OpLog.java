package com.norrevel.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The operation log: "date : tag: message" lines in rotating files under LOG_DIR, which the
 * feedback export zips. It writes nothing when the directory can't be made.
 */
public class OpLog
{
    public static final File LOG_DIR = new File(Environment.getExternalStorageDirectory(), "cmshare/oplog");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static OpLog instance;
    private final Logger logger = Logger.getAnonymousLogger();

    private OpLog()
    {
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        try
        {
            if(LOG_DIR.isDirectory() || LOG_DIR.mkdirs())
            {
                FileHandler handler = new FileHandler(new File(LOG_DIR, "op%g.log").getPath(), 512 * 1024, 2, true);
                handler.setFormatter(new LogFormatter());
                logger.addHandler(handler);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized OpLog getInstance()
    {
        if(instance == null)
            instance = new OpLog();
        return instance;
    }

    public static void logDebug(String tag, String msg)
    {
        getInstance().logger.info(tag + ": " + msg);
    }

    /** Records the device and system the log comes from. */
    public void writeSystemInfo()
    {
        logger.info("system: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + "), free memory " + Runtime.getRuntime().freeMemory());
    }
}
