/*
 * Drives a tutorial transfer screen between a tutorial sender and this device. onCreate sets up
 * the two peer headers, the list and the shared handler, whose TutorialMessageHandler callback
 * receives message 0 one second later. Each onResume turns the items picked in MediaScanner into
 * SEND entries, schedules message 4 and clears the selection. Received rows are updated through
 * setReceivedViewHolder, which ends with a blinking highlight and makes the row open its file.
 * returnedFromOpen and pausedWithoutOpen tell pauses caused by opening a file apart from other
 * pauses for the reported events.
 */
package com.norrevel.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.FileOpenHelper;
import com.norrevel.report.share.TutorialTransferPageEvent;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TutorialActivity extends BaseActivity {
	public static final String TAG = TutorialActivity.class.getSimpleName();

	public static final String DEMO_IMAGE_PATH = ShareConfig.CACHE_DIR
			+ "/image/Demo.jpg";

	/**
	 * Source of the items the user picked; read and cleared on every resume.
	 */
	MediaScanner snapshareSession;
	/**
	 * sendItems holds TutorialItem entries built on resume; receiveItems holds the ItemViewHolder
	 * rows that setReceivedViewHolder updates.
	 */
	List sendItems;
	List receiveItems;

	BaseAdapter adapter = new TutorialAdapter(this);
	ListView listView;
	Button sendButton;
	Handler handler;
	String deviceName;
	Drawable placeholderDrawable;
	Drawable tutorialHeadDrawable;
	Drawable avatarBackground;
	Bitmap fileDefaultIcon;
	Bitmap musicIcon;
	Bitmap videoIcon;
	Bitmap loadingIcon;
	private Bitmap failedIcon;
	/**
	 * Hash codes of the five decoded icons, filled in onCreate.
	 */
	List iconHashes;

	private LinearLayout peerListLayout;
	private ClientViewHolder senderHeader;
	private ClientViewHolder receiverHeader;
	private long startTime;

	/**
	 * Set just before an open starts, so the resulting pause and resume are not counted as leaving
	 * or re-entering the page.
	 */
	boolean returnedFromOpen = false;

	/**
	 * Stays true once any pause happened without a file open; it is reported as the out flag on
	 * back.
	 */
	private boolean pausedWithoutOpen = false;

	/**
	 * Package-visible bridge so other classes can start the private progress animation.
	 */
	static void access$4000(TutorialActivity activity, ProgressBar bar) {
		activity.animateProgress(bar);
	}

	/**
	 * Package-visible bridge to the private openTransferItem.
	 */
	static void access$4600(TutorialActivity activity, TutorialItem tutorialItem) {
		activity.openTransferItem(tutorialItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		snapshareSession = MediaScanner.getInstance();

		setContentView(R.layout.activity_tutorial);
		Toolbar toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this,
				R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setLogo(R.drawable.qt_ab_logo);
		fileDefaultIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.qt_file_default);
		musicIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_music);
		videoIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.qt_file_video);
		loadingIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.qt_file_loading);
		failedIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.qt_file_failed);

		// Filled after all five icons are decoded, in the order default, music, video, loading,
		// failed.
		iconHashes = new ArrayList();
		iconHashes.add(fileDefaultIcon.hashCode());
		iconHashes.add(musicIcon.hashCode());
		iconHashes.add(videoIcon.hashCode());
		iconHashes.add(loadingIcon.hashCode());
		iconHashes.add(failedIcon.hashCode());

		peerListLayout = (LinearLayout) SnapShareUtils.findViewInActivity(this,
				R.id.peer_list);

		senderHeader = new ClientViewHolder(this);

		avatarBackground = CircleDrawableUtils.createCircleColorDrawable(
				Color.WHITE, SnapShareUtils.dipToPx(45.0F));
		tutorialHeadDrawable = CircleDrawableUtils.createRoundedDrawable(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.qt_tutorial_head),
				SnapShareUtils.dipToPx(45.0F));
		senderHeader.icon.setBackgroundDrawable(avatarBackground);
		senderHeader.icon.setImageDrawable(tutorialHeadDrawable);
		senderHeader.name.setText(R.string.search_tutorial_head_name);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		peerListLayout.addView(senderHeader.view, lp);

		// The receiver header shows this device's avatar and the name from SnapShareSettings.
		receiverHeader = new ClientViewHolder(this);

		ProfileCacheUtils.showAvatar(receiverHeader.icon, true);
		receiverHeader.icon.setBackgroundDrawable(avatarBackground);
		deviceName = SnapShareSettings.getInstance().getMyName();
		receiverHeader.name.setText(deviceName);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		peerListLayout.addView(receiverHeader.view, lp2);

		listView = (ListView) SnapShareUtils
				.findViewInActivity(this, R.id.list);
		sendButton = (Button) SnapShareUtils.findViewInActivity(this,
				R.id.send_btn);
		sendButton.setEnabled(false);

		sendItems = new ArrayList();
		receiveItems = new ArrayList();

		listView.setAdapter(adapter);

		// The handler must exist before onResume, which posts message 4 to it.
		handler = new Handler(handlerCallback);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (returnedFromOpen == false) {
			pausedWithoutOpen = true;
		}
	}

	private Handler.Callback handlerCallback = new TutorialMessageHandler(this);

	public void setReceivedViewHolder(int progress) {
		for (ItemViewHolder holder : (List<ItemViewHolder>) receiveItems) {
			if (holder.item.type == ItemType.RECEIVE) {
				holder.progress.setProgress(progress);
				// At 100 the bar gives way to the view action, and a 0 to 10 animation over 2000
				// ms blinks the bubble; the odd values 1, 3, 5, 7 and 9 highlight it, so it
				// flashes five times.
				if (progress == 100) {
					holder.progress.setVisibility(View.GONE);
					holder.fileAction.setVisibility(View.VISIBLE);
					holder.fileAction.setText(R.string.transfer_action_view);
					holder.bubbleContainer.setOnClickListener(new HolderClickListener(
							this, holder));
					ObjectAnimator objectanimator = ObjectAnimator.ofInt(this,
							"ReceivedViewHolderHighlight", new int[] { 0, 10 });
					objectanimator.setDuration(2000L);
					objectanimator.removeAllListeners();
					objectanimator.addListener(new ShowCompletionListener(this));
					objectanimator.start();
				}
			}
		}
	}

	// Driven by the "ReceivedViewHolderHighlight" animator property
	public void setReceivedViewHolderHighlight(int i) {
		for (ItemViewHolder holder : (List<ItemViewHolder>) receiveItems) {
			if (holder.item.type == ItemType.RECEIVE) {
				// Even values restore the normal bubble, so the final value 10 leaves it
				// unhighlighted.
				holder.bubbleContainer
						.setBackgroundResource(i % 2 != 0 ? R.drawable.qt_transfer_receive_bubble_hightlight
								: R.drawable.qt_transfer_receive_bubble);
			}
		}
	}

	private void animateProgress(ProgressBar bar) {
		// Animates the bar's progress property from 0 to 100 over one second, after which
		// HideProgressListener is notified; a null bar is ignored.
		if (bar != null) {
			ObjectAnimator objectanimator = ObjectAnimator.ofInt(bar,
					"Progress", new int[] { 0, 100 });
			objectanimator.removeAllListeners();
			objectanimator.cancel();
			objectanimator.addListener(new HideProgressListener(this, bar));
			objectanimator.setDuration(1000L);
			objectanimator.start();
		}
	}

	private void openTransferItem(TutorialItem tutorialItem) {
		// An empty path goes to FileOpenHelper.handleMissingFile and opens nothing.
		if (TextUtils.isEmpty(tutorialItem.filePath)) {
			FileOpenHelper.handleMissingFile();
			return;
		}
		if (tutorialItem.filePath.equals(DEMO_IMAGE_PATH)) {
			new TutorialTransferPageEvent().setOp(2).report();
		}
		// Set before startActivity because the pause it triggers reads this flag; reset in the
		// catch so that later pauses still count after a failed open.
		returnedFromOpen = true;
		Intent intent = new Intent();
		intent.addFlags(268435456);
		try {
			// The MIME type comes from MediaScanner, so the view intent is resolved by file type.
			String mimeType = MediaScanner.getInstance().getMimeType(
					tutorialItem.filePath);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(tutorialItem.filePath)),
					mimeType);
			startActivity(intent);

			return;
		} catch (Exception exception) {
			returnedFromOpen = false;
			exception.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a fresh entry restarts the stay timer and reports op 1; coming back from a viewer
		// keeps the earlier start.
		if (!returnedFromOpen) {
			startTime = System.currentTimeMillis();
			new TutorialTransferPageEvent().setOp(1).report();
		}
		List list = snapshareSession.getSelectedItems();
		if (!SnapShareUtils.isCollectionEmpty(list)) {
			List selectedKeys = new ArrayList();
			Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				ShareItem item = (ShareItem) iterator.next();
				selectedKeys.add(item.getKey());
				TutorialItem tutorialItem = new TutorialItem();
				tutorialItem.type = ItemType.SEND;
				// App items take name, size and path from their installed sourceDir, with icon
				// type 1; other items use their own path and type.
				if (AppItem.class.isInstance(item)) {
					AppItem appItem = (AppItem) item;
					File sourceFile = new File(
							appItem.appInfo.sourceDir);
					tutorialItem.fileName = sourceFile.getName();
					tutorialItem.fileSize = sourceFile.length();
					tutorialItem.filePath = sourceFile.getPath();
					tutorialItem.iconType = 1;
				} else {
					File sourceFile = new File(item.path);
					tutorialItem.fileName = sourceFile.getName();
					tutorialItem.fileSize = sourceFile.length();
					tutorialItem.filePath = sourceFile.getPath();
					tutorialItem.iconType = item.getType();
				}

				tutorialItem.status = 3;
				tutorialItem.progress = 0;
				sendItems.add(tutorialItem);

			}
			adapter.notifyDataSetChanged();
			// Message 4 reaches the handler 1200 ms later, and the list scrolls to its last row.
			handler.sendEmptyMessageDelayed(4, 1200L);
			listView.setSelection(adapter.getCount() - 1);
			new TutorialTransferPageEvent().setOp(4).report();
		}
		// Cleared whether or not anything was picked, so the same picks are not added again on the
		// next resume.
		snapshareSession.clearSelected();
		returnedFromOpen = false;
	}

	@Override
	public void onBackPressed() {
		// Stay time is the milliseconds since startTime, cast to int.
		new TutorialTransferPageEvent()
				.setOp(5)
				.setOut(pausedWithoutOpen)
				.setStayTime((int) (System.currentTimeMillis() - startTime))
				.report();
		super.onBackPressed();
	}
}
