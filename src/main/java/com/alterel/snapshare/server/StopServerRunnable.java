/*
 * Stops the file HTTP server, then polls up to ten times at 500 ms intervals until it is no longer
 * running. If it is still running at the last check, status -3 goes to the shared ServerController
 * listener; onStopped is called after the loop in every case.
 */
package com.alterel.snapshare.server;

class StopServerRunnable implements Runnable {

    final FileServer server;

    StopServerRunnable(FileServer server1) {
        server = server1;
    }

    @Override
    public void run() {
        server.httpServer.stop();
        int timeout = 0;
        int req_timeout = 10;
        while (timeout < req_timeout) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!server.httpServer.isRunning()) {
                break;
            } else if (timeout == req_timeout -1 && ServerController.listener != null) {
                ServerController.listener.onStatusChanged(server.type, -3);
            }
            timeout += 1;
        }
        server.onStopped();
    }

}
