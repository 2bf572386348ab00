/*
 * Rate-limits calls to the overridable onUpdate hook. A forced request always runs it; an unforced
 * one runs it only when at least 15 ms have passed since the last unforced run.
 */
package com.norrevel.ui;

public class ThrottledUpdater {

    /**
     * Starting at 0 lets the first unforced request run.
     */
    private long lastRunTime = 0;
    
    public synchronized void requestUpdate(boolean force) {
        if(force) {
            // A forced run does not update lastRunTime, so it never delays the next unforced run.
            onUpdate();
        } else {
            long diff = System.currentTimeMillis() - lastRunTime;            
            // 距上次执行不足15ms时跳过
            if(diff >= 15) {
                lastRunTime = System.currentTimeMillis();
                onUpdate();
            }
        }
    }    
    
    protected void onUpdate() {}
}
