/*
 * Shows a web page in a VideoEnabledWebView whose videos can go fullscreen. start opens the
 * activity with the url and a from value as extras and a fade animation. onCreate loads the url
 * with a VideoChromeClient that swaps between the normal and video layouts, and lifecycle calls
 * are forwarded to the web view.
 */
package com.norrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.VideoChromeClient;
import com.norrevel.ui.VideoEnabledWebView;

public class VideoWebViewActivity extends BaseActivity {

	private static String TAG = "VideoWebViewAc";

	private VideoEnabledWebView webView;
	private VideoChromeClient fullscreenHelper;
	private String url;
	public Toolbar toolbar;

	public static void start(Activity activity, int from, String url) {
		Intent intent = new Intent();
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		// setClassName targets this activity explicitly inside the caller's package.
		intent.setClassName(activity.getPackageName(),
				VideoWebViewActivity.class.getName());
		ActivityCompat.startActivity(
				activity,
				intent,
				ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in,
						R.anim.activity_fade_out).toBundle());
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_video_webview);
		url = getIntent().getStringExtra("url");
		toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this,
				R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
		toolbar.setNavigationOnClickListener(new BackPressListener(this));

		webView = (VideoEnabledWebView) findViewById(R.id.webView);

		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

		// The chrome client gets the layout shown normally, the container for fullscreen video and
		// the web view, with null passed as its third argument.
		fullscreenHelper = new VideoChromeClient(nonVideoLayout, videoLayout,
				null, webView);
		fullscreenHelper
				.setFullscreenListener(new FullscreenToggleListener(this));

		webView.setWebChromeClient(fullscreenHelper);
		webView.setWebViewClient(new UrlOverrideWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding resume and pause lets the web view resume or pause its own work along with
		// the activity.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves fullscreen video; only when none is showing does the activity close.
		if (!fullscreenHelper.exitFullscreenIfShowing()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the web view and drops its reference once the activity is destroyed.
		webView.destroy();
		webView = null;
	}
}
