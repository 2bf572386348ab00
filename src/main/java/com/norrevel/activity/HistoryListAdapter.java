/*
 * Backs the history list with the activity's visibleItems, using two row layouts chosen by
 * HistoryItemType: group headers show a name, while child rows show the file name, size, an
 * edit-mode checkbox and an icon. Rows are recycled through a HistoryViewHolder stored as the view
 * tag. Icons come from the activity's cached bitmaps or, for APKs, images and videos, from
 * asynchronous loaders given the file path.
 */
package com.norrevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.AbsFilePickFragment;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.io.File;

class HistoryListAdapter extends BaseAdapter {
	final HistoryActivity activity;

	HistoryListAdapter(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	public HistoryItem getHistoryItem(int position) {
		return activity.visibleItems.get(position);
	}

	@Override
	public int getCount() {
		int count;
		// A null list counts as empty instead of throwing.
		if (this.activity.visibleItems == null)
			count = 0;
		else
			count = this.activity.visibleItems.size();
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		HistoryItemType type;
		// A null list falls back to Child. The returned ordinal always stays below
		// getViewTypeCount, which counts every HistoryItemType value.
		if (this.activity.visibleItems == null)
			type = HistoryItemType.Child;
		else
			type = this.activity.visibleItems.get(position).type;
		return type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant means ListView only hands back a recycled row inflated
		// for the same type. That lets getView reuse a holder without checking its layout.
		return HistoryItemType.values().length;
	}

	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		View convertView = recycledView;
		// Unlike getCount, this reads visibleItems directly and expects it non-null.
		HistoryItem item = this.activity.visibleItems.get(position);
		HistoryViewHolder holder = null;
		// Each new holder is also appended to activity.adapterItems. Reused rows add nothing, so
		// that list grows only when a row is inflated.
		if (convertView == null) {
			holder = new HistoryViewHolder(this.activity);
			// Each layout binds only the views it uses. Group holders leave iconView, thumbView,
			// subtitleView and checkBox null, so the bind step below touches those only for Child
			// rows.
			switch (item.type) {
			case Child:
				convertView = View.inflate(this.activity.getApplicationContext(),
						R.layout.history_item_child, null);
				((HistoryViewHolder) holder).iconView = ((ImageView) SnapShareUtils
						.findView(convertView, R.id.icon));
				((HistoryViewHolder) holder).thumbView = ((ImageView) SnapShareUtils
						.findView(convertView, R.id.image_play));
				((HistoryViewHolder) holder).titleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.name));
				((HistoryViewHolder) holder).subtitleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.subtitle));
				((HistoryViewHolder) holder).checkBox = ((CheckBox) SnapShareUtils
						.findView(convertView, R.id.checkbox));
				((HistoryViewHolder) holder).container = SnapShareUtils
						.findView(convertView, R.id.bottom_divider);
				break;
			case Group:
				convertView = View.inflate(this.activity.getApplicationContext(),
						R.layout.history_item_group, null);
				((HistoryViewHolder) holder).titleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.name));
				((HistoryViewHolder) holder).container = SnapShareUtils
						.findView(convertView, R.id.divider);
				break;
			}
			convertView.setTag(holder);
			this.activity.adapterItems.add(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		((HistoryViewHolder) holder).item = item;
		switch (item.type) {
		case Child:
			((HistoryViewHolder) holder).container
					.setVisibility(View.GONE);
			((HistoryViewHolder) holder).iconView
					.setTag(Integer.valueOf(position));
			// With onlyShowNetVideo, the title comes from the activity's getDisplayName; otherwise
			// it is the raw file name.
			if (this.activity.onlyShowNetVideo) {
				((HistoryViewHolder) holder).titleView
						.setText(this.activity.getDisplayName(item.file));
			} else {
				((HistoryViewHolder) holder).titleView
						.setText(item.file.getName());
			}
			// Folders hide the size line, and files show the precomputed sizeText.
			if (item.file.isDirectory()) {
				((HistoryViewHolder) holder).subtitleView
						.setVisibility(View.GONE);
			} else {
				((HistoryViewHolder) holder).subtitleView
						.setVisibility(View.VISIBLE);
				((HistoryViewHolder) holder).subtitleView
						.setText(item.sizeText);
			}
			((HistoryViewHolder) holder).checkBox
					.setVisibility(this.activity.editMode ? View.VISIBLE
							: View.GONE);
			((HistoryViewHolder) holder).checkBox
					.setChecked(this.activity.selectedItems.contains(item));
			((HistoryViewHolder) holder).thumbView
					.setVisibility(View.GONE);
			// The play overlay was just hidden, so a recycled row that showed a video loses it;
			// loadThumbnail turns it back on only for video files. The checkbox is shown in edit
			// mode and checked when selectedItems contains the item.
			loadThumbnail(((HistoryViewHolder) holder).iconView,
					((HistoryViewHolder) holder).thumbView,
					item.file);
			break;
		case Group:
			((HistoryViewHolder) holder).titleView
					.setText(item.name);
			break;
		}
		return convertView;
	}

	/**
	 * Picks the icon by file kind: a directory gets folderIcon, otherwise the MediaScanner MIME
	 * type decides. An empty type, text, PDF, Excel, PowerPoint and every unmatched type share
	 * fileIcon, and audio uses audioIcon. APKs and images load asynchronously, and videos show the
	 * play overlay and load through ImageUtils.
	 */
	private void loadThumbnail(ImageView iconView,
			ImageView playView, File file) {
		String path = file.getPath();
		if (new File(path).isDirectory())
			iconView.setImageBitmap(this.activity.folderIcon);
		else {
			String mimeType = MediaScanner.getInstance().getMimeType(
					path);
			// TextUtils.isEmpty also catches null, so the startsWith calls below never see a null
			// type.
			if (TextUtils.isEmpty(mimeType)) {
				iconView.setImageBitmap(this.activity.fileIcon);
			} else if ("application/vnd.android.package-archive".equals(mimeType)) {
				// The APK icon loader uses plain execute, so it runs on AsyncTask's default
				// executor, unlike the image thumbnails.
				new  AbsFilePickFragment.AsyncAppIconLoader(iconView, null, false,
						file.getPath()).execute(new Void[0]);
			} else if (mimeType.startsWith("audio/")) {
				iconView.setImageBitmap(this.activity.audioIcon);
			} else if (mimeType.startsWith("image/")) {
				// imageIcon is shown at once, so a recycled view never keeps an older picture
				// while the decode runs.
				iconView.setImageBitmap(this.activity.imageIcon);
				AbsFilePickFragment.AsyncImageLoader loader = new  AbsFilePickFragment.AsyncImageLoader(
						iconView, this.activity.imageIcon, false,
						file.getPath());
				// Caps the decoded size at 45 dp on each side, converted to pixels.
				loader.setMaxArea(
						SnapShareUtils.dipToPx(45.0F),
						SnapShareUtils.dipToPx(45.0F));
				// THREAD_POOL_EXECUTOR lets several thumbnails decode in parallel instead of
				// queuing on AsyncTask's serial default.
				loader.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else if (mimeType.startsWith("video/")) {
				playView.setVisibility(View.VISIBLE);
				ImageUtils.displayImageWithOptions(file.getPath(),
						iconView, ImageScheme.VIDEO,
						R.drawable.pic_video_loading, false, 0, null);
			} else if (mimeType.startsWith("text/")) {
				iconView.setImageBitmap(this.activity.fileIcon);
			} else if (mimeType.equals("application/pdf")) {
				iconView.setImageBitmap(this.activity.fileIcon);
			} else if (mimeType.equals("application/vnd.ms-excel")) {
				iconView.setImageBitmap(this.activity.fileIcon);
			} else if (mimeType.equals("application/vnd.ms-powerpoint")) {
				iconView.setImageBitmap(this.activity.fileIcon);
			} else {
				iconView.setImageBitmap(this.activity.fileIcon);
			}
		}
	}
}
