/*
 * Click handler that cancels one transfer row. For each uuid the item covers, it calls
 * setGroupName on the shared background communication object and deletes the matching history
 * record. It then marks the item cancelled, hides the row's progress and status views and detaches
 * the action handler. Finally it has the activity update the sender's state and refresh the list,
 * using the views and sender id captured at construction.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.util.ShareConfig;

import java.util.Collection;
import java.util.List;

class CancelTransferListener implements View.OnClickListener
{
    final TransferActivity activity;
    final TransferFileInfo item;
    final ProgressBar progressBar;
    final TextView statusView;
    final View actionView;
    final String senderId;

    CancelTransferListener(final TransferActivity activity, final TransferFileInfo item, final ProgressBar progressBar, final TextView statusView, final View actionView, final String senderId)
    {
        this.activity = activity;
        this.item = item;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.actionView = actionView;
        this.senderId = senderId;
    }

    public void onClick(final View view)
    {
        try
        {
            // Items with fileType 9 are handled through their subFiles map: each sub-file's uuid
            // is processed, not the item's own uuid.
            if (this.item.fileType == 9)
            {
                for (final FileInfo fileInfo : (Collection<FileInfo>) this.item.subFiles.values())
                {
                    BgCommunicationHub.getInstance().getBgCommunication().setGroupName(fileInfo.uuid);
                    activity.historyStore.deleteRecord(fileInfo.uuid);
                }
            } else if (this.item.type == 7)
            {
                // Type 7 items group their entries in images, so each grouped entry's uuid is
                // processed instead of the parent's.
                for (final TransferFileInfo item : (List<TransferFileInfo>) this.item.images)
                {
                    BgCommunicationHub.getInstance().getBgCommunication().setGroupName(item.uuid);
                    activity.historyStore.deleteRecord(item.uuid);
                }
            } else
            {
                BgCommunicationHub.getInstance().getBgCommunication().setGroupName(this.item.uuid);
                activity.historyStore.deleteRecord(this.item.uuid);
            }
            // Status and progress are reset only after every uuid has been handled; visibility 8
            // is View.GONE.
            this.item.fileStatus = ShareConfig.TRANSFER_CANCELLED;
            this.item.fileProgress = 0;
            this.progressBar.setVisibility(8);
            this.statusView.setVisibility(8);
            // Removing the listener stops a second tap from repeating the cancel on this row.
            this.actionView.setOnClickListener((View.OnClickListener)null);
            activity.updateSenderState(this.senderId);
            activity.refreshList();
        } catch (Exception ex)
        {
            // An exception in any step skips all the steps after it and is only printed, so the
            // row can be left partly updated.
            ex.printStackTrace();
        }
    }
}
