package com.alterel.snapshare.server;

import java.util.List;

public interface FileListCallback {
    /**
     *
     * @param status status code
     * @param data fetched data
     */
    void onResult(int status, @SuppressWarnings("rawtypes") List data);
}
