/*
 * Writes a downloaded body stream to a temporary file under the share temp directory, copies it
 * into the receive folder's share subfolder and asks the media scanner to index the copy.
 * DownloadResponseCallback supplies the stream, or null when the request failed. Once writing
 * starts, the TransferListener gets a final quoted success or failed string from the finally
 * block. A null stream, an empty name or a name outside the temp directory returns false without
 * notifying it.
 */
package com.norrevel.network;

import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.MediaScanner;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.base.util.common.StreamUtil;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadCallback implements StreamCallback {

    final ShareRequester owner;
    final String fileName;
    final TransferListener callback;

    DownloadCallback(ShareRequester owner, String fileName, TransferListener callback) {
        this.owner = owner;
        this.fileName = fileName;
        this.callback = callback;
    }


    @Override
    public boolean onStream(InputStream stream) {
        boolean result = false;
        if (stream != null) {
            LogUtils.logInfo("share:request", "callback:" + "filename:" + fileName + " stream:" + stream);
            //write input stream to file
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            String tempDir = ProfileCacheUtils.getShareTempDirPath();
            // Rejects names that resolve outside the temp directory; for example, fileName "../x"
            // canonicalizes to the directory's parent and fails the prefix test.
            if (!isInsideDir(tempDir, tempDir + "/" + fileName)) {
                LogUtils.logInfo("share:request", "invalid filename:" + fileName);
                return false;
            }
            String tempPath = ProfileCacheUtils.getShareTempDirPath() + "/" + fileName;
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            //use input stream to create a temporary share file
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                bis = new BufferedInputStream(stream);
                fos = new FileOutputStream(tempPath);
                LogUtils.logInfo("share:request", "callback:" + "download file path:" + tempPath);
                byte[] buffer = new byte[1024];
                int bytesRead;

                LogUtils.logInfo("share:request", "start write file:" + fileName);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((bytesRead = bis.read(buffer)) != -1) {
                    //write buffer content to file
                    fos.write(buffer, 0, bytesRead);
                }

                //copy temp share file to the receive folder
                String source = ProfileCacheUtils.getShareTempDirPath() + "/" + fileName;
                String destination = SnapShareSettings.getInstance().getReceivePathDir() + "/share";
                FileCopier.copyFile(source, destination, null);
                //scan the copied file
                String copiedPath = destination + "/" + fileName;
                // The scanned path assumes the copy lands in destination under the same fileName.
                MediaScanner.scanFile(copiedPath);

                // Set only after the copy and scan calls return, so an IOException anywhere above
                // leaves it false and triggers the cleanup below.
                result = true;
                LogUtils.logInfo("share:request", "end write file:" + fileName);
                fos.close();
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtil.close(fos);
                StreamUtil.close(bis);
                // On failure the partial temp file is removed; on success it is kept.
                if (!result) {
                    //delete temp files
                    tempPath = ProfileCacheUtils.getShareTempDirPath() + "/" + fileName;
                    tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                if (callback != null) {
                    LogUtils.logInfo("share:request", "onSuccess:" + result);
                    callback.onResult(result ? "\"success\"" : "\"failed\"");
                }
            }
        }
        return result;
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so that a sibling such as "/a/share2/f" is not accepted as
            // inside base "/a/share".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // Paths that cannot be canonicalized are treated as outside.
            return false;
        }
    }

}
