/*
 * Backs the tutorial chat list. Rows come from the activity's sendItems, and each row's ItemType
 * chooses one of four layouts. getView builds a row on first use and stores its ItemViewHolder
 * both in the view tag and in the activity's receiveItems. On every call it rebinds the holder to
 * the current item. A RECEIVE row starts its demo image load and progress animation only when
 * created. A SEND row in status 3 gets a view action, a one-time progress finish and an icon
 * chosen by iconType.
 */
package com.norrevel.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.AbsFilePickFragment.AsyncAppIconLoader;
import com.norrevel.fragment.AbsFilePickFragment.AsyncImageLoader;

import java.io.File;

class TutorialAdapter extends BaseAdapter {
	final TutorialActivity activity;

	TutorialAdapter(TutorialActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the old drawable first, then shows the new bitmap, and only then recycles the old
	 * bitmap, so the view never draws a recycled bitmap. Bitmaps whose hash code is in the
	 * activity's iconHashes are never recycled here. A null view does nothing.
	 */
	private void setImageAndRecycle(ImageView view, Bitmap bitmap) {
		if (null != view) {
			Drawable old = view.getDrawable();
			view.setImageBitmap(bitmap);
			if (null != old && BitmapDrawable.class.isInstance(old)) {
				Bitmap bmp = ((BitmapDrawable) old).getBitmap();
				if (null != bmp && !bmp.isRecycled()) {
					if (!activity.iconHashes.contains(bmp.hashCode())) {
						bmp.recycle();
					}
				}
			}
		}
	}
	@Override
	public int getCount() {
		// A null sendItems yields an empty list.
		return activity.sendItems == null ? 0 : activity.sendItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads sendItems directly by position, so getItem and getItemId are not relied
		// on.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per ItemType, so ListView only passes getView a recycled row built for the
		// same type.
		return ItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal must stay below getViewTypeCount; adding an ItemType constant grows both
		// together.
		return ((TutorialItem) activity.sendItems.get(position)).type.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		TutorialItem item = (TutorialItem) activity.sendItems.get(position);

		// A recycled row already has the right layout, because view types match, and it keeps its
		// holder in the tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			switch (item.type) {
			case INFO:
				convertView = View.inflate(activity.getApplicationContext(),
										   R.layout.transfer_info,
									       null);
				holder.fileName = (TextView) SnapShareUtils.findView(convertView,
																	 R.id.content);
				break;
			// The avatar and name are fixed when the row is inflated; only the message text
			// changes on each bind.
			case DEMO_INFO:
				convertView = View.inflate(activity.getApplicationContext(),
						R.layout.tutorial_demo_msg,
						null);
				holder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.icon);
				holder.name = (TextView) SnapShareUtils.findView(convertView, R.id.name);
				holder.fileName = (TextView) SnapShareUtils.findView(convertView, R.id.file_name);
				holder.icon.setImageDrawable(activity.tutorialHeadDrawable);
				holder.icon.setBackgroundDrawable(activity.avatarBackground);
				holder.name.setText(R.string.search_tutorial_head_name);
				break;
			case SEND:
				convertView = View.inflate(activity.getApplicationContext(),
										   R.layout.transfer_send_file,
										   null);
				holder.bubbleContainer = SnapShareUtils.findView(convertView, R.id.bubble_container);
				holder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.icon);
				holder.name = (TextView) SnapShareUtils.findView(convertView, R.id.name);
				holder.fileIcon = (ImageView) SnapShareUtils.findView(convertView, R.id.file_icon);
				holder.fileName = (TextView) SnapShareUtils.findView(convertView, R.id.file_name);
				holder.fileSize = (TextView) SnapShareUtils.findView(convertView, R.id.file_size);
				holder.fileAction = (TextView) SnapShareUtils.findView(convertView, R.id.file_action);
				holder.progress = (ProgressBar) SnapShareUtils.findView(convertView, R.id.file_progress);
				holder.name.setText(activity.deviceName);
				holder.icon.setImageDrawable(activity.placeholderDrawable);
				holder.icon.setBackgroundDrawable(activity.avatarBackground);
				// The tag is set only at creation, so on a recycled row it still holds the
				// position the row was first built for.
				holder.fileIcon.setTag(Integer.valueOf(position));
				break;
			case RECEIVE:
				convertView = View.inflate(activity.getApplicationContext(),
						R.layout.transfer_received_file,
						null);
				holder.bubbleContainer = SnapShareUtils.findView(convertView, R.id.bubble_container);
				holder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.icon);
				holder.name = (TextView) SnapShareUtils.findView(convertView, R.id.name);
				holder.fileIcon = (ImageView) SnapShareUtils.findView(convertView, R.id.file_icon);
				holder.fileName = (TextView) SnapShareUtils.findView(convertView, R.id.file_name);
				holder.fileSize = (TextView) SnapShareUtils.findView(convertView, R.id.file_size);
				holder.fileAction = (TextView) SnapShareUtils.findView(convertView, R.id.file_action);
				holder.progress = (ProgressBar) SnapShareUtils.findView(convertView, R.id.file_progress);
				holder.name.setText(R.string.search_tutorial_head_name);
				holder.fileAction.setVisibility(View.GONE);
				holder.icon.setImageDrawable(activity.tutorialHeadDrawable);
				holder.icon.setBackgroundDrawable(activity.avatarBackground);
				holder.name.setText(R.string.search_tutorial_head_name);
				// Size and name come from the demo file on disk; a missing file reports length 0.
				File imageFile = new File(TutorialActivity.DEMO_IMAGE_PATH);
				holder.fileSize.setText(MediaScanner.getInstance().formatSize(imageFile.length()));
				holder.fileName.setText(imageFile.getName());
				// The loading drawable shows first; the loader started next targets the same view,
				// with a 50 dp by 50 dp maximum area.
				holder.fileIcon.setImageResource(R.drawable.qt_file_loading);
				holder.fileIcon.setTag(Integer.valueOf(position));
				AsyncImageLoader imageLoader = new AsyncImageLoader(holder.fileIcon,
						null,
						false,
						TutorialActivity.DEMO_IMAGE_PATH);
				imageLoader.setMaxArea(SnapShareUtils.dipToPx(50.0F), SnapShareUtils.dipToPx(50.0F));
				imageLoader.execute(new Void[0]);
				// Drives the activity's "ReceivedViewHolder" property from 0 to 100.
				ObjectAnimator progressAnimator = ObjectAnimator.ofInt(activity, "ReceivedViewHolder", new int[]{0, 100});
				// Runs for one second on an accelerating curve (factor 2), so progress starts
				// slowly and then speeds up. It starts only when the RECEIVE row is created, not
				// when a recycled row is rebound.
				progressAnimator.setDuration(1000);
				progressAnimator.setInterpolator(new AccelerateInterpolator (2.0F));
				progressAnimator.start();
				break;
			}

			// This happens once per created row of every type, not just RECEIVE rows.
			convertView.setTag(holder);
			activity.receiveItems.add(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Records whether the previous item showed an app icon (iconType 1) before holder.item is
		// overwritten. That decides below whether the old icon bitmap is recycled.
		boolean holderIsMusicIcon = null == holder.item ? false
					                                    :holder.item.iconType == 1;
		holder.item = item;

		// Only INFO, DEMO_INFO and SEND rows are rebound; a RECEIVE row keeps what was set when it
		// was created.
		switch (item.type) {
		case INFO:
			holder.fileName.setText(item.text);
			break;
		case DEMO_INFO:
			holder.fileName.setText(item.text);
			break;
		case SEND:
			holder.fileName.setText(item.fileName);
			holder.fileSize.setText(activity.snapshareSession.formatSize(item.fileSize));
			holder.fileAction.setVisibility(View.GONE);
			// The listener is cleared first so a recycled row never keeps the previous item's
			// action; it is attached again only for status 3.
			holder.bubbleContainer.setOnClickListener(null);
			// For status 3 with progress at 40, the bar is shown, progress is stored as 100 and
			// the bar is handed to a TutorialActivity static method. A later bind then finds 100
			// and hides the bar. Other statuses leave the action, bar and icon as the recycled row
			// had them.
			if (3 == item.status) {
				if (item.progress != 100) {
					holder.progress.setVisibility(View.VISIBLE);
					item.progress = 100;
					TutorialActivity.access$4000(activity, holder.progress);
				} else {
					holder.progress.setVisibility(View.GONE);
				}
				holder.fileAction.setText(R.string.transfer_action_view);
				holder.fileAction.setVisibility(View.VISIBLE);
				holder.fileAction.setTextColor(activity.getResources().getColorStateList(R.color.search_invitation));
				holder.bubbleContainer.setOnClickListener(
						new TutorialItemClickListener(this, item));
				// iconType 1 and 4 put the loading bitmap on a loading background and start a
				// loader: an app icon from filePath, or an image limited to 50 dp square. Type 3
				// uses the video bitmap, 2 the music bitmap, and anything else the default file
				// icon, each with no background.
				if (1 == item.iconType) {
					holder.fileIcon.setBackgroundResource(R.drawable.file_loading_bg);
					// If the row last showed an app icon, that bitmap is only replaced; otherwise
					// setImageAndRecycle frees it unless iconHashes lists it.
					if (holderIsMusicIcon) {
						holder.fileIcon.setImageBitmap(activity.loadingIcon);
					} else {
						setImageAndRecycle(holder.fileIcon, activity.loadingIcon);
					}
					AsyncAppIconLoader iconLoader = new AsyncAppIconLoader(holder.fileIcon,
							null,
							false,
							item.filePath);
					iconLoader.execute(new Void[0]);
				} else if (4 == item.iconType) {
					holder.fileIcon.setBackgroundResource(R.drawable.file_loading_bg);
					if (holderIsMusicIcon) {
						holder.fileIcon.setImageBitmap(activity.loadingIcon);
					} else {
						setImageAndRecycle(holder.fileIcon, activity.loadingIcon);
					}
					AsyncImageLoader imageLoader = new AsyncImageLoader(holder.fileIcon, null, false, item.filePath);
					imageLoader.setMaxArea(SnapShareUtils.dipToPx(50.0F), SnapShareUtils.dipToPx(50.0F));
					imageLoader.execute(new Void[0]);
				} else if (3 == item.iconType) {
					holder.fileIcon.setBackgroundDrawable(null);
					holder.fileIcon.setImageBitmap(activity.videoIcon);
				} else if (2 == item.iconType) {
					holder.fileIcon.setBackgroundDrawable(null);
					holder.fileIcon.setImageBitmap(activity.musicIcon);
				} else {
					holder.fileIcon.setBackgroundDrawable(null);
					holder.fileIcon.setImageBitmap(activity.fileDefaultIcon);
				}
			}
			break;
		default:
			break;
		}


		return convertView;
	}
}
