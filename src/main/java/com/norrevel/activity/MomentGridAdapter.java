/*
 * Feeds the moment share grid from the activity's selectedItems list, showing at most nine cells.
 * Cells reuse inflated views through a GridItemHolder stored as the view tag. With more than nine
 * selections every shown cell loads its item's path as a file image. Otherwise a type 12 item
 * becomes the add button, which saves the text and closes the activity, and type 4 items show
 * their file image.
 */
package com.norrevel.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

class MomentGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    final MomentShareActivity activity;

    public MomentGridAdapter(MomentShareActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells; for example twelve selections show only the first nine.
        return this.activity.selectedItems.size() <= 9 ? this.activity.selectedItems.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        return this.activity.selectedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // A new view is inflated and tagged with its holder only when there is none to recycle; a
        // recycled view brings its holder back through getTag.
        if (convertView == null) {
            holder = new GridItemHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.moment_share_item, null);
            holder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        ShareItem item = (ShareItem) this.activity.selectedItems.get(position);
        // Clears any click listener left from the view's earlier use, since only the add cell
        // should react to taps.
        holder.icon.setOnClickListener(null);
        // Above nine items, every shown cell takes this branch whatever its type, so no cell
        // becomes the add button.
        if (this.activity.selectedItems.size() > 9) {
            ImageUtils.displayImageWithOptions(item.path, holder.icon, ImageScheme.FILE, 0, false, 0, null);
        } else if (item.getType() == 12) {
            // the "add" placeholder item
            holder.icon.setImageResource(R.drawable.ico_add_share);
            holder.icon.setOnClickListener(new AddButtonClickListener(this));
        } else if (item.getType() == 4) {
            ImageUtils.displayImageWithOptions(item.path, holder.icon, ImageScheme.FILE, 0, false, 0, null);
        }

        return convertView;
    }
}
