/*
 * Keeps static state for a runtime check: two process-name suffixes, a logger tagged
 * "RuntimeCheck", an unset check thread and three flags. The static block sets all three flags to
 * false, so isEnabled reports false until something changes it.
 */
package com.alterel.snapshare.util.runtime;

import com.alterel.snapshare.util.TagLogger;

public class ProcessInfo {

    public static String crashProcessSuffix;
    public static String serviceProcessSuffix;

    private static TagLogger logger;

    private static Thread checkThread;

    private static boolean enabled;
    private static boolean running;
    private static boolean finished;

    public static boolean isEnabled() {
        return enabled;
    }

    static {
        logger = TagLogger.forTag("RuntimeCheck");

        crashProcessSuffix = ":crash.feedback";
        serviceProcessSuffix = ":service.info";

        checkThread = null;

        enabled = false;
        running = false;
        finished = false;
    }
}
