/*
 * Composes a moment post from the items currently selected in the MediaScanner singleton and
 * publishes it with an optional text. On each resume it reloads the selection and, based on the
 * first item's type, shows a grid for type 4 or a single-item panel with name, size and thumbnail
 * for types 1, 2 and 3. The share button sends the post through ShareRequester with a transfer
 * listener chosen by that type and records the post type and count in a SharePublisherReport. The
 * message text is kept in a static field, so it persists across instances and is reloaded into the
 * editor on creation.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.LoadMoreItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.network.ShareRequester;
import com.norrevel.report.share.SharePublisherReport;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MomentShareActivity extends BaseActivity implements View.OnClickListener {
	private final int TYPE_PHOTO = 1;
	private final int TYPE_MUSIC = 2;
	private final int TYPE_VIDEO = 3;
	private final int TYPE_MULTI = 4;
	private final int SHARE_MODEL_ONE = 1;
	private final int SHARE_MODEL_TWO = 2;

	/**
	 * Source of the selection; onResume copies its selected items into selectedItems each time the
	 * screen returns.
	 */
	private MediaScanner shareManager;
	private MomentGridAdapter gridAdapter;// 多项
	EditText messageEdit;
	Button shareButton;
	private GridView mediaGrid;
	private RelativeLayout singleLayout;// 单项布局
	private ImageView thumbnail;
	private ImageView playIcon;// 视频显示的播放的图标。
	private TextView nameView;
	private TextView sizeView;
	private RelativeLayout multiLayout;// 多项的布局

	/**
	 * Raw list of ShareItem objects; in grid mode it ends with a type-12 placeholder that
	 * shareContent removes before sending.
	 */
	List selectedItems;
	/**
	 * Static, so text typed in one instance appears again when the screen is opened later; the
	 * back key clears the editor text.
	 */
	public static String shareText;
	/**
	 * Cover image passed with every publish call.
	 */
	Bitmap coverBitmap;

	SharePublisherReport statReporter = new SharePublisherReport();

	private Toolbar toolbar;
	private TextView titleView;

	/**
	 * Starts for a result with request code 16 and fade animations; the "from" extra is not read
	 * in this class.
	 */
	public static void launch(BaseActivity activity, final int from) {
		Intent it = new Intent();
		it.putExtra("from", from);
		it.setClassName(activity.getPackageName(),
				MomentShareActivity.class.getName());
		ActivityCompat.startActivityForResult(activity, it,
				16,
				ActivityOptionsCompat.makeCustomAnimation(activity,
						R.anim.activity_fade_in, R.anim.activity_fade_out)
						.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moment_share);
		mediaGrid = (GridView) SnapShareUtils.findViewInActivity(this, R.id.moment_share_grid);
		shareButton = (Button) SnapShareUtils.findViewInActivity(this, R.id.moment_share_btn);
		thumbnail = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.moment_share_icon);
		playIcon = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.moment_share_icon_play);
		messageEdit = (EditText) SnapShareUtils.findViewInActivity(this, R.id.moment_share_edit);
		nameView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.moment_share_name);
		sizeView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.moment_share_size);
		titleView = (TextView) SnapShareUtils.findViewInActivity(this,R.id.title_tv);
		multiLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.moment_share_type2);
		singleLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.moment_share_type);
		toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
		toolbar.setNavigationOnClickListener(new MomentCloseListener(this));
		selectedItems = new ArrayList();
		gridAdapter = new MomentGridAdapter(this, this);
		mediaGrid.setAdapter(gridAdapter);
		singleLayout.setVisibility(View.GONE);
		shareButton.setOnClickListener(this);
		if (!TextUtils.isEmpty(shareText)) {
			messageEdit.setText(shareText);
		}
		messageEdit.addTextChangedListener(new ShareTextWatcher(this));
		shareManager = MediaScanner.getInstance();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back is handled here by clearing the editor and finishing; every other key goes to the
		// default handling.
		if (keyCode == 4) {
			messageEdit.setText("");
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moment_share_btn:
			shareContent();
			break;

		default:
			break;
		}
	}

	/**
	 * Only the first item's type picks the branch, so a mixed selection is sent as that type. The
	 * size argument is the app's byte size for type 1, the item count for type 4 (three images
	 * give "3"), and null for types 2 and 3.
	 */
	private void shareContent() {
	  if (selectedItems != null && selectedItems.size() > 0) {
	    // Disabled before publishing so repeated taps cannot send the same post again.
	    shareButton.setClickable(false);
	    ShareItem item = (ShareItem) selectedItems.get(0);
	    int key = item.getType();
	    if (key == 1) {
	      // Type 1 items are expected to be AppItem instances; any other ShareItem with this type
	      // would fail the cast.
	      AppItem apkItem = (AppItem) item;
	      String size = apkItem.size + "";
	      ShareRequester.publishShare(coverBitmap, shareText, size, selectedItems, new AppMomentTransferListener(this));
	      statReporter.setPubUgcType(3);

	    } else if (key == 4) {
	      // Drop the trailing "load more" placeholder before publishing.
	      if (((ShareItem) selectedItems.get(selectedItems.size() - 1)).getType() == 12) {
	        selectedItems.remove(selectedItems.size() - 1);
	      }
	      String size = selectedItems.size() + "";
	      ShareRequester.publishShare(coverBitmap, shareText, size, selectedItems, new ImageMomentTransferListener(this));
	      statReporter.setPubUgcType(1);
	      statReporter.setUgcNum(selectedItems.size());

	    } else if (key == 2) {
	      ShareRequester.publishShare(coverBitmap, shareText, null, selectedItems, new AudioMomentTransferListener(this));
	      statReporter.setPubUgcType(2);

	    } else if (key == 3) {
	      ShareRequester.publishShare(coverBitmap, shareText, null, selectedItems, new VideoMomentTransferListener(this));
	      statReporter.setPubUgcType(4);
	    }

	    // Posted to the main looper after the publish call is made.
	    new Handler(this.getMainLooper()).post(new MomentUploadingRunnable(this));
	  }
	}

	/**
	 * Wraps the toast in runOnUiThread, so it may be called from transfer listeners on any thread.
	 */
	final void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(MomentShareActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so changes made to the selection on another screen
		// appear here.
		selectedItems.clear();
		selectedItems.addAll(shareManager.getSelectedItems());
		if (selectedItems != null && selectedItems.size() > 0) {
			ShareItem item = (ShareItem) selectedItems.get(0);
			final File file = new File(item.path);
			if (item.getType() == 4) {
				multiLayout.setVisibility(View.VISIBLE);
				singleLayout.setVisibility(View.GONE);
				// The placeholder is appended only if the list does not already end with one, so
				// it appears once at the end of the grid.
				if (((ShareItem)selectedItems.get(selectedItems.size() - 1)).getType() != 12) {
				  selectedItems.add(new LoadMoreItem());
				}
				gridAdapter.notifyDataSetChanged();
			} else {
				multiLayout.setVisibility(View.GONE);
				singleLayout.setVisibility(View.VISIBLE);
				// The item's size is overwritten with the file's current length, so the value
				// shareContent sends for an app is the size on disk.
				item.size = file.length();
				if (item.getType() == 2) {
					nameView.setText(item.name);
					sizeView.setText(FileSizeFormatter.format(file.length()));
					thumbnail.setImageResource(R.drawable.ico_music);
					playIcon.setVisibility(View.GONE);
				} else if (item.getType() == 3) {
					nameView.setText(item.name);
					sizeView.setText(FileSizeFormatter.format(file.length()));
					playIcon.setVisibility(View.VISIBLE);

					// Video thumbnails use the video scheme with a fallback drawable, and the play
					// badge is shown over them.
					ImageUtils.displayImageWithOptions(item.path,
							thumbnail, ImageScheme.VIDEO,
							R.drawable.qt_file_video, false,
							0, new CoverImageListenerA(this));
				} else if (item.getType() == 1) {
					nameView.setText(item.name);
					sizeView.setText(FileSizeFormatter.format(file.length()));
					playIcon.setVisibility(View.GONE);

					// App items show their icon taken from the AppItem's path and app info.
					ImageUtils.displayApkIcon(
							((AppItem) item).path, thumbnail,
							((AppItem) item).appInfo,
							new CoverImageListenerB(this));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
