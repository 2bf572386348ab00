package com.norrevel;

import android.widget.Toast;

import com.alterel.snapshare.R;

/**
 * What a screen does when the file it should open has no path: a short toast says it is missing.
 */
public class FileOpenHelper {

    public static void handleMissingFile() {
        Toast.makeText(BeeApplication.appContext, R.string.file_open_missing, Toast.LENGTH_SHORT).show();
    }
}
