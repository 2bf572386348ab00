/*
 * List adapter that renders activity.items as transfer rows. Types 0, 1 and 10 are one-line
 * notices showing remark. Types 2 to 9 are file bubbles whose layout depends on the direction
 * check. For a new row, getView inflates the layout and caches its child views in a
 * TransferItemHolder stored as the view's tag. On every bind it fills name, size, icon, count
 * badge and play overlay from the item. Each bound holder is recorded in activity.holderMap by the
 * item's uuid, and file rows call activity.updateSenderState with that uuid.
 */
package com.norrevel.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.ProfileCacheUtils;

class TransferAdapter extends BaseAdapter
{
    final TransferActivity activity;

    TransferAdapter(final TransferActivity activity)
    {
        this.activity = activity;
    }

    public Object getItem(final int position)
    {
        return this.getTransferItem(position);
    }

    /**
     * Every row returns id 0, so ids cannot tell rows apart.
     */
    public long getItemId(final int position)
    {
        return 0L;
    }

    public int getCount()
    {
        // A null items list counts as empty, so the ListView shows no rows.
        return (this.activity.items == null) ? 0 : this.activity.items.size();
    }

    public int getViewTypeCount()
    {
        // Eleven view types cover type values 0 through 10; item types must stay in that range for
        // the ListView's recycling to work.
        return 11;
    }

    public int getItemViewType(final int position)
    {
        // Using the item type as the view type means the ListView only hands back a convertView
        // inflated for the same type.
        return ((TransferFileInfo) activity.items.get(position)).type;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View rowView = null;
        final TransferFileInfo transferItem = (TransferFileInfo) activity.items.get(position);
        // When this is true the row uses the received-file layout and shows the item's own avatar
        // and name on each bind; when false it uses the sent-file layout with this user's name and
        // icon.
        final boolean matchesDirection = TransferFileInfo.matchesDirection(true, transferItem);
        TransferItemHolder tag;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            tag = new TransferItemHolder();
            switch (transferItem.type)
            {
                case 0:
                case 1:
                case 10:
                    // Notice rows fill only name, so the holder's file fields stay null for them.
                    rowView = View.inflate(activity.getApplicationContext(), R.layout.transfer_info, null);
                    tag.name = (TextView) SnapShareUtils.findView(rowView, R.id.content);
                    tag.name.setText(transferItem.remark);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    if (!matchesDirection)
                    {
                        rowView = View.inflate(activity.getApplicationContext(), R.layout.transfer_send_file, null);
                    } else
                    {
                        rowView = View.inflate(activity.getApplicationContext(), R.layout.transfer_received_file, null);
                    }
                    tag.bubbleContainer = SnapShareUtils.findView(rowView, R.id.bubble_container);
                    tag.icon = (ImageView) SnapShareUtils.findView(rowView, R.id.icon);
                    tag.name = (TextView) SnapShareUtils.findView(rowView, R.id.name);
                    tag.fileIcon = (ImageView) SnapShareUtils.findView(rowView, R.id.file_icon);
                    tag.fileName = (TextView) SnapShareUtils.findView(rowView, R.id.file_name);
                    tag.fileSize = (TextView) SnapShareUtils.findView(rowView, R.id.file_size);
                    tag.fileAction = (TextView) SnapShareUtils.findView(rowView, R.id.file_action);
                    tag.progress = (ProgressBar) SnapShareUtils.findView(rowView, R.id.file_progress);
                    tag.extraText = (TextView) SnapShareUtils.findView(rowView, R.id.file_icon_mask_num);
                    tag.extraIcon = (ImageView) SnapShareUtils.findView(rowView, R.id.file_icon_mask_play);
                    // The progress bar starts hidden (8 is View.GONE) and is not shown anywhere in
                    // this method.
                    tag.progress.setVisibility(8);
                    if (!matchesDirection)
                    {
                        // Sent rows get this user's name and self icon only at inflation, not on
                        // later binds.
                        tag.name.setText(this.activity.senderName);
                        ProfileCacheUtils.showAvatar(tag.icon, true);
                        tag.icon.setBackgroundDrawable(this.activity.selfIcon);
                        break;
                    }
                    break;
                default:
                    rowView = convertView;
                    break;
            }
            rowView.setTag(tag);
        } else
        {
            tag = (TransferItemHolder)convertView.getTag();
            rowView = convertView;
        }
        // Rows without a uuid are not recorded in holderMap.
        if (!TextUtils.isEmpty(transferItem.uuid))
        {
            activity.holderMap.put(transferItem.uuid, tag);
        }
        if (tag.info == null || tag.info.fileType != 1)
        {
        }
        // The holder keeps the item it now shows, replacing whatever item a recycled view showed
        // before.
        tag.info = transferItem;
        final String userName = transferItem.userName;
        final String registeId = transferItem.registeId;
        if (transferItem.iconIndex == 100)
        {
        }
        switch (transferItem.type)
        {
            // Types 0, 1 and 10 set the remark on every bind because the view may be recycled.
            case 0:
            case 1:
            case 10:
                tag.name.setText(transferItem.remark);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            {
                int imageCount = 0;
                if (matchesDirection)
                {
                    ImageUtils.displayAvatar(tag.icon, transferItem.iconIndex, registeId, true);
                    tag.name.setText(userName);
                }
                tag.fileName.setText(transferItem.fileName);
                tag.fileSize.setText(activity.sizeFormatter.formatSize(transferItem.fileSize));
                // The action text and bubble click handler are cleared on every bind, so a
                // recycled row does not keep another item's action.
                tag.fileAction.setVisibility(8);
                tag.bubbleContainer.setOnClickListener((View.OnClickListener) null);
                // The position is stored as an Integer tag on the icon and refreshed on each bind,
                // since a recycled view changes position.
                tag.fileIcon.setTag(Integer.valueOf(position));
                boolean showPlayMask;
                // For received rows whose status is cancelled, failed or 4, a fixed drawable is
                // shown before any file-type choice is made.
                if (matchesDirection && (transferItem.fileStatus == ShareConfig.TRANSFER_CANCELLED || transferItem.fileStatus == ShareConfig.TRANSFER_FAILED || transferItem.fileStatus == 4))
                {
                    ImageUtils.displayImageWithOptions("2130837800", tag.fileIcon, ImageScheme.DRAWABLE, 0, false, 0, null);
                    showPlayMask = false;
                }
                else if (1 == transferItem.fileType)
                {
                    // fileType 1 loads the icon from the APK at filePath, passing ico_apk_default
                    // as the fallback image.
                    tag.fileIcon.setBackgroundResource(R.drawable.file_loading_bg);
                    ImageUtils.displayImageWithOptions(transferItem.filePath, tag.fileIcon, ImageScheme.APK, R.drawable.ico_apk_default, false, 0, null);
                    showPlayMask = false;
                }
                else if (4 == transferItem.fileType)
                {
                    // a grouped image shows its first picture and the number of pictures
                    String filePath;
                    // Example: an images list of 3 entries shows the first entry's filePath with a
                    // count of 3; a null or empty list falls back to the item's own filePath and a
                    // count of 0.
                    if (transferItem.images != null && transferItem.images.size() > 0)
                    {
                        filePath = ((TransferFileInfo) transferItem.images.get(0)).filePath;
                        imageCount = transferItem.images.size();
                    }
                    else
                    {
                        filePath = transferItem.filePath;
                    }
                    ImageUtils.displayImageWithOptions(filePath, tag.fileIcon, ImageScheme.FILE, R.drawable.qt_file_image, false, 0, null);
                    showPlayMask = false;
                }
                else if (4 == transferItem.fileType)
                {
                    tag.fileIcon.setBackgroundResource(R.drawable.file_loading_bg);
                    showPlayMask = false;
                }
                else if (3 == transferItem.fileType)
                {
                    tag.fileIcon.setBackgroundDrawable(null);
                    ImageUtils.displayImageWithOptions("2130837803", tag.fileIcon, ImageScheme.DRAWABLE, 0, false, 0, null);
                    // fileType 3 is the only branch that turns on the play overlay.
                    showPlayMask = true;
                }
                else if (2 == transferItem.fileType)
                {
                    tag.fileIcon.setBackgroundDrawable(null);
                    ImageUtils.displayImageWithOptions("2130837723", tag.fileIcon, ImageScheme.DRAWABLE, 0, false, 0, null);
                    showPlayMask = false;
                }
                else if (9 == transferItem.fileType)
                {
                    tag.fileIcon.setBackgroundDrawable(null);
                    ImageUtils.displayImageWithOptions("2130837691", tag.fileIcon, ImageScheme.DRAWABLE, 0, false, 0, null);
                    showPlayMask = false;
                }
                else
                {
                    tag.fileIcon.setBackgroundDrawable(null);
                    ImageUtils.displayImageWithOptions("2130837799", tag.fileIcon, ImageScheme.DRAWABLE, 0, false, 0, null);
                    showPlayMask = false;
                }
                int countVisibility;
                // The count badge shows only for more than one image; 0 is View.VISIBLE and 8 is
                // View.GONE.
                if (imageCount > 1)
                {
                    countVisibility = 0;
                }
                else
                {
                    countVisibility = 8;
                }
                // Visibility is set only when it differs from the current value; a hidden badge
                // keeps its old text.
                if (tag.extraText.getVisibility() != countVisibility)
                {
                    tag.extraText.setVisibility(countVisibility);
                }
                if (imageCount > 1)
                {
                    tag.extraText.setText("" + imageCount);
                }
                int playVisibility;
                if (showPlayMask)
                {
                    playVisibility = 0;
                }
                else
                {
                    playVisibility = 8;
                }
                if (tag.extraIcon.getVisibility() != playVisibility)
                {
                    tag.extraIcon.setVisibility(playVisibility);
                }
                // Because getView runs each time a row scrolls into view, this call repeats on
                // every such bind.
                this.activity.updateSenderState(transferItem.uuid);
                break;
            }
            default:
                break;
        }
        return rowView;
    }

    public TransferFileInfo getTransferItem(final int position)
    {
        // There is no bounds check: position must lie between 0 and getCount() - 1.
        return (TransferFileInfo) activity.items.get(position);
    }
}
