/*
 * Keeps navigation inside the WebView: each requested URL is loaded in the same view, and
 * returning true stops the system from handling it.
 */
package com.norrevel.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
	final VideoWebViewActivity activity;

	UrlOverrideWebViewClient(VideoWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
