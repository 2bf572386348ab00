package com.norrevel.base.util.device;

import android.content.pm.ApplicationInfo;

import com.norrevel.BeeApplication;
import com.norrevel.DebugLog;

public class BuildFlags {
    public static String CRASH_FEEDBACK_SUFFIX = ":crash.feedback";
    public static String SERVICE_INFO_SUFFIX = ":service.info";
    // marks the kind of the current process from its name
    public static void initProcess(String processName){
        DebugLog.logEnter();
        DebugLog.logMessage(processName);
        processThread = Thread.currentThread();
        if (processName.contains(SERVICE_INFO_SUFFIX)){
            serviceProcess = true;
        } else if (processName.contains(CRASH_FEEDBACK_SUFFIX)) {
            feedbackProcess = true;
        } else {
            mainProcess = true;
        }
        DebugLog.logExit();
    }
    private static Thread processThread = null;
    private static boolean serviceProcess = false;
    private static boolean mainProcess = false;
    private static boolean feedbackProcess = false;

    /**
     * Clears the other two flags so that only the service flag holds afterwards.
     */
    public static void markServiceProcess(){
        mainProcess = false;
        serviceProcess = true;
        feedbackProcess = false;
    }

    public static void assertServiceProcess(){
        // Throws unless initProcess or markServiceProcess has set the service flag.
        if (serviceProcess == false) throw new RuntimeException("Must run in Service Process");
    }

    public static boolean isFeedbackProcess() {
        return feedbackProcess;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isServiceProcess() {
        return serviceProcess;
    }

    private static boolean providerProcess = false;

    /** The settings provider lives in this process, so settings are read from SharedPreferences here. */
    public static void onProviderCreate() {
        providerProcess = true;
    }

    /** A settings provider call: it runs where the provider was created. */
    public static void onProviderAccess() {
        providerProcess = true;
    }

    /**
     * Settings are read directly in the provider's process, the main one (the manifest declares it
     * there); others ask the provider.
     */
    public static boolean useSharedPrefs() {
        return providerProcess || mainProcess;
    }

    /** Sorts this process by its name, if that has not been done yet. */
    public static void ensureInitialized() {
        if (processThread == null) {
            initProcess(BeeApplication.getInstance().readProcessName());
        }
    }

    /** The shared background thread runs in the main and service processes. */
    public static boolean isBackgroundEnabled() {
        return mainProcess || serviceProcess;
    }

    public static boolean isDebug() {
        return (BeeApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
