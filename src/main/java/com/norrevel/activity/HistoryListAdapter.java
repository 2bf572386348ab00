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

/**
 * Lists displayItems as Group header rows and Child file rows, each with its own layout. Row reuse
 * therefore depends on getItemViewType matching the row type.
 */
class HistoryListAdapter extends BaseAdapter {
	final HistoryActivity activity;

	HistoryListAdapter(HistoryActivity paramHistoryActivity) {
		this.activity = paramHistoryActivity;
	}

	@Override
	public Object getItem(int paramInt) {
		return getHistoryItem(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// Every row has id 0, so rows cannot be told apart by id.
		return 0L;
	}

	public HistoryItem getHistoryItem(int paramInt) {
		return activity.visibleItems.get(paramInt);
	}

	@Override
	public int getCount() {
		int i;
		// A null list counts as empty.
		if (this.activity.visibleItems == null)
			i = 0;
		else
			i = this.activity.visibleItems.size();
		return i;
	}

	@Override
	public int getItemViewType(int paramInt) {
		HistoryItemType type;
		// A null list reports Child. getView is never called then, because getCount is 0.
		if (this.activity.visibleItems == null)
			type = HistoryItemType.Child;
		else
			type = this.activity.visibleItems.get(paramInt).type;
		return type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per HistoryItemType constant. getItemViewType uses ordinal, which always
		// stays below this count.
		return HistoryItemType.values().length;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View convertView = paramView;
		HistoryItem item = this.activity.visibleItems.get(paramInt);
		HistoryViewHolder localHistoryViewHolder = null;
		// Each new holder is also appended to activity.adapterItems. Reused rows add nothing, so
		// that list grows only when a row is inflated.
		if (convertView == null) {
			localHistoryViewHolder = new HistoryViewHolder(this.activity);
			// Group holders fill only titleView and container; their other fields stay null. This
			// works only because views are reused within the same type.
			switch (item.type) {
			case Child:
				convertView = View.inflate(this.activity.getApplicationContext(),
						R.layout.history_item_child, null);
				((HistoryViewHolder) localHistoryViewHolder).iconView = ((ImageView) SnapShareUtils
						.findView(convertView, R.id.icon));
				((HistoryViewHolder) localHistoryViewHolder).thumbView = ((ImageView) SnapShareUtils
						.findView(convertView, R.id.image_play));
				((HistoryViewHolder) localHistoryViewHolder).titleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.name));
				((HistoryViewHolder) localHistoryViewHolder).subtitleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.subtitle));
				((HistoryViewHolder) localHistoryViewHolder).checkBox = ((CheckBox) SnapShareUtils
						.findView(convertView, R.id.checkbox));
				((HistoryViewHolder) localHistoryViewHolder).container = SnapShareUtils
						.findView(convertView, R.id.bottom_divider);
				break;
			case Group:
				convertView = View.inflate(this.activity.getApplicationContext(),
						R.layout.history_item_group, null);
				((HistoryViewHolder) localHistoryViewHolder).titleView = ((TextView) SnapShareUtils
						.findView(convertView, R.id.name));
				((HistoryViewHolder) localHistoryViewHolder).container = SnapShareUtils
						.findView(convertView, R.id.divider);
				break;
			}
			convertView.setTag(localHistoryViewHolder);
			this.activity.adapterItems.add(localHistoryViewHolder);
		} else {
			localHistoryViewHolder = (HistoryViewHolder) convertView.getTag();
		}
		((HistoryViewHolder) localHistoryViewHolder).item = item;
		switch (item.type) {
		case Child:
			((HistoryViewHolder) localHistoryViewHolder).container
					.setVisibility(View.GONE);
			((HistoryViewHolder) localHistoryViewHolder).iconView
					.setTag(Integer.valueOf(paramInt));
			if (this.activity.onlyShowNetVideo) {
				((HistoryViewHolder) localHistoryViewHolder).titleView
						.setText(this.activity.getDisplayName(item.file));
			} else {
				((HistoryViewHolder) localHistoryViewHolder).titleView
						.setText(item.file.getName());
			}
			// Directories show no size line; files show the precomputed sizeText.
			if (item.file.isDirectory()) {
				((HistoryViewHolder) localHistoryViewHolder).subtitleView
						.setVisibility(View.GONE);
			} else {
				((HistoryViewHolder) localHistoryViewHolder).subtitleView
						.setVisibility(View.VISIBLE);
				((HistoryViewHolder) localHistoryViewHolder).subtitleView
						.setText(item.sizeText);
			}
			((HistoryViewHolder) localHistoryViewHolder).checkBox
					.setVisibility(this.activity.editMode ? View.VISIBLE
							: View.GONE);
			((HistoryViewHolder) localHistoryViewHolder).checkBox
					.setChecked(this.activity.selectedItems.contains(item));
			((HistoryViewHolder) localHistoryViewHolder).thumbView
					.setVisibility(View.GONE);
			// thumbView is hidden first and shown again only for video, so a reused row keeps no
			// old overlay.
			loadThumbnail(((HistoryViewHolder) localHistoryViewHolder).iconView,
					((HistoryViewHolder) localHistoryViewHolder).thumbView,
					item.file);
			break;
		case Group:
			((HistoryViewHolder) localHistoryViewHolder).titleView
					.setText(item.name);
			break;
		}
		return convertView;
	}

	/**
	 * Chooses the icon by MIME type. Folders and unknown types get stock bitmaps, APK and image
	 * icons load asynchronously, and videos load through ImageUtils with the overlay shown.
	 */
	private void loadThumbnail(ImageView paramImageView1,
			ImageView paramImageView2, File paramFile) {
		String path = paramFile.getPath();
		if (new File(path).isDirectory())
			paramImageView1.setImageBitmap(this.activity.folderIcon);
		else {
			String str = MediaScanner.getInstance().getMimeType(
					path);
			// A null or empty MIME type gets the generic file icon.
			if (TextUtils.isEmpty(str)) {
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			} else if ("application/vnd.android.package-archive".equals(str)) {
				// execute() uses AsyncTask's default executor. Images below use
				// THREAD_POOL_EXECUTOR.
				new  AbsFilePickFragment.AsyncAppIconLoader(paramImageView1, null, false,
						paramFile.getPath()).execute(new Void[0]);
			} else if (str.startsWith("audio/")) {
				paramImageView1.setImageBitmap(this.activity.audioIcon);
			} else if (str.startsWith("image/")) {
				// The stock image icon is set first so a reused row does not show the previous
				// picture while decoding.
				paramImageView1.setImageBitmap(this.activity.imageIcon);
				AbsFilePickFragment.AsyncImageLoader localAsyncFilePickIconLoader = new  AbsFilePickFragment.AsyncImageLoader(
						paramImageView1, this.activity.imageIcon, false,
						paramFile.getPath());
				// Decoding is limited to 45 dp on each side, converted with dipToPx.
				localAsyncFilePickIconLoader.setMaxArea(
						SnapShareUtils.dipToPx(45.0F),
						SnapShareUtils.dipToPx(45.0F));
				localAsyncFilePickIconLoader.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else if (str.startsWith("video/")) {
				paramImageView2.setVisibility(View.VISIBLE);
				ImageUtils.displayImageWithOptions(paramFile.getPath(),
						paramImageView1, ImageScheme.VIDEO,
						R.drawable.pic_video_loading, false, 0, null);
			} else if (str.startsWith("text/")) {
				// Text, PDF, Excel, PowerPoint and all other types end with the same generic file
				// icon.
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			} else if (str.equals("application/pdf")) {
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			} else if (str.equals("application/vnd.ms-excel")) {
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			} else if (str.equals("application/vnd.ms-powerpoint")) {
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			} else {
				paramImageView1.setImageBitmap(this.activity.fileIcon);
			}
		}
	}
}
