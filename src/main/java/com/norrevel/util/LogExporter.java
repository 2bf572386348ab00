/*
 * Gathers diagnostic files into a scratch folder on external storage and zips them into log.zip in
 * the storage directory. exportLogs drives the sequence: collectLogs creates or clears the folder,
 * then fills it with a logcat dump, ANR traces, crash dump and minidump folders and the op logs;
 * the old zip is deleted and the folder is zipped; finally the folder's files are removed and the
 * listener is told it has finished. The listener gets onProgress(5) and then up to five onStepDone
 * calls: one when the folder is ready, one after each of the first three collection steps and one
 * at the end.
 */
package com.norrevel.util;

import android.content.Context;
import android.os.Environment;

import com.norrevel.base.CommonUtils;
import com.norrevel.base.crash.CrashHandler;
import com.norrevel.base.util.zip.ZipHelper;
import com.norrevel.base.util.storage.FileCopier;

import java.io.File;
import java.io.IOException;

public class LogExporter
{
    /**
     * A null context returns before any listener call. The finally block clears the scratch files
     * and calls onFinished even when collection throws.
     */
    public static void exportLogs(Context context, ProgressListener listener)
    {
        if(context == null)
            return;
        try
        {
            collectLogs(context, listener);
            try
            {
                // An exception from deleting the old zip or from zipping is printed and swallowed,
                // so the finally block still runs normally.
                deleteLogZip();
                ZipHelper.zipDirectory(getLogDirPath(), getLogZipPath());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        finally
        {
            if(getLogDirPath() != null)
            {
                File logDir = new File(getLogDirPath());
                if(logDir.exists())
                    FileOps.deleteFileOnly(logDir, null);
            }
            if(listener != null)
                listener.onFinished();
        }
    }

    /**
     * Returns null when no storage directory is available; the file name is appended straight onto
     * the storage directory string.
     */
    public static String getLogZipPath()
    {
        String rootDir = CommonUtils.getStorageDir();
        return rootDir != null ? rootDir + "log.zip" : null;
    }

    private static void deleteLogZip()
    {
        if(getLogZipPath() != null)
        {
            File file = new File(getLogZipPath());
            if(file.exists())
                file.delete();
        }
    }

    /**
     * If the folder cannot be prepared, only the 5% progress is reported and the collection steps
     * are skipped.
     */
    private static void collectLogs(Context context, ProgressListener listener)
    {
        if(listener != null)
            listener.onProgress(5);
        String logPath = prepareLogDir(context);
        if(logPath == null)
            return;
        if(listener != null)
            listener.onStepDone();
        collectLogFiles(context, logPath, listener);
        if(listener != null)
            listener.onStepDone();
    }

    /**
     * Returns null unless external storage is mounted and a storage directory exists; the folder
     * is _cm_log_ appended to the storage directory as formatted by toDirPath.
     */
    private static String getLogDirPath()
    {
        String logPath = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String rootDir = CommonUtils.getStorageDir();
            if(rootDir != null)
                logPath = FileCopier.toDirPath(rootDir) + "_cm_log_";
        }
        return logPath;
    }

    /**
     * Creates the folder if it is missing and clears it with FileOps.deleteFileOnly; returns null
     * when no path is available or the path exists as something other than a directory.
     */
    private static String prepareLogDir(Context context)
    {
        String logPath = null;
        String logDirPath = getLogDirPath();
        if(logDirPath != null)
        {
            File logDir = new File(logDirPath);
            if(!logDir.exists())
                logDir.mkdir();
            if(logDir.isDirectory())
            {
                FileOps.deleteFileOnly(logDir, null);
                logPath = logDirPath;
            }
        }
        return logPath;
    }

    /**
     * writeSystemInfo is called right before the op-log copy, so whatever it writes is already in
     * place when that copy runs.
     */
    private static void collectLogFiles(Context context, String logPath, ProgressListener listener)
    {
        if(context == null || logPath == null)
            return;
        dumpLogcat(logPath);
        if(listener != null)
            listener.onStepDone();
        copyAnrFiles(logPath);
        if(listener != null)
            listener.onStepDone();
        copyCrashDumps(logPath);
        if(listener != null)
            listener.onStepDone();
        OpLog.getInstance().writeSystemInfo();
        copyOpLogs(logPath);
    }

    /**
     * With -d logcat dumps the current buffer and exits, -f sends the output to logcat.log in the
     * folder, and -v threadtime adds time and thread ids to each line. Waiting for the process
     * keeps the file complete before later steps zip it; an interrupt restores the thread's
     * interrupt flag, and the process is destroyed either way.
     */
    private static void dumpLogcat(String logPath)
    {
        try
        {
            String logcatCommand = "logcat -v threadtime -d -f " + FileCopier.toDirPath(logPath) + "logcat.log";
            Process process = Runtime.getRuntime().exec(logcatCommand);
            try
            {
                process.waitFor();
            }
            catch(InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            finally
            {
                process.destroy();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies /data/anr into data.anr; each copy in this class passes its own rule object, whose
     * onExists returns 2.
     */
    private static void copyAnrFiles(String logPath)
    {
        String dstPath = FileCopier.toDirPath(logPath) + "data.anr";
        FileOps.copyPath("/data/anr", dstPath, null, new AnrFileRule());
    }

    /**
     * Crash dumps from the CrashHandler dump folder go to dump, and minidumps to minidump.
     */
    private static void copyCrashDumps(String logPath)
    {
        String dstPath = FileCopier.toDirPath(logPath) + "dump";
        FileOps.copyPath(CrashHandler.getInstance().getDumpDir(), dstPath, null, new DumpFileRule());
        dstPath = FileCopier.toDirPath(logPath) + "minidump";
        FileOps.copyPath(CrashHandler.getMiniDumpDir(), dstPath, null, new MiniDumpFileRule());
    }

    private static void copyOpLogs(String logPath)
    {
        String dstPath = FileCopier.toDirPath(logPath) + "op.log";
        FileOps.copyPath(OpLog.LOG_DIR.getPath(), dstPath, null, new OpLogFileRule());
    }
}
