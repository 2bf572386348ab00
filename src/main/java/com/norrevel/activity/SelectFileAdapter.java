/*
 * List adapter for SelectFileActivity's chosen files. It reads activity.selectedFiles directly, so
 * the count, the items and the rows all follow that list, and a change to it only appears after
 * notifyDataSetChanged. Each row shows an icon picked by the item's class, the file name and the
 * file size. The delete view gets a DeleteClickListener bound to that row's item.
 */
package com.norrevel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.AudioItem;
import com.alterel.snapshare.bean.DirItem;
import com.alterel.snapshare.bean.ImageItem;
import com.alterel.snapshare.bean.ShareFileItem;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.io.File;

class SelectFileAdapter extends BaseAdapter {
    /**
     * The owning activity. DeleteClickListener also reads it through this adapter to reach the
     * main looper and the selection state.
     */
    final SelectFileActivity activity;
    private LayoutInflater inflater;

    public SelectFileAdapter(SelectFileActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return activity.selectedFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.selectedFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectFileViewHolder holder;
        // Each row is inflated once and then recycled. The holder caches the five child views in
        // the row's tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new SelectFileViewHolder(activity);
        	convertView = inflater.inflate(R.layout.selected_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.selected_icon);
            holder.checkView = (ImageView) convertView.findViewById(R.id.selected_delete);
            // subtitleView shows the file name and titleView the formatted size, which matches the
            // ids they are read from.
            holder.subtitleView = (TextView) convertView.findViewById(R.id.selected_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.selected_size);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.selected_icon_video);
            convertView.setTag(holder);

        } else {
            holder = (SelectFileViewHolder) convertView.getTag();
        }
     
        // A recycled row may still show the video thumbnail or a hidden size from its previous
        // item, so both are reset on every bind.
        holder.thumbView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        File file=null;
        ShareItem fileInfo = (ShareItem) activity.selectedFiles.get(position);
        // The class checks run in order and the first match wins, so an item matching several
        // classes takes the earliest branch.
        if (AppItem.class.isInstance(fileInfo)) {
                final AppItem item = (AppItem) fileInfo;
                holder.subtitleView.setText(item.name);
                
                file = new File(item.path);
                ImageUtils.displayApkIcon(item.path,
                        holder.iconView, item.appInfo,null);

        } else if (ShareFileItem.class.isInstance(fileInfo)) {
                file = new File(fileInfo.path);
                // ShareFileItem rows are drawn as video. The thumbnail overlay is shown and the
                // icon is loaded with the VIDEO scheme, using qt_file_video as the placeholder.
                holder.thumbView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(file.getName());

                ImageUtils.displayImageWithOptions(fileInfo.path, holder.iconView,
                        ImageScheme.VIDEO, R.drawable.qt_file_video, false,0,null);

        } else if (AudioItem.class.isInstance(fileInfo)) {
        	
            // drawable resource ids, handed to the loader as strings
            String iconRes;
            // The type from the selection manager picks one of three icons: 0 and 4 share one, 1
            // to 3 share another, and any other value gets the third.
            switch (activity.selectionManager.getItemType(fileInfo)) {
                case 0:
                case 4:
                    iconRes = "2130837723";
                    break;
                case 1:
                case 2:
                case 3:
                    iconRes = "2130837737";
                    break;
                default:
                    iconRes = "2130837799";
                    break;
            }
            ImageUtils.displayImageWithOptions(iconRes, holder.iconView,
                    ImageScheme.DRAWABLE, 0,false,0,null);
            file = new File(fileInfo.path);
            holder.subtitleView.setText(file.getName());

        } else if (ImageItem.class.isInstance(fileInfo)) {
	    	
        	file = new File(fileInfo.path);
            holder.subtitleView.setText(file.getName());
            
            ImageUtils.displayImageWithOptions(fileInfo.path,
            		holder.iconView, ImageScheme.FILE,
            		R.drawable.pic_img_loading, false,0,null);

        } else if (DirItem.class.isInstance(fileInfo)) {

            // Directories show a fixed icon and hide the size view. The size text is still set
            // below, but it is not visible.
            int iconDrawable = R.drawable.ico_divice_title;
            ImageUtils.displayImageWithOptions(iconDrawable+"", holder.iconView,
                    ImageScheme.DRAWABLE, 0,false,0,null);
            file = new File(fileInfo.path);
            
            holder.subtitleView.setText(file.getName());
            holder.titleView.setVisibility(View.GONE);
        } else {
            // Other files start from qt_file_default, and types 0 to 4 each swap in their own
            // icon. For example, type 2 gives ico_excel, and any other type keeps the default.
            int iconId = R.drawable.qt_file_default;
            switch (activity.selectionManager.getItemType(fileInfo)) {
                case 0:
                	iconId = R.drawable.ico_txt;
                	break;
                case 1:
                	iconId = R.drawable.ico_doc;
                	break;
                case 2:
                	iconId = R.drawable.ico_excel;
                	break;
                case 3:
                	iconId = R.drawable.ico_ppt;
                	break;
                case 4:
                	iconId = R.drawable.ico_zip;
                	break;
            }
            ImageUtils.displayImageWithOptions(iconId + "", holder.iconView,
                    ImageScheme.DRAWABLE, 0,false,0,null);
            file = new File(fileInfo.path);
            holder.subtitleView.setText(file.getName());

        }

        // A new listener on each bind ties the button to the item now shown, so a recycled row
        // cannot delete the item it showed before.
        holder.checkView.setOnClickListener(new DeleteClickListener(this,fileInfo));


        // Every branch sets file, so this call is always reached with it set. File.length returns
        // 0 for a missing file.
        holder.titleView.setText(FileSizeFormatter
                .format(file.length()));

        return convertView;
    }

}
