package com.alterel.snapshare.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread
{

    public BackgroundThread()
    {
        super("BackgroundThread", 0);
    }

    /**
     * One shared thread, created lazily. It is touched only under the class lock in getHandler.
     */
    private static BackgroundThread instance;
    private static Handler handler;

    private static void ensureStarted()
    {
        if (instance == null)
        {
            instance = new BackgroundThread();
            instance.start();
            // getLooper blocks until the thread has prepared its looper, so the handler is bound
            // to a live loop.
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler()
    {
        synchronized (BackgroundThread.class)
        {
            ensureStarted();
            return handler;
        }
    }
}
