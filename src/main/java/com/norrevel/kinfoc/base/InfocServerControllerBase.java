/*
 * Keeps one process-wide controller set through setInstance; getInstance returns it, or null until
 * one is set, and subclasses implement report.
 */
package com.norrevel.kinfoc.base;

public abstract class InfocServerControllerBase {
    private static InfocServerControllerBase instance = null;
    protected InfocReporter reporter = null;
    
    public static InfocServerControllerBase getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }
    
    public static void setInstance(InfocServerControllerBase control) {
        instance = control;
    }
    
    public abstract void report(InfocProtocol protocol);
}
