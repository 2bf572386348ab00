/*
 * Debug logging helper that prefixes messages with the caller's class, method and line, taken from
 * the current stack trace. Messages go to OpLog once the application context exists, and to
 * android Log before that. The static block turns logging on, and clearing enabled silences every
 * method.
 */
package com.norrevel;

import android.util.Log;

import com.norrevel.util.OpLog;

public class DebugLog {

	public static final String TAG = DebugLog.class.getSimpleName();
    public static boolean enabled;

    public static void log(String tag, String message){
		// Nothing is logged while enabled is false.
		if (enabled)
		{
			if ((BeeApplication.getInstance() != null) && (BeeApplication.getInstance().getApplicationContext() != null))
			{
				OpLog.logDebug(tag, message);
			}
			else
			{
				Log.d(tag, message);
			}
		}
    }

	public static void logEnter(){
		// On Android the first frames are the VM stack call, Thread.getStackTrace and this method,
		// so index 3 is the method that called logEnter.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String className = caller.getClassName();
		// Keeps the simple class name, so "com.norrevel.Foo" becomes "Foo". With no dot, lastIndexOf
		// gives -1 and the whole name is kept.
		className = className.substring(className.lastIndexOf(".") + 1);
		log(TAG, "[" + className + "][" + caller.getMethodName() + "#" + caller.getLineNumber() + "]<----------IN");
	}

	public static void logExit(){
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		log(TAG, "[" + className + "][" + caller.getMethodName() + "#" + caller.getLineNumber() + "]---------->OUT");
	}

	/**
	 * Takes a message and does nothing, so calls to it produce no output.
	 */
	public static void logDisabled(String message){
	}

	public static void logLocation(){
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		// Unlike the other helpers, it keeps the fully qualified class name.
		log(TAG, caller.getClassName() + ", " + caller.getMethodName() + ", #" + caller.getLineNumber());
	}

	public static void logMessage(String message){
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		log(TAG, "[" + className + "][" + caller.getMethodName() + "#" + caller.getLineNumber() + "]" + message);
	}
	
	static {
	    enabled = true;
	}
}
