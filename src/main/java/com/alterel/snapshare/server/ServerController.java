/*
 * Serializes the start and stop of a server whose real work lives in subclasses' doStart and
 * doStop. Subclasses must call onStarted and onStopped when that work completes, and each call
 * advances a four-state machine. A start requested mid-stop is queued and run from onStopped;
 * onStarted likewise runs a flagged pending stop.
 */
package com.alterel.snapshare.server;

import com.alterel.snapshare.util.TagLogger;

public abstract class ServerController {
    /**
     * This field is static, so the listener passed to the most recently constructed controller is
     * shared by all instances.
     */
    protected static ServerListener listener = null;
    private TagLogger log = TagLogger.forTag("Server");

    public ServerType type = ServerType.SERVER_TYPE_NOT_SUPPORTED;

    private static final int SERVER_STATUS_NOT_STARTED = 0;
    private static final int SERVER_STATUS_DOING_START = 1;
    private static final int SERVER_STATUS_STARTED = 2;
    private static final int SERVER_STATUS_DOING_STOP = 3;

    private int state = SERVER_STATUS_NOT_STARTED;
    private boolean startPending = false;
    private boolean stopPending = false;

    public ServerController(ServerListener listener) {
        ServerController.listener = listener;
    }

    /**
     * The call is ignored while starting or started. During a stop, it only queues a start.
     * Because every transition is synchronized on the instance, doStart runs while holding that
     * lock.
     */
    public synchronized void start2() {
        if (state == SERVER_STATUS_NOT_STARTED) {
            log.info("ServerStatus [start] ServerType:" + type + " do start");
            state = SERVER_STATUS_DOING_START;
            doStart();
        } else if (state == SERVER_STATUS_DOING_START
                || state == SERVER_STATUS_STARTED) {
            // nothing to do
            log.info("ServerStatus [start] ServerType:" + type + " do nothing");
        } else if (state == SERVER_STATUS_DOING_STOP) {
            log.info("ServerStatus [start] ServerType:" + type + " post start");
            startPending = true;
        }
    }

    protected abstract void doStart();

    protected abstract void doStop();

    /**
     * Entering STARTED first and then DOING_STOP lets a queued stop run as soon as startup
     * completes.
     */
    protected synchronized void onStarted() {
        log.info("ServerStatus [onStarted] ServerType:" + type);
        state = SERVER_STATUS_STARTED;
        if (stopPending) {
            // do stop
            log.info("ServerStatus [post stop] ServerType:" + type + " do stop");
            stopPending = false;
            state = SERVER_STATUS_DOING_STOP;
            doStop();
        }
    }

    protected synchronized void onStopped() {
        log.info("ServerStatus [onStopped] ServerType:" + type);
        // Resets to NOT_STARTED before checking for a queued start, so a pending start2 restarts
        // the server without another call.
        state = SERVER_STATUS_NOT_STARTED;
        if (startPending) {
            // do start
            log.info("ServerStatus [post start] ServerType:" + type + " do start");
            startPending = false;
            state = SERVER_STATUS_DOING_START;
            doStart();
        }
    }
}
