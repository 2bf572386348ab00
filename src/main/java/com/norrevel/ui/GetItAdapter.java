/*
 * Backs the GetIt dialog's list of a peer's files. The count and the rows come straight from
 * dialog.peers, and each row shows a name, a formatted size, a thumbnail fetched from the peer and
 * a checkbox. Check states live in dialog.extras, keyed by row position, and are reapplied on
 * every getView call, so recycled rows show the right state. GetItCheckListener reaches back
 * through the dialog field to update both dialog.items and dialog.extras when a box is clicked.
 */
package com.norrevel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.FileInfo;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

/**
 * GetIt的适配器
 *
 */
class GetItAdapter extends BaseAdapter {
    /**
     * Shared with GetItCheckListener, which reads dialog.items and dialog.extras through this
     * field.
     */
    final GetItDialog dialog;
    private LayoutInflater inflater;

    public GetItAdapter(GetItDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count reads dialog.peers live, so after peers changes, notifyDataSetChanged must be
        // called for the list to follow.
        return dialog.peers.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.peers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the order of peers changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetItViewHolder holder = null;
        // Only a fresh row is inflated and has its child lookups cached; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            holder = new GetItViewHolder(dialog);
            convertView = inflater.inflate(R.layout.getit_item, null);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.getit_ll);
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.sizeView = (TextView)convertView.findViewById(R.id.size);
            convertView.setTag(holder);
        } else {
            holder = (GetItViewHolder)convertView.getTag();
        }
        // Every entry in peers must be a FileInfo, or this cast throws.
        final FileInfo fileInfo = (FileInfo) dialog.peers.get(position);
        holder.nameView.setText(fileInfo.name);
        // A position that was never clicked has no entry and shows as unchecked. Setting the box
        // on every bind also clears any state left from the row's previous use.
        final Boolean getCheck = (Boolean) dialog.extras.get(position);
        if (getCheck != null) {
            holder.checkBox.setChecked(getCheck);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.sizeView.setText(FileSizeFormatter.format(fileInfo.size));
        // The thumbnail is loaded over HTTP from the peer, with ico_apk_default as the fallback
        // drawable.
        ImageUtils.displayImageWithOptions(buildThumbnailUrl(fileInfo.metadataId), holder.iconView, ImageScheme.HTTP,
                R.drawable.ico_apk_default, false, 0, null);
        final CheckBox checkBox = holder.checkBox;
        // A new listener is attached on each bind, so a click records this row's FileInfo and
        // position rather than those of the row the recycled view first showed.
        checkBox.setOnClickListener(new GetItCheckListener(this, checkBox, fileInfo, position));
        return convertView;
    }

    /**
     * 拼接缩略图的下载地址
     *
     * @param s 元数据id
     * @return 缩略图地址
     */
    private String buildThumbnailUrl(String s) {
        // The id is appended unencoded after the peer's ip and port. For example, ip "h", port 80
        // and id "7" give "h:80/download?metadatatype=app&filetype=thumbnail&metadataid=7".
        return this.dialog.peer.getIp() + ":" + this.dialog.peer.getPort()
                + "/download?metadatatype=app&filetype=thumbnail&metadataid=" + s;
    }
}
