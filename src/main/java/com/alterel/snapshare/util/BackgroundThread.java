/*
 * Lazily creates one shared HandlerThread with a Handler on its looper, so callers can post
 * Runnables that run one at a time off their own thread. Creation and teardown both happen under
 * the class lock. setEnabled(false) quits the looper and drops both references, so the next
 * getHandler or post builds a fresh thread.
 */
package com.alterel.snapshare.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread
{

    public BackgroundThread()
    {
        super("BackgroundThread", 0);
    }

    private static BackgroundThread instance;
    private static Handler handler;

    private static void ensureStarted()
    {
        if (instance == null)
        {
            instance = new BackgroundThread();
            instance.start();
            // getLooper blocks until the newly started thread has prepared its looper, so the
            // Handler is bound to that thread.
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

    public static void post(Runnable task)
    {
        getHandler().post(task);
    }

    /**
     * true starts the shared thread now rather than on first use; false stops it (a later use
     * starts a new one).
     */
    public static void setEnabled(boolean enabled)
    {
        synchronized (BackgroundThread.class)
        {
            if (enabled)
            {
                ensureStarted();
            }
            else if (instance != null)
            {
                // quit discards tasks still queued and not yet run.
                instance.quit();
                instance = null;
                handler = null;
            }
        }
    }
}
