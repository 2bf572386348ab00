package com.norrevel.fragment;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.util.LogUtils;

class MomentDeleteResultRunnable implements Runnable {
    final MomentDeleteResultCallback parent;
    final boolean success;
    MomentDeleteResultRunnable(MomentDeleteResultCallback parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }
    @Override
    public void run() {
        // The position is looked up by the moment now, not taken from the click or the holder, since
        // earlier removals may have shifted rows and the holder may since show another moment. A
        // value of -1 means nothing is removed.
        int removePosition = parent.parent.parent.adapter.items.indexOf(parent.parent.parent.file);

        LogUtils.logInfo("share:delete:UI", "callback "+success+" \nposition:"+parent.parent.parent.position+" \nremovePosition:"+removePosition);

        if(success) {
            if(removePosition != -1){
                parent.parent.parent.adapter.notifyItemRemoved(removePosition);
                parent.parent.parent.adapter.items.remove(removePosition);

                // onEmpty fires only when this removal leaves the list empty.
                if (parent.parent.parent.adapter.listener != null
                        && parent.parent.parent.adapter.getItemCount() == 0) {

                    parent.parent.parent.adapter.listener.onFinish();
                }

            }
        } else {
            // On failure only a toast is shown, and the row stays.
            Toast.makeText(parent.parent.parent.adapter.activity,
                    R.string.profile_moment_operate_failed_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
