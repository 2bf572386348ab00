package com.norrevel.base.util.device;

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

}
