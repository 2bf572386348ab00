/*
 * Shows a list of albums to pick from. The Bundle method fetches the FileManager singleton,
 * decodes a placeholder bitmap and starts an AlbumInitRunnable thread. The view-building method
 * inflates the layout, wires the ListView to an AlbumAdapter and a click listener, starts an
 * endless spinner on the loading icon, then starts an AlbumLoadRunnable thread. Both runnables and
 * the adapter receive this fragment, so its package-private fields are the state they share with
 * it.
 */
package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterel.snapshare.R;
import com.norrevel.ListUtils;
import com.norrevel.filemanager.FileManager;

import java.util.List;

public class AlbumPickFragment extends AbsFilePickFragment {
	public static final String TAG = AlbumPickFragment.class.getSimpleName();

	FileManager fileManager;

	List albums;
	ListView listView;
	ImageView loadingIcon;
	View loadingContainer;

	Bitmap placeholderBitmap;

	/**
	 * 50 dp converted to pixels once per fragment instance.
	 */
	int iconSize = ListUtils.dpToPx(50.0F);
	AbsFilePickFragment$AbsFileAdapter adapter = new AlbumAdapter(this);

	public AlbumPickFragment() {
		super(null);
	}

	public AlbumPickFragment(OnFileSelectListener onFileSelectListener) {
		super(onFileSelectListener);
	}
	
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);

		fileManager = FileManager.getInstance();
		placeholderBitmap =	BitmapFactory.decodeResource(k(),
				R.drawable.qt_file_image);
		new Thread(new AlbumInitRunnable(this)).start();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.a(inflater, container, savedInstanceState);

		View v = View.inflate(j(), R.layout.fragment_pick_1, null);
		listView = (ListView) ListUtils.findView(v, R.id.list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AlbumItemClickListener(this));
		loadingContainer = ListUtils.findView(v, R.id.loading_container);
		loadingIcon = (ImageView) ListUtils.findView(v, R.id.loading_icon);
		loadingIcon.setDrawingCacheEnabled(true);
		// Rotates from 0 to 360 degrees about the icon's own center (0.5 of its width and height);
		// with the linear interpolator and infinite restarting repeats it turns one full circle
		// every 1000 ms at steady speed.
		RotateAnimation rotateAni = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAni.setDuration(1000);
		rotateAni.setInterpolator(new LinearInterpolator());
		rotateAni.setRepeatMode(Animation.RESTART);
		rotateAni.setRepeatCount(Animation.INFINITE);
		loadingIcon.startAnimation(rotateAni);

		// Started last, after listView, loadingContainer and loadingIcon have been assigned.
		new Thread(new AlbumLoadRunnable(this)).start();

		return v;
	}

}
