/*
 * Starts the file HTTP server, then polls up to ten times at 500 ms intervals, about five seconds,
 * until it reports running. A failed APK copy is only logged and the server starts anyway, while
 * an IOException from start skips the polling. Success calls onStarted; any other ending calls
 * onStopped.
 */
package com.alterel.snapshare.server;

import java.io.IOException;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.util.SnapShareUtils;

class StartServerRunnable implements Runnable {

    final FileServer server;

    StartServerRunnable(FileServer server1) {
        server = server1;
    }

    @Override
    public void run() {
        if (!SnapShareUtils.copyInstallApk(ShareContext.getAppContext())) {
            server.logger.info("copyApkToData failed!!!");
        }
        boolean wait = true;
        boolean started = false;
        try {
            server.httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
            wait = false;
        }

        if (wait) {
            int counter = 0;

            //Wait for 5 seconds
            while (counter < 10) {
                try {
                    // The first check comes after the first sleep, so even a fast start is
                    // reported no sooner than 500 ms.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (server.httpServer.isRunning()) {
                    server.onStarted();
                    started = true;
                    server.logger.info("File Server is running");
                    break;
                }
                counter++;
            }
        }
        if (!started) {
            // Back to not started, so the next start tries again.
            server.onStopped();
        }
    }
}
