/*
 * Connects the scanning library's callback interface to this app's settings and file-listing
 * helpers. The scan timestamp is kept in SettingsStore, so the value the scanner last set is what
 * it reads back, even after a restart. openFolder turns a directory path into a SessionItemSource
 * cursor over a FileListing. That cursor then owns the listing and releases it in its close().
 */
package com.norrevel.receiver;

import android.text.TextUtils;

import com.alterel.snapshare.util.ScanCallback;
import com.alterel.snapshare.util.ScanCursor;
import com.norrevel.BeeApplication;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.FileListing;
import com.norrevel.util.FileOps;

/**
 * 数据加载更新回调
 */
class ReceiverCallbackAdapter implements ScanCallback {

    final PowerConnectionReceiver receiver;

    ReceiverCallbackAdapter(PowerConnectionReceiver receiver)
    {
        this.receiver = receiver;
    }

    /**
     * 设置一个时间点
     */
    @Override
    public void setTimestamp(long stamp) {
        SettingsStore.getInstance(BeeApplication.getInstance()).setUpdateMediaStoreTime(stamp);
    }

    /**
     * 获取一个最新时间点
     */
    @Override
    public long getTimestamp() {
        return SettingsStore.getInstance(BeeApplication.getInstance()).getUpdateMediaStoreTime();
    }

    /**
     * 打开一个文件夹
     *
     * @param dir 目录完整路径
     * @return 打开失败或句柄无效时返回null
     */
    @Override
    public ScanCursor openFolder(String dir) {
        // The result is null for an empty path, a failed open, or a listing whose handle is 0. In
        // the last case the listing is closed first, so it is not left open.
        ScanCursor sitems = null;
        if (!TextUtils.isEmpty(dir))
        {
            FileListing fs = FileOps.openListing(dir);
            if(fs != null)
            {
                if(fs.getHandle() == 0)
                {
                    fs.close();
                }
                else
                {
                    sitems = new SessionItemSource( this, fs );
                }
            }
        }
        return sitems;
    }
}
