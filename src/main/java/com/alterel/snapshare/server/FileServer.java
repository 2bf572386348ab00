/*
 * Controls the file HTTP server on port 31429 and gives it the path of SnapShare.apk in the app's
 * files directory. Start and stop each run on a new thread, so both calls return at once and the
 * outcome arrives later through onStarted or onStopped.
 */
package com.alterel.snapshare.server;

import java.io.File;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.util.TagLogger;

public class FileServer extends ServerController {

    public static final String TAG = FileServer.class.getSimpleName();
    FileHttpServer httpServer;
    TagLogger logger = TagLogger.forTag("FileServer");

    public FileServer(ServerListener listener1, ServerHost host) {
        super(listener1);

        type = ServerType.SERVER_TYPE_FILE;
        File apkFile = new File(ShareContext.getAppContext().getFilesDir(), "SnapShare.apk");
        httpServer = new FileHttpServer(31429, apkFile.getAbsolutePath(), host);
    }

    @Override
    protected void doStart() {
        logger.info("Try to start FILE SERVER");
        new Thread(new StartServerRunnable(this)).start();
    }

    @Override
    public void doStop() {
        new Thread(new StopServerRunnable(this)).start();
     }
}
