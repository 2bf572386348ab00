/*
 * Downloads one shared file over HTTP into a ".temp" file beside its target path and then renames
 * it into place, or, for a batch entry, downloads each contained file the same way on the current
 * thread. Before streaming, run checks the expected size, the free space, the HTTP status and the
 * remote length, and after each read it checks the host's cancelled flag. It updates
 * fileInfo.state, transferred, progress and errorDetail in place, so the listener sees the same
 * object. If the outcome is anything but done, the finally block deletes the temp file and reports
 * the error code.
 */
package com.alterel.snapshare.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.stats.DownloadSpeedStat;
import com.alterel.snapshare.util.InterfaceLister;
import com.alterel.snapshare.util.MediaScanner;
import com.alterel.snapshare.util.RandomUtils;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;

public class FileDownloadTask extends Thread {

    private FileInfo fileInfo;
    private ShareCallback listener;
    /**
     * Supplies the logger, the cancelled flag polled during the copy and the group type used for
     * the speed report; every sub-task of a batch shares it.
     */
    final ShareDispatcher host;
    public FileDownloadTask(ShareDispatcher host, FileInfo fileInfo, ShareCallback listener1) {
        this.host = host;
        this.fileInfo = fileInfo;
        this.listener = listener1;
    }

    @Override
    public void run() {
        HttpURLConnection httpUrlConnection = null;
        InputStream is = null;
        OutputStream os = null;
        int errorCode = 0;
        int resCode;
        File temp;
        File file;
        long begin;

        host.log.info("download file " + fileInfo.url);
        // Zero-size files are reported at once and never fetched. This return and the batch return
        // below both come before the try, so the finally block's cleanup and final callback do not
        // run for them.
        if (0 == fileInfo.size) {
            host.log.info("file size is 0");
            if (null != listener)
                listener.onShareStateChanged(ShareConfig.TRANSFER_EMPTY_FILE, fileInfo);
            return;
        }
        if (0 > fileInfo.size) {
            // a negative size marks a batch: download each contained file in turn
            if (null != fileInfo.subFiles
            && !fileInfo.subFiles.isEmpty()) {
                // Each sub-task is invoked through run() rather than start(), so the files
                // download one after another on this thread and each one reports to the same
                // listener; the batch entry itself gets no final callback.
                for (FileInfo info : (ArrayList<FileInfo>) fileInfo.subFiles) {
                    // A missing target path is built from the sub-file's type and name before its
                    // task reads sharePath.
                    if (null == info.sharePath)
                        info.sharePath = SnapShareUtils.getShareFilePath(info.type, info.name);
                    FileDownloadTask task = new FileDownloadTask(host, info, listener);
                    task.run();
                }
            }
            return;
        }

        // Timing starts before connecting, so the reported duration covers the space check, the
        // connection and the header checks as well as the copy.
        begin = System.currentTimeMillis();
        // create a temp file and download file content to temp file
        temp = new File(fileInfo.sharePath + ".temp");

        try {
            File parentDir = temp.getParentFile();

            // If mkdirs fails, opening the FileOutputStream later throws, and the IOException
            // handler deals with it.
            if(!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // Check available storage size

            if(!SnapShareUtils.isFileLargerThan(parentDir.getAbsolutePath(), fileInfo.size)) {
                // there is not enough space
                host.log.info("there is not enough space:" + fileInfo.size);
                // end the download process
                errorCode = 4;
                // Returning here still runs the finally block, which deletes any temp file and
                // reports errorCode 4 to the listener.
                fileInfo.state = errorCode;
                return;
            }

            URL url = new URL(fileInfo.url);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.connect();
            httpUrlConnection.setReadTimeout(5000);
            resCode = httpUrlConnection.getResponseCode();
            host.log.info("response code " + resCode);
            // For a non-200 answer, errorDetail keeps the HTTP status so the listener can tell
            // which error occurred.
            if (resCode != HttpURLConnection.HTTP_OK) {
                fileInfo.state = ShareConfig.TRANSFER_FAILED;
                fileInfo.errorDetail = resCode;
                errorCode = ShareConfig.TRANSFER_HTTP_ERROR;
                return;
            }

            int contentLength = httpUrlConnection.getContentLength();
            boolean isChunked = "chunked".equalsIgnoreCase(httpUrlConnection.getHeaderField("Transfer-Encoding"));
            // Chunked responses give no length (getContentLength returns -1), so this check
            // applies only to other responses; for example, size 1000 with a Content-Length of 998
            // stops here. state is left as it was, but the finally block still reports the
            // mismatch code.
            if ((fileInfo.size != httpUrlConnection.getContentLength()) && !isChunked) {
                host.log.info("Remote file size conflict - command(" + fileInfo.size + ") remote(" + contentLength + ")");
                errorCode = ShareConfig.TRANSFER_REMOTE_SIZE_MISMATCH;
                return;
            }

            // Open I/O stream
            is = new BufferedInputStream(httpUrlConnection.getInputStream());

            // A temp file left by an earlier attempt must be removed first; if it cannot be
            // deleted, the download ends with CATEGORY4_CODE3.
            if(temp.exists()) {
                if(!temp.delete()) {
                    host.log.info("delete old temp file failed");
                    fileInfo.state = ShareConfig.TRANSFER_FAILED;
                    errorCode = ShareConfig.CATEGORY4_CODE3;
                    return;
                }
            }

            os = new BufferedOutputStream(new FileOutputStream(temp.getAbsolutePath()));
            // mark as transferring
            fileInfo.state = 2;
            // buffer size is given by the file info, and never exceeds the file size
            if (fileInfo.bufferSize <= 0) {
                host.log.info("invalid buffer size:" + fileInfo.bufferSize);
                fileInfo.state = ShareConfig.TRANSFER_FAILED;
                errorCode = ShareConfig.CATEGORY4_CODE3;
                return;
            }
            // The buffer is capped at the file size: for example, bufferSize 8192 and size 1000
            // give a 1000-byte buffer. size is positive at this point, so the array is never
            // empty.
            byte[] buf = new byte[(int) Math.min(fileInfo.bufferSize, fileInfo.size)];
            int bytes;
            // transferred and progress are reset before the first notice, so a reused FileInfo
            // does not carry counts from an earlier run.
            if (null != listener) {
                fileInfo.transferred = 0;
                fileInfo.progress = 0;
                listener.onShareStarted(fileInfo);
            }
            // onShareStarted also serves as the per-chunk progress notice. It fires after
            // transferred grows and before the chunk is written, and cancellation is checked only
            // after each read returns.
            while (-1 != (bytes = is.read(buf))) {
                if (host.cancelled) {
                    // Cancelling zeroes the counters; the finally block then deletes the partial
                    // temp file and reports TRANSFER_CANCELLED.
                    errorCode = fileInfo.state = ShareConfig.TRANSFER_CANCELLED;
                    fileInfo.transferred = 0;
                    fileInfo.progress = 0;
                    return;
                }
                fileInfo.transferred += bytes;
                if (null != listener)
                    listener.onShareStarted(fileInfo);
                os.write(buf, 0, bytes);
            }
            // The byte count must equal size exactly, so a stream that ends early, or a chunked
            // one that runs longer, fails here.
            if (fileInfo.transferred != fileInfo.size) {
                errorCode = ShareConfig.TRANSFER_RECEIVED_SIZE_MISMATCH;
                fileInfo.state = ShareConfig.TRANSFER_FAILED;
                return;
            }

            long duration = System.currentTimeMillis() - begin;
            // Written out before the rename, so the saved file is whole once it has its name.
            os.close();
            file = new File(fileInfo.sharePath);
            //delete old file before move temp file
            if (file.exists()) {
                if(!file.delete()) {
                    host.log.info("delete old file failed");
                    fileInfo.state = ShareConfig.TRANSFER_FAILED;
                    errorCode = ShareConfig.CATEGORY4_CODE3;
                    return;
                }
            }

            //rename temp file to dst file
            if(!temp.renameTo(file)) {
                // rename temp file failed
                host.log.info("rename temp file failed");
                fileInfo.state = ShareConfig.TRANSFER_FAILED;
                errorCode = ShareConfig.CATEGORY4_CODE3;
                return;
            }

            DownloadSpeedStat stat = new DownloadSpeedStat();
            int code = RandomUtils.getGroupTypeCode(host.groupType);
            // The speed report uses the bytes received and the elapsed milliseconds, narrowed to
            // int.
            stat.setSize(fileInfo.transferred).setDownloadTime((int)duration).setGroupType(code).report();

            // size divided by milliseconds gives bytes per millisecond, which is logged as K/s;
            // for example, 2,000,000 bytes in 4000 ms logs "4s" and 500. Math.max stops a download
            // that took under a millisecond from dividing by zero.
            host.log.info("Download complete - size: " + fileInfo.size + ", duration: " + String.format("%ds", duration/1000) + ", speed: " + String.format("%d", fileInfo.size/Math.max(duration, 1)) + " K/s");
            // mark as done
            fileInfo.state = 3;
            MediaScanner.scanFile(file.getPath());
        }catch (SocketException se) {
            fileInfo.state = ShareConfig.TRANSFER_FAILED;
            for (StackTraceElement stackTraceElement : se.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(FileDownloadTask.this.getClass().getName())) {
                    host.log.info("Exception class : " +
                            stackTraceElement.getClassName() + ", line : " +
                            stackTraceElement.getLineNumber());
                    fileInfo.errorDetail = stackTraceElement.getLineNumber();
                    break;
                }
            }
            errorCode = ShareConfig.TRANSFER_SOCKET_ERROR;
            host.log.info(se.getMessage());
            se.printStackTrace();
        }catch (IOException e) {
            fileInfo.state = ShareConfig.TRANSFER_FAILED;
            // An ENOSPC message means the disk filled during the copy, so it gets the same code 4
            // as the space check made before connecting.
            if(e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                fileInfo.state = 4;
                errorCode = 4;
            }else {
                // The choice between CATEGORY4_CODE4 and CATEGORY4_CODE6 depends only on whether
                // InterfaceLister.getStorageDirs() returns an empty list; both branches record
                // errorDetail the same way.
                boolean isNetWorkViaible = new InterfaceLister().getStorageDirs().size() != 0;
                if (!isNetWorkViaible) {
                    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                        if (stackTraceElement.getClassName().equals(FileDownloadTask.this.getClass().getName())) {
                            host.log.info("Exception class : " +
                                    stackTraceElement.getClassName() + ", line : " +
                                    stackTraceElement.getLineNumber());
                            fileInfo.errorDetail = stackTraceElement.getLineNumber();
                            break;
                        }
                    }
                    errorCode = ShareConfig.CATEGORY4_CODE4;
                } else {
                    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                        if (stackTraceElement.getClassName().equals(FileDownloadTask.this.getClass().getName())) {
                            host.log.info("Exception class : " +
                                    stackTraceElement.getClassName() + ", line : " +
                                    stackTraceElement.getLineNumber());
                            fileInfo.errorDetail = stackTraceElement.getLineNumber();
                            break;
                        }
                    }
                    errorCode = ShareConfig.CATEGORY4_CODE6;
                }
            }
            host.log.info(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            fileInfo.state = ShareConfig.TRANSFER_FAILED;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(FileDownloadTask.this.getClass().getName())) {
                    host.log.info("Exception class : " +
                            stackTraceElement.getClassName() + ", line : " +
                            stackTraceElement.getLineNumber());
                    fileInfo.errorDetail = stackTraceElement.getLineNumber();
                    break;
                }
            }
            errorCode = ShareConfig.CATEGORY4_CODE3;
            host.log.info(e.getMessage());
            e.printStackTrace();
        } finally {
            // Streams are closed before the connection is dropped, and a close failure is only
            // printed, so the callback below still runs.
            try {
                if (null != os)
                    os.close();
                if (null != is)
                    is.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if(fileInfo.state == 3) {
                if (null != listener)
                    listener.onShareStopped(fileInfo);
            }else {
                if(temp.exists()) {
                    temp.delete();
                }
                if (null != listener)
                    listener.onShareStateChanged(errorCode, fileInfo);
            }
        }
    }
}
