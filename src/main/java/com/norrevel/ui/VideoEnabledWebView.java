package com.norrevel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that enables JavaScript when a WebChromeClient is set and injects the
 * "_VideoEnabledWebView" JavaScript interface once, before the first load.
 */
public class VideoEnabledWebView extends WebView {
	private boolean jsEnabled = false;
	VideoChromeClient chromeClient;

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	/**
	 * Enables JavaScript and remembers the client when it is a VideoChromeClient.
	 */
	public void setWebChromeClient(WebChromeClient client) {
		// JavaScript is switched on for every client, not only for VideoChromeClient instances.
		getSettings().setJavaScriptEnabled(true);

		// Other client types are still installed, but chromeClient keeps its earlier value.
		if (client instanceof VideoChromeClient) {
			this.chromeClient = (VideoChromeClient)client;
		}

		super.setWebChromeClient(client);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// Runs before the load so the bridge is registered for the page about to load.
		injectJavascriptInterface();

		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		injectJavascriptInterface();

		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		injectJavascriptInterface();

		super.loadUrl(url);
	}

	/**
	 * Adds the JavaScript interface to the WebView, only the first time it is called.
	 */
	private void injectJavascriptInterface() {
		// jsEnabled is never reset, so the bridge is added once per view.
		if (!jsEnabled) {
			addJavascriptInterface(new VideoJsBridge(this), "_VideoEnabledWebView");
			jsEnabled = true;
		}
	}
}
